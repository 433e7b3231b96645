/*
 * Holds one hot search word and exposes it through IContent's getContent, the same way
 * SearchHistoryData exposes a past keyword.
 */
package com.beltetec.czklibrary.data.config;

import com.beltetec.czklibrary.data.uidata.IContent;

/**
 * A hot search word.
 */
public class CbSearchData implements IContent {
    private String content;

    public CbSearchData() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
