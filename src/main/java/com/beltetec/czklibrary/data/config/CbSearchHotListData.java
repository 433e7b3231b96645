/*
 * Wraps the hot search config as a list of CbSearchData, one entry per hot word, in list order.
 */
package com.beltetec.czklibrary.data.config;

import java.util.List;

/**
 * The hot search config (czk_search).
 */
public class CbSearchHotListData {
    private List<CbSearchData> hots;

    public CbSearchHotListData() {
    }

    public List<CbSearchData> getHots() {
        return hots;
    }

    public void setHots(List<CbSearchData> hots) {
        this.hots = hots;
    }
}
