package com.prisavia.haoduo.async;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;

public abstract class LoadingSource<T> implements ObservableOnSubscribe<T> {
    @Override
    public void a(ObservableEmitter<T> emitter) throws IOException {
        emitter.a(load());
        emitter.w_();
    }

    public abstract T load() throws IOException;
}
