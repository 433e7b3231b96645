package com.beltetec.czklibrary.data.cbdata;

import com.beltetec.czklibrary.data.author.UiAuthorResData;
import com.beltetec.czklibrary.mvp.load.Page;

import java.util.List;

/**
 * A page of stock resources.
 */
public class CbResListData implements Page<UiAuthorResData> {
    private List<UiAuthorResData> content;
    private int totalPages;
    private boolean last;
    private int totalElements;
    private int numberOfElements;
    private boolean first;
    private int size;
    private int number;

    public CbResListData() {
    }

    public List<UiAuthorResData> getContent() {
        return content;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public boolean isLast() {
        return last;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public int getNumberOfElements() {
        return numberOfElements;
    }

    public boolean isFirst() {
        return first;
    }

    public int getSize() {
        return size;
    }

    public int getNumber() {
        return number;
    }
}
