/*
 * Loads, creates and updates an author's stories through the current repository and forwards
 * results to the StoryView on the main thread. All three operations share the inherited detached
 * flag as a one-at-a-time guard: a call made while another is pending returns without doing
 * anything, and both callbacks of each request clear the flag. clearDisposables drops the view
 * first so pending results are discarded.
 */
package com.beltetec.czklibrary.mvp.author5;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.author.UiAuthorStoryData;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 作家作品
 */

public class StoryPresenter extends AuthorPresenterBase {


    private AuthorStoryContract.StoryView view;

    public StoryPresenter(AuthorStoryContract.StoryView view) {
        this.view = view;

    }



    /**
     * isMine is passed straight to the repository; the presenter does not interpret it.
     */
    public void loadStories(boolean isMine) {
        if (isDetached()) {
            return;
        }
        setDetached(true);
        // On failure the stack trace is logged and the view gets a localized message rather than
        // the throwable's text.
        getCurrentRepository().loadStories(isMine).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<UiAuthorStoryData>>() {
            @Override
            public void accept(List<UiAuthorStoryData> uiAuthorStoryDatas) {
                if (view != null) {
                    view.setAuthorData(uiAuthorStoryDatas);
                }
                setDetached(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                if (view != null) {
                    view.loadError(getString(R.string.czk_author_get_storys_error));
                }
                setDetached(false);


            }
        });

    }

    /**
     * A null story is ignored before the flag is touched, so it never leaves the presenter stuck
     * in the busy state.
     */
    public void createStory(UiAuthorStoryData uiStoryData) {
        if (uiStoryData == null || isDetached()) {
            return;
        }
        setDetached(true);
        getCurrentRepository().createStory(uiStoryData).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UiAuthorStoryData>() {
            @Override
            public void accept(UiAuthorStoryData uiAuthorStoryData) {
                if (view != null) {
                    view.createStoryOk(uiAuthorStoryData);
                }
                setDetached(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view != null) {
                    // Unlike loadStories, the raw throwable message is passed on, and getMessage
                    // can return null.
                    view.createStoryError(throwable.getMessage());
                }
                setDetached(false);

            }
        });
    }

    public void updateStory(UiAuthorStoryData uiStoryData) {
        if (uiStoryData == null || isDetached()) {
            return;
        }
        setDetached(true);
        getCurrentRepository().updateStory(uiStoryData).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UiAuthorStoryData>() {
            @Override
            public void accept(UiAuthorStoryData uiAuthorStoryData) {
                if (view != null) {
                    view.updateStoryOk(uiAuthorStoryData);
                }
                setDetached(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view != null) {
                    view.updateStoryError(throwable.getMessage());
                }
                setDetached(false);

            }
        });
    }

    @Override
    public void clearDisposables() {
        // Nulled before the superclass clears disposables so any callback still arriving sees no
        // view.
        view = null;
        super.clearDisposables();
    }

}
