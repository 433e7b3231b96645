package com.beltetec.czklibrary.task;

import b.a.h_2;
import b.a.i_2;

import java.io.IOException;

// Emits the value loaded from one parameter, then completes.
public abstract class ParamSource<D,T> implements i_2<T> {

    private D param;

    public ParamSource(D param) {
        this.param = param;
    }

    @Override
    public void a(h_2<T> e) throws IOException {
        e.a(load(param));
        e.w_();
    }

    public abstract T load(D param) throws IOException ;
}
