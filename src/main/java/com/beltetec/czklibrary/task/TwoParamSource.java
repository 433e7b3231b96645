/*
 * Base for RxJava sources that call load with two values fixed at construction, emit the one
 * result and complete, running load again on each subscription.
 */
package com.beltetec.czklibrary.task;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

// Emits the value loaded from two parameters, then completes.
public abstract  class TwoParamSource<T,D1,D2> implements ObservableOnSubscribe<T> {

    private D1 d1;
    private D2 d2;

    public TwoParamSource(D1 d1, D2 d2) {
        this.d1 = d1;
        this.d2 = d2;
    }

    @Override
    public void subscribe(ObservableEmitter<T> e) throws Exception {
        // Any exception from load reaches subscribers as onError through Observable.create.
        e.onNext(load(d1,d2));
        e.onComplete();
    }

    public abstract T load(D1 d1,D2 d2) throws Exception ;


}
