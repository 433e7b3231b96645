package com.beltetec.czklibrary.data.uidata;

/**
 * An item that shows one line of text.
 */
public interface IContent {
    String getContent();
}
