/*
 * Sends danmaku and keeps a polling loop that loads danmaku for the current story and chapter. It
 * holds one DanmakuLoader per source key. loadDanmakus records the story, chapter and key, drops
 * all loaders when the story or chapter changes, and then starts refreshDanmakus. Each successful
 * page goes to the view, and a main-thread Handler message 500 ms later asks for the next page.
 * The loop runs until a load fails, the target is null, or clearDisposables removes the pending
 * message and empties the loaders. Only sendDanmaku uses the busy flag.
 */
package com.beltetec.czklibrary.mvp.story2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.beltetec.czklibrary.data.cbentity.CbDanmakuData;
import com.beltetec.czklibrary.data.uidata.DanmakuContentData;
import com.beltetec.czklibrary.mvp.base.TypedPresenter;
import com.beltetec.czklibrary.mvp.story.DanmakuLoader;
import com.beltetec.czklibrary.api.UserService;
import com.beltetec.czklibrary.task.ParamSource;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DanmakuPresenter extends TypedPresenter<DanmakuContract.View2> {
    /**
     * Start empty, so refreshDanmakus does nothing until loadDanmakus has stored a non-empty
     * source key.
     */
    private String storyId = "";
    private String chapterId = "";
    private String sourceKey = "";
    /**
     * One loader per source key; switching keys within the same story and chapter keeps the older
     * loaders.
     */
    private Map<String, DanmakuLoader> repositories = new ConcurrentHashMap<>();
    private int refreshMessageWhat = 1;
    private Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == refreshMessageWhat) {
                // Drops other queued refresh messages so overlapping loops collapse. With
                // refreshes queued at 200 ms and 400 ms, handling the first removes the second,
                // leaving a single loop.
                removeMessages(refreshMessageWhat);
                refreshDanmakus(0);
            }
        }
    };

    public DanmakuPresenter(DanmakuContract.View2 target) {
        super(target);
    }

    private DanmakuLoader getRepository(String sourceKey) {
        DanmakuLoader repository = repositories.get(sourceKey);
        // Creates and stores a loader the first time a key is requested; it is reused until
        // clearRepositories runs.
        if (repository == null) {
            repository = new DanmakuLoader(sourceKey);
            repositories.put(sourceKey, repository);
        }
        return repository;
    }

    //发表弹幕
    public void sendDanmaku(final String oid, final String cid, String sid, String content) {
        if (isDetached()) {
            return;
        }
        // While a send is pending, further sends are ignored; the flag is cleared in both
        // callbacks.
        setDetached(true);
        DanmakuContentData params = new DanmakuContentData();
        params.setOid(oid);
        params.setCid(cid);
        params.setSid(sid);
        params.setContent(content);
        // UserService.sendDanmaku is declared to throw IOException, so the send is subscribed on
        // the io scheduler and its result is observed on the main thread.
        Observable.create(new ParamSource<DanmakuContentData, DanmakuContentData>(params) {
            @Override
            public DanmakuContentData load(DanmakuContentData params) throws IOException {
                return UserService.sendDanmaku(params);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DanmakuContentData>() {
                    @Override
                    public void accept(DanmakuContentData data) {
                        if (target != null) {
                            target.sendDanmakuResultOk(data);
                        }
                        setDetached(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (target != null) {
                            target.sendDanmakuResultError(throwable.getMessage());
                        }
                        setDetached(false);
                    }
                });
    }


    public void loadDanmakus(String storyId, String chapterId, String sourceKey) {
        if (storyId == null || chapterId == null || sourceKey == null) {
            return;
        }
        // Loaders are kept only while story and chapter stay the same; a change clears every
        // loader so paging starts afresh.
        if (!storyId.equals(this.storyId) || !chapterId.equals(this.chapterId)) {
            clearRepositories();
        }
        this.storyId = storyId;
        this.chapterId = chapterId;
        this.sourceKey = sourceKey;

        refreshDanmakus(0);
    }

    public void refreshDanmakus(long time) {
        if (TextUtils.isEmpty(sourceKey)) {
            return;
        }
        DanmakuLoader repository = getRepository(sourceKey);
        repository.loadNextPage()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CbDanmakuData>>() {
                    @Override
                    public void accept(List<CbDanmakuData> list) {
                        if (target != null) {
                            target.addDanmakus(list, true);
                            // The next refresh is scheduled only after a successful page with a
                            // live target; an error or a null target ends the loop.
                            refreshHandler.sendEmptyMessageDelayed(refreshMessageWhat, 500);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    public void clearRepositories() {
        for (DanmakuLoader loader : repositories.values()) {
            loader.clearItems();
        }
        repositories.clear();
    }

    @Override
    public void clearDisposables() {
        super.clearDisposables();
        // Removing the pending message stops the loop before the loaders are cleared.
        refreshHandler.removeMessages(refreshMessageWhat);
        clearRepositories();
    }
}
