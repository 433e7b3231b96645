package com.beltetec.czklibrary.data.author.list;

import com.beltetec.czklibrary.data.author.UiAuthorChapterData;
import com.beltetec.czklibrary.mvp.load.Page;

import java.util.List;

/**
 * A page of the author's chapters.
 */
public class CbChapterListData implements Page<UiAuthorChapterData> {
    private List<UiAuthorChapterData> content;
    private int totalPages;
    private boolean last;
    private int totalElements;
    private int numberOfElements;
    private boolean first;
    private int size;
    private int number;

    public CbChapterListData() {
    }

    public List<UiAuthorChapterData> getContent() {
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
