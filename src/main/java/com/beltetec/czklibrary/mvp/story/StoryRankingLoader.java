/*
 * Pages through StoryService search results for one category id, 20 per page, sorted by a criteria
 * list given by the caller. Each page of CbStoryData is converted to UiStoryData through
 * transform.
 */
package com.beltetec.czklibrary.mvp.story;

import android.support.annotation.NonNull;

import com.beltetec.czklibrary.data.cbdata.CbStoryListData;
import com.beltetec.czklibrary.data.cbentity.CbStoryData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.load.Page;
import com.beltetec.czklibrary.mvp.load.TransformPageLoader;
import com.beltetec.czklibrary.api.StoryService;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class StoryRankingLoader extends TransformPageLoader<UiStoryData, CbStoryData> {
    private String categoryId = "";
    private List<String> sortCriteria;

    public StoryRankingLoader(@NonNull String categoryId, List<String> sortCriteria) {
        super(20);
        this.categoryId = categoryId;
        this.sortCriteria = sortCriteria;
    }

    @Override
    protected Page<CbStoryData> fetchPage(int cursor) throws IOException {
        return fetchPage4(cursor);
    }

    private List<String> getSortCriteria() {
        // A null list from the constructor falls back to updated descending, then score
        // descending, the same order as StoryListLoader's NEW mode.
        if (this.sortCriteria == null) {
            this.sortCriteria = Arrays.asList(new String[]{"updated,desc", "score,desc"});
        }
        return this.sortCriteria;
    }

    protected CbStoryListData fetchPage4(int cursor) throws IOException {
        // Uses searchStories rather than the category listing that StoryListLoader calls.
        return StoryService.searchStories(this.categoryId, getPageSize(), cursor, getSortCriteria());
    }

    @Override
    protected void addMapped(List<UiStoryData> list) {
    }

    @Override
    public List<UiStoryData> transform(List<CbStoryData> source) {
        return CbStoryData.changeData(source, true);
    }
}
