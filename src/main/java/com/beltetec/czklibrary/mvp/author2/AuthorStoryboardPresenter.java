/*
 * Loads and edits the storyboards of one chapter of a work, keeps them in the inherited id map,
 * and returns them sorted by their natural order. The map is filled in three ways. loadPage
 * fetches the page the page state points at, loadUpTo fetches enough pages from page zero to cover
 * a count, and fetchAll gets every storyboard in one service call. loadPage and loadUpTo fetch on
 * the io scheduler and feed each response's page info to applyPageInfo. Updates patch cached
 * objects in place, while create and delete clear the cache and reset the page state.
 */
package com.beltetec.czklibrary.mvp.author2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.api.AuthorService;
import com.beltetec.czklibrary.config.FormatUtil;
import com.beltetec.czklibrary.data.author.UiAuthorStoryboardData;
import com.beltetec.czklibrary.data.author.list.CbStoryboardListData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分镜
 */
public class AuthorStoryboardPresenter extends PagedCache<String, UiAuthorStoryboardData> {
    /**
     * Together with workchapterId, this selects the chapter sent with every AuthorService call.
     */
    private String workId;
    private String workchapterId;
    /**
     * Holds the list from the last fetchAll; clear resets it to null.
     */
    private List<UiAuthorStoryboardData> loadedList;
    public AuthorStoryboardPresenter(String workId, String chapterId) {
        this.workId = workId;
        this.workchapterId = chapterId;
        // 50 storyboards per page; loadUpTo also uses this to work out how many pages to fetch.
        setPageSize(50);
    }


    @Override
    public List<UiAuthorStoryboardData> values() {
        // Each call builds and sorts a new list, which relies on UiAuthorStoryboardData's natural
        // ordering.
        ArrayList<UiAuthorStoryboardData> list = new ArrayList<UiAuthorStoryboardData>(cache.values());
        Collections.sort(list);
        return list;
    }

    @Override
    protected void addItem(UiAuthorStoryboardData storyboard) {
        // A storyboard whose id is already cached replaces the old entry.
        cache.put(storyboard.getId(), storyboard);
    }

    @Override
    public Observable<List<UiAuthorStoryboardData>> loadPage() {
        return Observable.create(new ObservableOnSubscribe<CbStoryboardListData>() {
            @Override
            public void subscribe(ObservableEmitter<CbStoryboardListData> e) throws IOException {
                // With no next page the stream errors with the no-more-data message instead of
                // completing empty, so subscribers must treat that error as the end of the list.
                if (getPageState().hasNext()) {
                    e.onNext(fetchPage(getPageState().getCurrentPage()));
                } else {
                    e.onError(new Throwable(FormatUtil.getString(R.string.czk_no_more_data)));
                }
            }
        }).subscribeOn(Schedulers.io())
        .map(new Function<CbStoryboardListData, List<UiAuthorStoryboardData>>() {
            @Override
            public List<UiAuthorStoryboardData> apply(CbStoryboardListData data) {
                // A null response and a page with empty content both become errors, so an empty
                // page also ends loading through onError.
                if (data == null) {
                    throw new RuntimeException(FormatUtil.getString(R.string.czk_data_error_storyboard));
                }
                if (data.getContent().isEmpty()) {
                    throw new RuntimeException(FormatUtil.getString(R.string.czk_no_more_data));
                }

                // Page 0 means a fresh start, so old entries are dropped first, while later pages
                // add to the map. The current page is read here, before applyPageInfo updates the
                // state.
                if (getPageState().getCurrentPage() == 0) {
                    clear();
                }
                // Only this page's items are returned; values() gives the combined, sorted list.
                applyPageInfo(data);
                cacheAll(data.getContent());
                return data.getContent();
            }
        });
    }

    private CbStoryboardListData fetchPage(int page) throws IOException {
        return AuthorService.getStoryboardPage(workId, workchapterId, page, getPageSize(), getSortOrder());
    }

    @Override
    public String getSortOrder() {
        // Sort order sent with every paged and full fetch.
        return "seq,asc";
    }


    public Observable<List<UiAuthorStoryboardData>> loadUpTo(final int count) {
        return Observable.create(new ObservableOnSubscribe<List<UiAuthorStoryboardData>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UiAuthorStoryboardData>> e) throws IOException {
                // For example, a count of 120 with page size 50 gives 120 / 50 + 1 = 3 pages (0, 1
                // and 2), covering 150 items. A count of 100 also gives 3 pages.
                int pages = (count / getPageSize()) + 1;
                List<UiAuthorStoryboardData> localItems = new ArrayList<>();
                for (int i = 0; i < pages; i++) {
                    CbStoryboardListData data = fetchPage(i);
                    // A null page or null content is skipped, and an empty page adds nothing and
                    // leaves the page info as it was. The loop never stops early, so all computed
                    // pages are requested.
                    if (data != null && data.getContent() != null) {
                        localItems.addAll(data.getContent());
                        if (!data.getContent().isEmpty()) {
                            applyPageInfo(data);
                        }
                    }
                }
                // All pages are gathered before the cache is touched. If a fetch throws, the
                // stream errors and the old cache stays as it was.
                e.onNext(localItems);
            }
        }).subscribeOn(Schedulers.io())
        .map(new Function<List<UiAuthorStoryboardData>, List<UiAuthorStoryboardData>>() {
            @Override
            public List<UiAuthorStoryboardData> apply(List<UiAuthorStoryboardData> list) {
                // The gathered items replace the whole cache rather than adding to it.
                clear();
                cacheAll(list);
                return list;
            }
        });
    }

    @Override
    public void clear() {
        // This does not reset the page state; createStoryboard and deleteStoryboard reset it
        // separately.
        super.clear();
        loadedList = null;
    }

    public Observable<List<UiAuthorStoryboardData>> fetchAll() {
        return AuthorService.getAllStoryboards(workId, workchapterId, getSortOrder())
                .map(new Function<List<UiAuthorStoryboardData>, List<UiAuthorStoryboardData>>() {
                    @Override
                    public List<UiAuthorStoryboardData> apply(List<UiAuthorStoryboardData> list) {
                        // The full list replaces the cache and is also kept in loadedList.
                        clear();
                        cacheAll(list);
                        loadedList = list;
                        return list;
                    }
                });
    }

    /**
     * Create and delete drop the cache rather than patching it, so the caller must reload to see
     * the server's order. Both also reset the page state, so that loadMore fetches again.
     */
    public Observable<UiAuthorStoryboardData> createStoryboard(UiAuthorStoryboardData storyboard) {
        return AuthorService.addStoryboard(workId, workchapterId, storyboard)
                .map(new Function<UiAuthorStoryboardData, UiAuthorStoryboardData>() {
                    @Override
                    public UiAuthorStoryboardData apply(UiAuthorStoryboardData data) {
                        clear();
                        getPageState().reset();
                        return data;
                    }
                });
    }

    public void updateLocal(UiAuthorStoryboardData data) {
        if (data != null) {
            // Only a storyboard already in the cache is patched, and in place, so anyone holding
            // that object sees the change; others are ignored.
            UiAuthorStoryboardData local = get(data.getId());
            if (local != null) {
                local.copy(data, false);
            }
        }
    }

    public Observable<UiAuthorStoryboardData> updateStoryboard(UiAuthorStoryboardData data) {
        return AuthorService.updateStoryboard(workId, workchapterId, data)
                .map(new Function<UiAuthorStoryboardData, UiAuthorStoryboardData>() {
                    @Override
                    public UiAuthorStoryboardData apply(UiAuthorStoryboardData data) {
                        // The server's reply, not the object sent, is copied into the cached
                        // storyboard.
                        updateLocal(data);
                        return data;
                    }
                });
    }

    public Observable<List<UiAuthorStoryboardData>> updateAll(List<UiAuthorStoryboardData> list) {
        return AuthorService.updateStoryboards(workId, workchapterId, list)
                .map(new Function<List<UiAuthorStoryboardData>, List<UiAuthorStoryboardData>>() {
                    @Override
                    public List<UiAuthorStoryboardData> apply(List<UiAuthorStoryboardData> listUpdated) {
                        // Each returned storyboard patches its cached counterpart; ones that are
                        // not cached are skipped.
                        for (UiAuthorStoryboardData updated : listUpdated) {
                            updateLocal(updated);
                        }
                        return listUpdated;
                    }
                });
    }

    public Observable<UiAuthorStoryboardData> deleteStoryboard(UiAuthorStoryboardData storyboard) {
        return AuthorService.deleteStoryboard(workId, workchapterId, storyboard)
                .map(new Function<UiAuthorStoryboardData, UiAuthorStoryboardData>() {
                    @Override
                    public UiAuthorStoryboardData apply(UiAuthorStoryboardData data) {
                        // As with createStoryboard, the cache is dropped and paging starts again
                        // from the state's reset point.
                        clear();
                        getPageState().reset();
                        return data;
                    }
                });
    }
}
