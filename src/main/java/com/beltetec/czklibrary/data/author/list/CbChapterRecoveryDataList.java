package com.beltetec.czklibrary.data.author.list;

import com.beltetec.czklibrary.data.author.UiAuthorRecoveryData;
import com.beltetec.czklibrary.mvp.load.Page;

import java.util.List;

/**
 * A page of the recycle bin.
 */
public class CbChapterRecoveryDataList implements Page<UiAuthorRecoveryData> {
    private List<UiAuthorRecoveryData> content;
    private int totalPages;
    private boolean last;
    private int totalElements;
    private int numberOfElements;
    private boolean first;
    private int size;
    private int number;

    public CbChapterRecoveryDataList() {
    }

    public List<UiAuthorRecoveryData> getContent() {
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
