/*
 * Loads one story by id through a lazily made StoryRepository and reports it to the view on the
 * main thread. A busy flag drops reloads while one is pending, and clearDisposables detaches the
 * view.
 */
package com.beltetec.czklibrary.mvp.story2;

import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.base.BasePresenter;

import io.reactivex.functions.Consumer;

public class StoryPresenter extends BasePresenter {

    private StoryContract.View2 view;
    private String storyId;
    private StoryRepository repository;

    public StoryPresenter(StoryContract.View2 view, String storyId) {
        this.view = view;
        this.storyId = storyId;
    }

    public StoryRepository getRepository() {
        if(repository==null){
            // Created once for the storyId given at construction; nothing in this class changes
            // that id afterwards.
            repository = new StoryRepository(storyId);
        }
        return repository;
    }

    public void reload(boolean loadRemote){
        if(isDetached()){
            return;
        }
        setDetached(true);
        // loadRemote true skips the cache lookup in StoryRepository; a failure shows a fixed
        // message and the throwable is discarded.
        getRepository().fetchStory(loadRemote)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UiStoryData>() {
                    @Override
                    public void accept(UiStoryData data) {
                        if(view!=null){
                            view.onGetStory(data);
                        }
                        setDetached(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if(view!=null){
                            view.onGetStoryError("获取作品数据失败了");
                        }
                        setDetached(false);
                    }
                });
    }

    @Override
    public void clearDisposables() {
        // Cleared before the base cleanup so late callbacks skip the view.
        this.view = null;
        super.clearDisposables();
    }
}
