package com.beltetec.czklibrary.data.author;

public interface Copyable<T> {
}
