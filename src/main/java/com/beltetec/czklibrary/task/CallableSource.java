/*
 * Base for RxJava sources that emit one value computed by load and then complete; subclasses
 * supply only load.
 */
package com.beltetec.czklibrary.task;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

// Emits the loaded value, then completes.
public abstract class CallableSource<T> implements ObservableOnSubscribe<T> {

    @Override
    public void subscribe(ObservableEmitter<T> e) throws Exception {
        // Anything thrown by load escapes subscribe, and Observable.create routes it to onError,
        // so onComplete is not reached.
        e.onNext(load());
        e.onComplete();
    }

    public abstract T load() throws Exception ;
}
