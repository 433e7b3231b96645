package com.beltetec.czklibrary.task;

import b.a.h_2;
import b.a.i_2;

// Emits the value loaded from two parameters, then completes.
public abstract  class TwoParamSource<T,D1,D2> implements i_2<T> {

    private D1 d1;
    private D2 d2;

    public TwoParamSource(D1 d1, D2 d2) {
        this.d1 = d1;
        this.d2 = d2;
    }

    @Override
    public void a(h_2<T> e) throws Exception {
        e.a(load(d1,d2));
        e.w_();
    }

    public abstract T load(D1 d1,D2 d2) throws Exception ;


}
