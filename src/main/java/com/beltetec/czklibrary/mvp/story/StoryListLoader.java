/*
 * Pages through one category's stories from StoryService, 20 per page, sorted by the current
 * StorySortMode, and converts each page of CbStoryData to UiStoryData through transform.
 * loadStories is separate from the paging state. It fetches three stories of the category, sorted
 * by a key built from the category id, on the io scheduler.
 */
package com.beltetec.czklibrary.mvp.story;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.beltetec.czklibrary.data.cbdata.CbStoryListData;
import com.beltetec.czklibrary.data.cbentity.CbStoryData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.load.Page;
import com.beltetec.czklibrary.mvp.load.TransformPageLoader;
import com.beltetec.czklibrary.api.StoryService;
import com.beltetec.czklibrary.task.ParamSource;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class StoryListLoader extends TransformPageLoader<UiStoryData, CbStoryData> {
    private String categoryId = "";
    private StorySortMode sortMode;

    public enum StorySortMode {
        /**
         * Each mode is a primary sort followed by score descending, and is passed in this order as
         * the criteria.
         */
        NEW(Arrays.asList(new String[]{"updated,desc", "score,desc"})),
        HOT(Arrays.asList(new String[]{"reads,desc", "score,desc"}));
        
        private List<String> criteria;

        StorySortMode(List<String> criteria) {
            this.criteria = criteria;
        }
    }

    public StoryListLoader(@NonNull String categoryId, StorySortMode sortMode) {
        super(20);
        this.categoryId = categoryId;
        this.sortMode = sortMode;
    }

    /**
     * Returns true only when the mode actually changed; no paging state is reset here.
     */
    public boolean setSortMode(StorySortMode sortMode) {
        boolean changed = false;
        if (this.sortMode != sortMode) {
            this.sortMode = sortMode;
            changed = true;
        }
        return changed;
    }

    @Override
    protected Page<CbStoryData> fetchPage(int cursor) throws IOException {
        return fetchPage3(cursor);
    }

    protected CbStoryListData fetchPage3(int cursor) throws IOException {
        return StoryService.fetchCategoryStories(this.categoryId, getPageSize(), cursor, getSortMode().criteria);
    }

    @Override
    protected void addMapped(List<UiStoryData> list) {
    }

    @Override
    public List<UiStoryData> transform(List<CbStoryData> source) {
        return CbStoryData.changeData(source, true);
    }

    public Observable<List<UiStoryData>> loadStories() {
        // The criteria are built once, when the Observable is created, from the category id at
        // that moment.
        return Observable.create(new ParamSource<List<String>, List<UiStoryData>>(buildSortCriteria(categoryId)) {
            @Override
            public List<UiStoryData> load(List<String> param) throws IOException {
                // Always requests page 0 with size 3, independent of the pager's cursor and page
                // size.
                return CbStoryData.changeData(StoryService.fetchCategoryStories(StoryListLoader.this.categoryId, 3, 0, param).getContent(), true);
            }
        }).subscribeOn(Schedulers.io());
    }

    private List<String> buildSortCriteria(String cid) {
        // For category id 12 this gives "cw.12,desc" followed by "score,desc".
        return Arrays.asList(new String[]{"cw." + cid + ",desc", "score,desc"});
    }

    public StorySortMode getSortMode() {
        // A null mode, for example one passed to the constructor, becomes NEW on first read.
        if (this.sortMode == null) {
            this.sortMode = StorySortMode.NEW;
        }
        return this.sortMode;
    }
}
