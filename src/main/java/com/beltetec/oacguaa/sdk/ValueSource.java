package com.beltetec.oacguaa.sdk;

import b.a.h_2;
import b.a.i_2;

import java.io.IOException;

/**
 * Value source
 */
abstract class ValueSource<T> implements i_2<T> {
    public abstract T getValue() throws IOException;

    /**
     * Emits exactly one value from getValue, then completes. An exception from getValue propagates
     * out of this method.
     */
    @Override
    public void a(h_2<T> emitter) throws IOException {
        T localData = getValue();
        emitter.a(localData);

        emitter.w_();
    }

}
