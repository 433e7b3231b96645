package com.prisavia.haoduo.async;

import b.a.h_2;
import b.a.i_2;

public abstract class MappedSource<D, T> implements i_2<T> {
    private D value;

    public MappedSource(D value) {
        this.value = value;
    }

    @Override
    public void a(h_2<T> emitter) {
        emitter.a(convert(value));
        emitter.w_();
    }

    public abstract T convert(D value);
}
