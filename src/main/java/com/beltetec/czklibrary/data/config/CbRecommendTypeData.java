/*
 * Wraps one seminar's recommend config as a list of UiCatalogData, where each entry gives the
 * slug, sorts and max_num used to ask for its stories.
 */
package com.beltetec.czklibrary.data.config;

import com.beltetec.czklibrary.data.uidata.UiCatalogData;

import java.util.List;

/**
 * A recommend config: the catalogs of one seminar.
 */
public class CbRecommendTypeData {
    private List<UiCatalogData> recommend;

    public CbRecommendTypeData() {
    }

    public List<UiCatalogData> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<UiCatalogData> recommend) {
        this.recommend = recommend;
    }
}
