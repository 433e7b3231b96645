package com.beltetec.czklibrary.task;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

// Emits the loaded value, then completes.
public abstract class CallableSource<T> implements ObservableOnSubscribe<T> {

    @Override
    public void a(ObservableEmitter<T> e) throws Exception {
        e.a(load());
        e.w_();
    }

    public abstract T load() throws Exception ;
}
