/*
 * Presents the pictures of one topic, held in topicData, and takes list paging from
 * KeyedListPresenter while adding rank switching. Every getDataSource call fetches the topic's
 * RankedCache from the CacheManager singleton, so the ranks, the current rank and the loaded
 * pictures all live in that shared cache. release drops that cache entry after the base release,
 * while resetState runs only the base release and keeps the entry.
 */
package com.prisavia.haoduo.mvp.picgroupimages;

import com.prisavia.haoduo.data.uidata.RankData;
import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.mvp.cache.CacheManager;
import com.prisavia.haoduo.mvp.cache.RankedCache;
import com.prisavia.haoduo.mvp.presenter.list.KeyedListPresenter;

import java.util.List;

public class PicGroupPresenter extends
    KeyedListPresenter<String, UiPicItemData, PicGroupContracts.PagedPicGroupView<UiPicItemData>>
    implements PicGroupContracts.PicGroupView<String, UiPicItemData> {

  private UiTopicItemData topicData;

  public PicGroupPresenter(PicGroupContracts.PagedPicGroupView<UiPicItemData> view,
      UiTopicItemData topicData) {
    super(view);
    this.topicData = topicData;
  }

  /**
   * No new load starts while one is already running or after the view is gone.
   */
  private boolean shouldSkipLoad() {
    return this.isLoading() || view == null;
  }

  @Override
  public void release() {
    super.release();
    cacheTopic();

  }

  public List<RankData> getRankList() {
    return getDataSource().getRanks();
  }

  public RankData getCurrentRank() {
    return getDataSource().getCurrentRank();
  }

  /**
   * Returns true only when a load was started; for example, a second call made while the first is
   * still running returns false and leaves the cache untouched.
   */
  public boolean loadPicsByRank(final RankData rankData) {
    boolean loading = false;
    if (!shouldSkipLoad()) {
      loading = true;
      // Loading is set before subscribing and cleared in both the success and the error callback,
      // so a failed switch does not block later loads.
      setLoading(true);
      getDataSource()
          .switchRank(rankData)
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object result) {
              handleResult((List) result);
            }

            public void handleResult(List<UiPicItemData> uiPicItemDatas) {
              // The view is checked again because it can be gone by the time the result arrives.
              if (view != null) {
                view.resetDatas(uiPicItemDatas);
              }
              setLoading(false);
            }
          }, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object error) {
              handleError((Throwable) error);
            }

            public void handleError(Throwable throwable) {
              if (view != null) {
                // Errors reach the view with code 2 and the throwable's message.
                view.loadingError(2, throwable.getMessage());
              }
              setLoading(false);

            }
          });
    }
    return loading;
  }

  public boolean selectRank(RankData rankData) {
    // Changes the cache's current rank without loading pictures and returns the cache's own
    // boolean result.
    return getDataSource().trySetCurrentRank(rankData);
  }

  public void cacheTopic() {
    // Removes the topic's entry from CacheManager rather than storing it.
    CacheManager.getInstance().removeTopicCache(topicData);
  }

  public void resetState() {
    // Runs only the base release and leaves the topic cache in place.
    super.release();
  }

  @Override
  public RankedCache<String, UiPicItemData> getDataSource() {
    // Looked up on every call rather than held in a field.
    return CacheManager.getInstance().getTopicCache(topicData);
  }
}
