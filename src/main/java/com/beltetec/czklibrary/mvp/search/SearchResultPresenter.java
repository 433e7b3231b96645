/*
 * Presenter for the result screen: a RemoteListPresenter with UiStoryData and CbStoryData as its
 * type parameters, whose repository is a StoryRankingLoader built with the search keyword.
 */
package com.beltetec.czklibrary.mvp.search;

import com.beltetec.czklibrary.data.cbentity.CbStoryData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.story2.ListContract;
import com.beltetec.czklibrary.mvp.story2.RemoteListPresenter;
import com.beltetec.czklibrary.mvp.load.TransformPageLoader;
import com.beltetec.czklibrary.mvp.story.StoryRankingLoader;

public class SearchResultPresenter extends
        RemoteListPresenter<UiStoryData, CbStoryData> {


    private String searchContent ;
    public SearchResultPresenter(
            ListContract.View2<UiStoryData> view, //IView
            String searchContent) {
       super(view);
       this.searchContent = searchContent;
    }

    /**
     * Reads the total element count from the repository's page state; the result screen shows its
     * no-results tip when this is not positive.
     */
    public int getResultCount(){
        return getRepository().getPageState().getTotalElements();
    }

    @Override
    public TransformPageLoader<UiStoryData, CbStoryData> createRepository(){
        return new StoryRankingLoader(searchContent,null);
    }

}
