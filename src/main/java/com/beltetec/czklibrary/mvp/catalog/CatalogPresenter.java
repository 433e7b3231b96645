/*
 * Drives the catalog screen's two lists from one StoryListLoader built for the catalog's slug.
 * Paging and reloading come from RemoteListPresenter through the loader made in createRepository.
 * This class adds sort-mode switching, which reloads only on a real change. It also adds a
 * separate recommendations fetch that reports to the CatalogView's recommend callbacks on the main
 * thread.
 */
package com.beltetec.czklibrary.mvp.catalog;

import com.beltetec.czklibrary.data.cbentity.CbStoryData;
import com.beltetec.czklibrary.data.uidata.UiCatalogData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.load.TransformPageLoader;
import com.beltetec.czklibrary.mvp.story.StoryListLoader;
import com.beltetec.czklibrary.mvp.story2.RemoteListPresenter;

import java.util.List;

public class CatalogPresenter extends RemoteListPresenter<UiStoryData, CbStoryData>{
    /**
     * Kept apart from the base class's view so that the recommend callbacks can reach the
     * catalog-specific methods.
     */
    private CatalogContract.CatalogView<UiStoryData> view;
    private UiCatalogData catalogData;
    public CatalogPresenter(CatalogContract.CatalogView<UiStoryData> view, UiCatalogData catalogData) {
        super(view);
        this.view = view;
        this.catalogData = catalogData;
    }

    /**
     * createRepository builds a StoryListLoader, which is what makes this cast hold.
     */
    private StoryListLoader getModel(){
        return (StoryListLoader) getRepository();
    }

    @Override
    public TransformPageLoader<UiStoryData, CbStoryData> createRepository() {
        return new StoryListLoader(catalogData.getSlug(), null);
    }

    /**
     * 改变排序方式
     */
    public void changeTab(StoryListLoader.StorySortMode newTab){
        // setSortMode reports whether the mode differed. Reloading with true only in that case
        // avoids a refetch when the current tab is tapped again.
        boolean changed = getModel().setSortMode(newTab);
        if(changed){
            reload(true);
        }
    }

    /**
     * 加载推荐数据
     */
    public void loadRecommend(){
        // Uses the same loader as the main list but skips its paging: the whole emitted list goes
        // to resetRecommendData, and errors go to resetRecommendDataError.
        getModel().loadStories()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o)  {
                        onRecommendLoaded((List) o);
                    }

                    public void onRecommendLoaded(List<UiStoryData> datas){
                        if(CatalogPresenter.this.view != null){
                            CatalogPresenter.this.view.resetRecommendData(datas);
                        }
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o){
                        onRecommendError((Throwable) o);
                    }

                    public void onRecommendError(Throwable e) {
                        if(CatalogPresenter.this.view != null){
                            CatalogPresenter.this.view.resetRecommendDataError(e.getMessage());
                        }
                    }
                });
    }

    public StoryListLoader.StorySortMode getCurrentTab(){
        return getModel().getSortMode();
    }
}
