/*
 * Reads the reading history from the local database on an io thread and passes it through
 * StoryCache. It then sorts the list by last read time and hands it to a HistoryContract.View2 on
 * the main thread. A null list from the cache step becomes an error carrying the empty-history
 * text. There is no guard against overlapping loads, so each call subscribes on its own.
 */
package com.beltetec.czklibrary.mvp.history;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.db.cache.DbManager;
import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.base.TypedPresenter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HistoryPresenter extends TypedPresenter<HistoryContract.View2> {
    public HistoryPresenter(HistoryContract.View2 target) {
        super(target);
    }

    public void loadHistory() {

        Observable.create(new ObservableOnSubscribe<List<UiStoryData>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UiStoryData>> emitter) {
                List<UiStoryData> list = DbManager.getInstance().getStoryHelper().listNew();
                // The list emitted is the one cacheStories returns, not the raw database list.
                List<UiStoryData> resultList = StoryCache.getInstance().cacheStories(list);

                if (null != resultList) {
                    // newest read first
                    Collections.sort(resultList, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareByLastRead((UiStoryData) o1, (UiStoryData) o2);
                        }

                        public int compareByLastRead(UiStoryData s1, UiStoryData s2) {
                            // Sorts descending by getLast_read_time: times 100, 300, 200 come out
                            // as 300, 200, 100. Equal times return 0 and, since Collections.sort
                            // is stable, keep their database order.
                            return s1.getLast_read_time() > s2.getLast_read_time() ? -1
                                    : (s1.getLast_read_time() < s2.getLast_read_time() ? 1 : 0);
                        }
                    });
                    emitter.onNext(resultList);
                } else {
                    // This message reaches the view through loadError, which the history screen
                    // shows before its empty-state check.
                    emitter.onError(new Throwable(getString(R.string.czk_history_empty)));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UiStoryData>>() {
                    @Override
                    public void accept(List<UiStoryData> datas) throws Exception {
                        onHistoryLoaded(datas);
                    }

                    private void onHistoryLoaded(List<UiStoryData> resultList) {
                        if (target != null) {
                            target.resetData(resultList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLoadError(throwable);
                    }

                    private void onLoadError(Throwable throwable) {
                        if (target != null) {
                            // An empty list is not an error and arrives through resetData. Only a
                            // null list lands here, along with any exception thrown by the
                            // database or cache calls inside subscribe.
                            target.loadError(throwable.getMessage());
                        }
                    }
                });


    }
}
