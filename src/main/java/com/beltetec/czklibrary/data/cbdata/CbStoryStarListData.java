package com.beltetec.czklibrary.data.cbdata;

import com.beltetec.czklibrary.data.cbentity.CbStoryStarData;
import com.beltetec.czklibrary.mvp.load.Page;

import java.util.List;

/**
 * A page of favourites.
 */
public class CbStoryStarListData implements Page<CbStoryStarData> {
    private List<CbStoryStarData> content;
    private int totalPages;
    private boolean last;
    private int totalElements;
    private int numberOfElements;
    private boolean first;
    private int size;
    private int number;

    public CbStoryStarListData() {
    }

    public List<CbStoryStarData> getContent() {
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
