package com.beltetec.czklibrary.data.cbdata;

import com.beltetec.czklibrary.data.cbentity.CbStoryChapterData;
import com.beltetec.czklibrary.mvp.load.Page;

import java.util.List;

/**
 * A page of chapters.
 */
public class CbStoryChapterListData implements Page<CbStoryChapterData> {
    private List<CbStoryChapterData> content;
    private int totalPages;
    private boolean last;
    private int totalElements;
    private int numberOfElements;
    private boolean first;
    private int size;
    private int number;

    public CbStoryChapterListData() {
    }

    public List<CbStoryChapterData> getContent() {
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
