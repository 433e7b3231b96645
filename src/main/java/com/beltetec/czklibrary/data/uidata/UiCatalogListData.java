/*
 * Pairs one UiCatalogData with the stories loaded for it. Both references are set only in the
 * constructor, so changing either one means building a new pair.
 */
package com.beltetec.czklibrary.data.uidata;

import java.util.List;

/**
 * A catalog with its stories.
 */
public class UiCatalogListData {
    private UiCatalogData uiCatalogData;
    private List<UiStoryData> storyDatas;

    public UiCatalogListData(UiCatalogData uiCatalogData, List<UiStoryData> storyDatas) {
        this.uiCatalogData = uiCatalogData;
        this.storyDatas = storyDatas;
    }

    public UiCatalogData getUiCatalogData() {
        return uiCatalogData;
    }

    public List<UiStoryData> getStoryDatas() {
        return storyDatas;
    }
}
