/*
 * RxJava source that, on each subscribe, runs the constructor's value through convert and emits
 * that one result before completing, so convert reruns for every subscriber.
 */
package com.prisavia.haoduo.async;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public abstract class MappedSource<D, T> implements ObservableOnSubscribe<T> {
    private D value;

    public MappedSource(D value) {
        this.value = value;
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) {
        emitter.onNext(convert(value));
        emitter.onComplete();
    }

    public abstract T convert(D value);
}
