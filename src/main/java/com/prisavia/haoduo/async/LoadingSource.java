/*
 * RxJava source that calls load synchronously on each subscribe, emits its one result and
 * completes; an IOException from load leaves subscribe, so nothing is emitted.
 */
package com.prisavia.haoduo.async;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;

public abstract class LoadingSource<T> implements ObservableOnSubscribe<T> {
    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws IOException {
        emitter.onNext(load());
        emitter.onComplete();
    }

    public abstract T load() throws IOException;
}
