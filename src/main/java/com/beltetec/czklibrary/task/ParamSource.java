/*
 * Base for RxJava sources that call load with a parameter fixed at construction, emit that single
 * result and complete. The same parameter is reused each time the Observable is subscribed, so
 * load runs again per subscriber.
 */
package com.beltetec.czklibrary.task;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;

// Emits the value loaded from one parameter, then completes.
public abstract class ParamSource<D,T> implements ObservableOnSubscribe<T> {

    private D param;

    public ParamSource(D param) {
        this.param = param;
    }

    @Override
    public void subscribe(ObservableEmitter<T> e) throws IOException {
        e.onNext(load(param));
        e.onComplete();
    }

    public abstract T load(D param) throws IOException ;
}
