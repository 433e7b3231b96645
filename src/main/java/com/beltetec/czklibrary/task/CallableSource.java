package com.beltetec.czklibrary.task;

import b.a.h_2;
import b.a.i_2;

// Emits the loaded value, then completes.
public abstract class CallableSource<T> implements i_2<T> {

    @Override
    public void a(h_2<T> e) throws Exception {
        e.a(load());
        e.w_();
    }

    public abstract T load() throws Exception ;
}
