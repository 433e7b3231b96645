package com.beltetec.czklibrary.data.cbdata;

import com.beltetec.czklibrary.data.cbentity.CbDanmakuData;
import com.beltetec.czklibrary.mvp.load.Page;

import java.util.List;

/**
 * A page of danmakus.
 */
public class CbDanmakuListData implements Page<CbDanmakuData> {
    private List<CbDanmakuData> content;
    private int totalPages;
    private boolean last;
    private int totalElements;
    private int numberOfElements;
    private boolean first;
    private int size;
    private int number;

    public CbDanmakuListData() {
    }

    public List<CbDanmakuData> getContent() {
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
