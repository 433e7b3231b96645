/*
 * Turns a blocking getValue call into an RxJava source that emits one value and completes; an
 * IOException thrown by getValue ends the stream with an error.
 */
package com.beltetec.oacguaa.sdk;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;

/**
 * Value source
 */
abstract class ValueSource<T> implements ObservableOnSubscribe<T> {
    public abstract T getValue() throws IOException;

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws IOException {
        T localData = getValue();
        emitter.onNext(localData);

        emitter.onComplete();
    }

}
