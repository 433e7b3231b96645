package com.prisavia.haoduo.async;

import b.a.h_2;
import b.a.i_2;

import java.io.IOException;

public abstract class LoadingSource<T> implements i_2<T> {
    @Override
    public void a(h_2<T> emitter) throws IOException {
        emitter.a(load());
        emitter.w_();
    }

    public abstract T load() throws IOException;
}
