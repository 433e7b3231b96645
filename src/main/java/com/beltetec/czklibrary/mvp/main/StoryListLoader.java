/*
 * Pages the home story list. Each page is fetched from StoryService with the configured page size
 * and a story order read from the app config, then mapped from CbStoryData to UiStoryData.
 */
package com.beltetec.czklibrary.mvp.main;

import com.beltetec.czklibrary.data.cbdata.CbStoryListData;
import com.beltetec.czklibrary.data.cbentity.CbStoryData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.load.Page;
import com.beltetec.czklibrary.mvp.load.TransformPageLoader;
import com.beltetec.czklibrary.update.UpdateConfigManager;
import com.beltetec.czklibrary.api.StoryService;

import java.io.IOException;
import java.util.List;

public class StoryListLoader extends TransformPageLoader<UiStoryData, CbStoryData> {
    public StoryListLoader(int pageSize) {
        super(pageSize);
    }

    @Override
    protected Page fetchPage(int page) throws IOException {
        return fetchStoryList(page);
    }

    protected CbStoryListData fetchStoryList(int page) throws IOException {
        // The returned CbStoryListData is what fetchPage hands back as the Page.
        return StoryService.fetchHomeStories(getPageSize(),
                page, getStoryOrder());
    }

    protected List<String> getStoryOrder() {
        // The order is read from the config on every fetch, so a config change applies from the
        // next page requested.
        return UpdateConfigManager.getInstance()
                .getAppConfig().getMain().getOrder();
    }

    @Override
    public List<UiStoryData> transform(List<CbStoryData> dataList) {
        return CbStoryData.changeData(dataList, true);
    }

    @Override
    protected void addMapped(List<UiStoryData> mapped) {

    }
}
