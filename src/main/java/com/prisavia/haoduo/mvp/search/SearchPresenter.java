/*
 * Feeds the search view two lists: keyword history from a local store and hot tags fetched by a
 * request. History reads and writes run on a new thread, and results are delivered on the main
 * thread, where the view is reset if it is still attached. Hot tags are fetched once into hotTags
 * and then served from memory through buildHotTagList, which returns a rotating window when there
 * are more tags than hotTagLimit, so repeated refreshes show different tags. The base presenter's
 * loading flag stops overlapping hot-tag loads, and every outcome of loadHotTags clears it.
 */
package com.prisavia.haoduo.mvp.search;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.prisavia.haoduo.api.request.PicRequests;
import com.prisavia.haoduo.async.MappedSource;
import com.prisavia.haoduo.data.cbdata.CbHotTagArrData;
import com.prisavia.haoduo.data.cbentity.CbHotTagData;
import com.prisavia.haoduo.db.data.SearchHistoryData;
import com.prisavia.haoduo.db.helper.BaseDbHelper;
import com.prisavia.haoduo.db.helper.SearchHistoryHelper;
import com.prisavia.haoduo.mvp.presenter.BaseViewPresenter;

import comic.qingman.request.rx.ValueSubscribe;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BaseViewPresenter<SearchContract.SearchView> {
    /**
     * Created lazily by getHistoryDao, so reach it only through the getter; the background lambdas
     * below do the same.
     */
    private SearchHistoryHelper historyDao;

    public SearchHistoryHelper getHistoryDao() {
        if (historyDao == null) {
            historyDao = BaseDbHelper.getSearchHistoryHelper();
        }
        return historyDao;
    }

    public SearchPresenter(SearchContract.SearchView searchView) {
        super(searchView);
    }

    /**
     * Null means no tags have been loaded yet; refreshHotTags uses this to choose between fetching
     * and reusing.
     */
    private List<CbHotTagData> hotTags;
    /**
     * hotTagLimit is the window size; hotTagOffset carries over between calls so each window
     * starts where the last one stopped, and it is reset to 0 when fresh tags arrive.
     */
    private int hotTagLimit=10;
    private int hotTagOffset=0;
    /**
     * Remembers the key type last given to loadHistory so addHistory can reload the same list; it
     * stays -1 until loadHistory is first called.
     */
    private int historyType=-1;
    /**
     * Fetches only when nothing is cached; otherwise it rebuilds from memory, which advances the
     * rotating window.
     */
    public void refreshHotTags() {
        if(hotTags==null){
            loadHotTags(false);
        }else {
            if (view != null) {
                view.resetHotData(buildHotTagList());
            }
        }
    }

    // Returns all hot tags, or a rotating window of hotTagLimit tags when there are more
    private List<CbHotTagData> buildHotTagList(){
        List<CbHotTagData> list=new ArrayList<>();
        if(hotTags==null){
            return list;
        }
        int hotSize=hotTags.size();
        if(hotSize==0 || hotTagLimit<1){
            return list;
        }
        // Example: 25 tags, limit 10, offset 0. The first call takes indices 0-9 and leaves the
        // offset at 10, the second takes 10-19, and the third takes 20-24 and then wraps through
        // the modulo to 0-4.
        if(hotTags.size()<=hotTagLimit){
            list.addAll(hotTags);
        }else{
            for (int i = 0; i < hotTagLimit; i++) {
                CbHotTagData tagData=hotTags.get((hotTagOffset++)%hotSize);
                list.add(tagData);
            }
        }
        return list;
    }

    /**
     * The keyword is saved first and the list is then reloaded with the remembered type, so the
     * view shows the new entry.
     */
    public void addHistory(String keyword){
        getHistoryDao().saveKeyword(keyword);
        loadHistory(historyType);
    }

    public void clearHistory(){
        // The clear runs inside the observable, so it happens on the thread chosen by subscribeOn
        // below and not on the caller's thread.
        Observable<Boolean> observable= Observable.create(new ValueSubscribe<Boolean>() {
            @Override
            public Boolean produce() {
                return clearAllHistory();
            }

            public Boolean clearAllHistory(){
                getHistoryDao().clearAll();
                return true;
            }
        });
        // Store work runs on a new thread; the result is observed on the main thread because it
        // updates the view.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        onCleared(aBoolean);
                    }

                    // The view is given an empty list directly instead of reloading, because the
                    // store was just cleared; the Boolean is not examined.
                    public void onCleared(Boolean aBoolean) {
                        if (view != null) {
                            view.resetHistoryData(new ArrayList<SearchHistoryData>());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    // Errors are ignored here, so the view keeps the history it was already
                    // showing.
                    public void onError(Throwable throwable) {
                    }
                });
    }

    public void loadHistory(int keyType) {
        this.historyType=keyType;
        // keyType is handed to MappedSource, and convert loads the recent history for the Integer
        // it receives.
        Observable<List<SearchHistoryData>> observable=Observable.create(new MappedSource<Integer, List<SearchHistoryData>>(keyType) {
            @Override
            public List<SearchHistoryData> convert(Integer integer) {
                return getHistoryDao().loadRecent(integer);
            }
        });

        observable.subscribeOn(Schedulers.newThread())
                .share()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SearchHistoryData>>() {
                    @Override
                    public void accept(List<SearchHistoryData> searchHistoryDatas) throws Exception {
                        onHistoryLoaded(searchHistoryDatas);
                    }

                    public void onHistoryLoaded(List<SearchHistoryData> searchHistoryDatas) {
                        if (view != null) {
                            view.resetHistoryData(searchHistoryDatas);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onHistoryError(throwable);
                    }

                    // On failure the view shows an empty history rather than entries from an
                    // earlier load.
                    public void onHistoryError(Throwable throwable) {
                        if (view != null) {
                            view.resetHistoryData(new ArrayList<SearchHistoryData>());
                        }
                    }
                });
    }

    /**
     * changeTags forces a new fetch even when tags are cached; any call made while a load is in
     * progress returns at once.
     */
    public void loadHotTags(boolean changeTags) {
        if(isLoading()){
            return;
        }
        // Set before the request so a second call during the fetch returns early; the success,
        // error and cached paths below each clear it.
        setLoading(true);

        if(changeTags || hotTags==null || hotTags.size()<=0 ){
            // The subscription is handed to addDisposable, so the base presenter holds it
            // alongside its other subscriptions.
            addDisposable(PicRequests.getHotTags(getCacheKey(),0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .share()
                    .subscribe(new Consumer<CbHotTagArrData>() {
                        @Override
                        public void accept(CbHotTagArrData cbHotTagArrData) throws Exception {
                            onHotTagsLoaded(cbHotTagArrData);
                        }

                        public void onHotTagsLoaded(CbHotTagArrData cbHotTagArrData) {
                            // The offset is reset so the new list starts from its first tag.
                            hotTagOffset=0;
                            hotTags=cbHotTagArrData.getTag_arr();
                            if (view != null) {
                                view.resetHotData(buildHotTagList());
                            }
                            setLoading(false);
                        }
                    },new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onHotTagsError(throwable);
                        }

                        // On failure the cached hotTags are left unchanged; only the view is told
                        // about the error.
                        public void onHotTagsError(Throwable throwable) {
                            if (view != null) {
                                view.resetHotDataError("获取热门标签失败");
                            }
                            setLoading(false);
                        }
                    }));
        }else{
            // Cached path: no request is made, and the next window is built from memory.
            if (view != null) {
                view.resetHotData(buildHotTagList());
            }
            setLoading(false);
        }
    }
}
