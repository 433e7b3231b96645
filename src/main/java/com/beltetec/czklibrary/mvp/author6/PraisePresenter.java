/*
 * Sends a praise for one story on an io thread and reports the reply string or the failure message
 * to a PraiseContract.View2 on the main thread. The detached flag is set for the duration of a
 * request and cleared by both callbacks. hasPraised answers from the local story cache without any
 * network call.
 */
package com.beltetec.czklibrary.mvp.author6;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.beltetec.czklibrary.api.UserService;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.mvp.base.TypedPresenter;
import com.beltetec.czklibrary.task.ParamSource;

import java.io.IOException;

public class PraisePresenter extends TypedPresenter<PraiseContract.View2> {
    public PraisePresenter(PraiseContract.View2 target) {
        super(target);
    }

    /**
     * Returns without sending while isDetached() is true. Because this method sets the flag before
     * subscribing and only the callbacks clear it, a second tap during a pending request is
     * ignored.
     */
    public void praise(String storyId) {
        if (isDetached()) {
            return;
        }
        setDetached(true);
        Observable
                .create(new ParamSource<String, String>(storyId) {
                    @Override
                    public String load(String param) throws IOException {
                        return UserService.praiseStory(param);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String msg) throws Exception {
                        onPraiseOk(msg);
                    }

                    private void onPraiseOk(String msg) {
                        if (target != null) {
                            target.onPraiseResultOk(msg);
                        }
                        setDetached(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onPraiseError(throwable);
                    }

                    private void onPraiseError(Throwable throwable) {
                        throwable.printStackTrace();
                        if (target != null) {
                            target.onPraiseResultError(throwable.getMessage());
                        }
                        // Cleared even when target is null, so praise can be called again after a
                        // failure.
                        setDetached(false);
                    }
                });
    }

    /**
     * 是否赞过
     */
    public boolean hasPraised(String storyId) {
        // A story absent from StoryCache counts as not praised, and no fetch is made to find out.
        UiStoryData storyData = StoryCache.getInstance().getStory(storyId);
        return storyData == null ? false : storyData.getHasPraise();
    }
}
