/*
 * Loads chapter data for a page through a StoryChapterCache taken from StoryCache and pushes each
 * result to a ChapterPageView on the Android main thread. The model is fetched once and then
 * reused, so the oid passed on later calls has no effect once a model is held. Each of the three
 * load methods uses the inherited detached flag as a busy lock: it returns at once while the flag
 * is set, sets it before subscribing, and clears it in both the success and the error callback.
 * clearDisposables drops the view reference, so results that arrive afterwards reach no view.
 */
package com.beltetec.czklibrary.mvp.page;

import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.mvp.base.BasePresenter;
import com.beltetec.czklibrary.mvp.story.StoryChapterCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class ChapterPagePresenter extends BasePresenter {
  private StoryChapterCache chapterModel;
  private ChapterPageContract.ChapterPageView view;

  public ChapterPagePresenter(ChapterPageContract.ChapterPageView view) {
    this.view = view;
  }



  /**
   * Fetches the model on first use only; if StoryCache returns null the field stays null and the
   * next call asks again.
   */
  public StoryChapterCache getChapterModel(String oid) {
    if (chapterModel == null) {
      chapterModel = StoryCache.getInstance().getStoryPages(oid);
    }
    return chapterModel;
  }

  public void loadChapter(String oid, int position) {
    // A load is already running, so this call is dropped rather than queued.
    if (isDetached()) {
      return;
    }
    setDetached(true);
    // Takes the model's getPreviousChapter result for position with false as second argument; only
    // delivery is switched to the main thread, where the view may be touched.
    getChapterModel(oid).getPreviousChapter(position, false)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer() {
              @Override
              public void accept(Object o) {
                UiStoryChapterData pageData = (UiStoryChapterData) o;
                if (view != null) {
                  view.setCurData(pageData);
                }
                // Cleared after delivery so the next load call is accepted; the error callback
                // does the same, otherwise one failure would block every later load.
                setDetached(false);
              }
            }, new Consumer() {
              @Override
              public void accept(Object o) {
                Throwable throwable = (Throwable) o;
                if (view != null) {
                  // Only the message is forwarded; a throwable without a message passes null to
                  // the view.
                  view.loadError(throwable.getMessage());
                }
                setDetached(false);
              }
            });

  }

  public void loadChapterById(String oid, int position) {
    if (isDetached()) {
      return;
    }
    setDetached(true);
    // Same lock and delivery flow as loadChapter, but uses the model's getNextChapter result for
    // position.
    getChapterModel(oid).getNextChapter(position, false)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer() {
              @Override
              public void accept(Object o) {
                UiStoryChapterData pageData = (UiStoryChapterData) o;
                if (view != null) {
                  view.setCurData(pageData);
                }
                setDetached(false);
              }
            }, new Consumer() {
              @Override
              public void accept(Object o) {
                Throwable throwable = (Throwable) o;
                if (view != null) {
                  view.loadError(throwable.getMessage());
                }
                setDetached(false);
              }
            });

  }

  public void loadChapterWithOptions(String oid, int position, boolean before, int diff) {
    if (isDetached()) {
      return;
    }
    setDetached(true);
    // before and diff pass unchanged to loadChapterRelative; locking and delivery match
    // loadChapter.
    getChapterModel(oid).loadChapterRelative(position, before,diff)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer() {
              @Override
              public void accept(Object o) {
                UiStoryChapterData pageData = (UiStoryChapterData) o;
                if (view != null) {
                  view.setCurData(pageData);
                }
                setDetached(false);
              }
            }, new Consumer() {
              @Override
              public void accept(Object o) {
                Throwable throwable = (Throwable) o;
                if (view != null) {
                  view.loadError(throwable.getMessage());
                }
                setDetached(false);
              }
            });

  }

  public boolean hasPermission(String oid, String chapterid) {
    // Returns the model's isLastChapter answer for chapterid, using the model held since the first
    // call.
    return getChapterModel(oid).isLastChapter(chapterid);
  }

  public boolean hasPurchased(String oid, String chapterid) {
    // Returns the model's isFirstChapter answer for chapterid.
    return getChapterModel(oid).isFirstChapter(chapterid);
  }

  @Override
  public void clearDisposables() {
    // Nulled before super so callbacks that still arrive skip the view update; they still reset
    // the busy flag.
    view = null;
    super.clearDisposables();
  }
}
