/*
 * Loads the collected-story list from the collect manager, sorts it with
 * StoryCollectPresenter.sortByCreated, and delivers it on the main thread to the view's resetData,
 * or passes the error message to loadError.
 */
package com.beltetec.czklibrary.mvp.collect;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.base.TypedPresenter;
import com.beltetec.czklibrary.mvp.cache.ProviderRegistry;
import com.beltetec.czklibrary.mvp.main.MainContract;

import java.util.List;

/**
 * 收藏
 */

public class CollectPresenter
    extends TypedPresenter<MainContract.View2> {


  public CollectPresenter(MainContract.View2 target) {
    super(target);
  }

  public StoryCollectPresenter getRepository() {
    return ProviderRegistry.getInstance().getCollectManager();
  }


  /**
   * isReset goes to the repository unchanged. Sorting runs in map, before observeOn, so it runs on
   * the thread the source emits on rather than the main thread. Each call starts its own
   * subscription with no busy check, so with overlapping loads the last to finish sets the grid.
   */
  public void loadStories(final boolean isReset) {

    getRepository()
        .loadStories(isReset)
        .map(new Function<List<UiStoryData>, List<UiStoryData>>() {
          @Override
          public List<UiStoryData> apply(List<UiStoryData> listData) {
            return sortStories(listData);
          }

          public List<UiStoryData> sortStories(List<UiStoryData> list) {
            return StoryCollectPresenter.sortByCreated(list);
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<UiStoryData>>() {
          @Override
          public void accept(List<UiStoryData> stories) {
            handleStories(stories);

          }

          public void handleStories(List<UiStoryData> list) {
            if (target != null) {
              target.resetData(list);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            handleError(throwable);
          }

          public void handleError(Throwable throwable) {
            if (target != null) {
              target.loadError(throwable.getMessage());
            }
          }
        });
  }


}
