/*
 * Loads a story's chapter contents page by page from the shared StoryCache and passes each loaded
 * page to the view on the main thread. Each call to getChapterStore or getChapter looks the story
 * up in StoryCache.getInstance again. loadChapters fetches only pages the store reports as not
 * loaded.
 */
package com.beltetec.czklibrary.mvp.chapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.mvp.base.TypedPresenter;
import com.beltetec.czklibrary.mvp.story.StoryChapterCache;

import java.util.List;

/**
 * 目录
 */
public class ChapterPresenter extends TypedPresenter<ChapterContract.ChapterView> {
    private boolean loading=false;


    public ChapterPresenter(ChapterContract.ChapterView target) {
        super(target);
    }

    public StoryChapterCache getChapterStore(String storyId) {
        return StoryCache.getInstance().getStoryPages(storyId);
    }

    public UiStoryChapterData getChapter(String storyId, int chapter) {
        if(storyId == null){
            return null;
        }
        // chapter is a sequence number given to getChapterBySequence, and the store StoryCache
        // returns must not be null.
        return StoryCache.getInstance().getStoryPages(storyId).getChapterBySequence(chapter);
    }

    /**
     * The detached flag also works as a busy guard: a call is ignored while it is set, and it is
     * cleared on success, on error, or at once when the page is already loaded.
     */
    public void loadChapters(String storyId, int page) {
        if (storyId == null || isDetached()) {return;}
        setDetached(true);
        if (getChapterStore(storyId).isPageNotLoaded(page)) {
            // Only a page the store has not loaded is fetched; otherwise the busy flag is cleared
            // at once and the view gets nothing.
            getChapterStore(storyId).loadPage(page)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<UiStoryChapterData>>() {
                        @Override
                        public void accept(List<UiStoryChapterData> list) {
                            // If the view has gone, the loaded list is dropped, but the flag is
                            // still cleared.
                            if (target != null) {
                                target.addData(list);
                            }
                            setDetached(false);
                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Errors reach neither the view nor its ErrorView2 methods; clearing
                            // the flag only lets a later call try again.
                            setDetached(false);
                        }
                    });
        } else {
            setDetached(false);
        }
    }

}
