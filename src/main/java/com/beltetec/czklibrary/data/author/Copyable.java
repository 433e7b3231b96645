package com.beltetec.czklibrary.data.author;

/**
 * Copies another object's fields into this one; hasId also copies the id.
 */
public interface Copyable<T> {
    T copy(T data, boolean hasId);
}
