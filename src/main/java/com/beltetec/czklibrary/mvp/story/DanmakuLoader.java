/*
 * Loads danmaku for one story, ten per page, through UserService. The base cursor pager's
 * loadNextPage is wrapped with a loading flag, so a second request made during a load fails at
 * once instead of starting another fetch. The flag is cleared when a page arrives or when an error
 * passes through.
 */
package com.beltetec.czklibrary.mvp.story;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.beltetec.czklibrary.data.cbentity.CbDanmakuData;
import com.beltetec.czklibrary.mvp.load.CursorListPager;
import com.beltetec.czklibrary.mvp.load.Page;
import com.beltetec.czklibrary.api.UserService;

import java.io.IOException;
import java.util.List;

public class DanmakuLoader extends CursorListPager<CbDanmakuData> {
    private boolean loading = false;
    private String storyId;

    public DanmakuLoader(String storyId) {
        super(10);
        this.storyId = storyId;
    }

    @Override
    protected Page<CbDanmakuData> fetchPage(int page) throws IOException {
        return UserService.fetchDanmakuList(this.storyId, getPageSize(), page, null);
    }

    @Override
    public Observable<List<CbDanmakuData>> loadNextPage() {
        if (this.loading) {
            return Observable.error(new RuntimeException("danmaku is loading"));
        }
        // The flag is set when the Observable is built, not when it is subscribed. An Observable
        // that is never subscribed therefore leaves the flag set, and every later call errors.
        this.loading = true;
        return super.loadNextPage().onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<CbDanmakuData>>>() {
            @Override
            public ObservableSource<? extends List<CbDanmakuData>> apply(Throwable throwable) {
                DanmakuLoader.this.loading = false;
                return Observable.error(throwable);
            }
        }).map(new Function<List<CbDanmakuData>, List<CbDanmakuData>>() {
            @Override
            public List<CbDanmakuData> apply(List<CbDanmakuData> list) {
                DanmakuLoader.this.loading = false;
                return list;
            }
        });
    }
}
