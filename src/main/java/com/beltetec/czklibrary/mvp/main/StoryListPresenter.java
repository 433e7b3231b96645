/*
 * Story list presenter backed by a StoryListLoader; when its disposables are cleared it also
 * empties the shared StoryCache.
 */
package com.beltetec.czklibrary.mvp.main;

import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.cbentity.CbStoryData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.load.TransformPageLoader;
import com.beltetec.czklibrary.mvp.story2.ListContract;
import com.beltetec.czklibrary.mvp.story2.RemoteListPresenter;

/**
 * 作品ListPage
 */
public class StoryListPresenter extends RemoteListPresenter<UiStoryData, CbStoryData> {

    public StoryListPresenter(ListContract.View2<UiStoryData> view2) {
        super(view2);
    }

    @Override
    public TransformPageLoader<UiStoryData, CbStoryData> createRepository() {
        // Each page request asks for 30 stories.
        return new StoryListLoader(30);
    }

    @Override
    public void clearDisposables() {
        super.clearDisposables();
        // The cache is cleared only after the superclass's own clearing has run.
        clearCache();
    }

    protected void clearCache() {
        StoryCache.getInstance().clear();
    }

}
