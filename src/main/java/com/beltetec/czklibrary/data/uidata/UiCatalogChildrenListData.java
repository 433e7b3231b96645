/*
 * Pairs one UiCatalogData with the labels that belong to it. Both references are set only in the
 * constructor, so changing either one means building a new instance.
 */
package com.beltetec.czklibrary.data.uidata;

import com.beltetec.czklibrary.data.config.CbMainCatalogData;

import java.util.List;

/**
 * A catalog with its labels.
 */
public class UiCatalogChildrenListData {
    private UiCatalogData uiCatalogData;
    private List<CbMainCatalogData> childrenDatas;

    public UiCatalogChildrenListData(UiCatalogData uiCatalogData, List<CbMainCatalogData> childrenDatas) {
        this.uiCatalogData = uiCatalogData;
        this.childrenDatas = childrenDatas;
    }

    public UiCatalogData getUiCatalogData() {
        return uiCatalogData;
    }

    public List<CbMainCatalogData> getChildrenDatas() {
        return childrenDatas;
    }
}
