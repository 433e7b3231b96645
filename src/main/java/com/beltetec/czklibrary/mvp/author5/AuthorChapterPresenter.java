/*
 * Drives the chapter editing screen for one author id. It fetches that author's AuthorChapterCache
 * from the current AuthorCenter entry once, calls its Observable operations, and hands each result
 * or error to the ChapterView on the main thread. Chapter list, recovery list, draft recovery and
 * chapter creation share one inherited flag as a busy guard, so while one of them is pending the
 * others return at once. Story detail, update, delete and commit are not guarded and can overlap.
 * Callbacks check the view for null because clearDisposables drops it, and detachWithClear can
 * also empty the cache.
 */
package com.beltetec.czklibrary.mvp.author5;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.author.UiAuthorChapterData;
import com.beltetec.czklibrary.data.author.UiAuthorRecoveryData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.author2.AuthorChapterCache;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 作品-章节 编辑presenter
 *
 */
public class AuthorChapterPresenter extends AuthorPresenterBase {

    /**
     * Set to null by clearDisposables; every callback checks it before use, so results arriving
     * after teardown are dropped.
     */
    private ChapterContract.ChapterView view;
    private String authorId;
    private AuthorChapterCache repository;

    public String getAuthorId() {
        return authorId;
    }

    public AuthorChapterPresenter(ChapterContract.ChapterView view, String authorId) {
        this.view = view;
        this.authorId = authorId;
    }

    public AuthorChapterCache getRepository() {
        // Resolved once from whatever AuthorStoryPresenter AuthorCenter holds at the first call;
        // later changes to AuthorCenter's current entry are not seen by this presenter.
        if (repository == null) {
            repository = getCurrentRepository().getStoryHolder(authorId);
        }
        return repository;
    }

    public void loadStoryDetail(){
        // Not guarded by the busy flag, so repeated calls each subscribe; a failure shows the
        // czk_story_info_error string instead of the throwable's message.
        getRepository().loadStory().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UiStoryData>() {
                    @Override
                    public void accept(UiStoryData uiStoryData) {
                        if (view!=null){
                            view.getStoryDetailOk(uiStoryData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view!=null){
                            view.getStoryDetailError(getString(R.string.czk_story_info_error));
                        }
                    }
                });
    }

    /**
     * Returns the cached chapter for the sequence if present. On a miss it starts loadChapters and
     * still returns null, so the caller gets the data later through notifyDataOk. If a guarded
     * request is already pending, that reload is skipped.
     */
    public UiAuthorChapterData getChapter(int sequence){
        UiAuthorChapterData d = getRepository().getChapterBySequence(sequence);
        if(d == null){
            loadChapters();
        }
        return d;
    }

    public void loadChapters() {
        // Shares the busy flag with loadRecoveryData, recoverChapter and createChapter: a call
        // while any of them is pending does nothing and reports nothing to the view.
        if (isDetached()) {
            return;
        }
        // Set before subscribing and cleared in both callbacks; without that clearing, every
        // guarded method would stay blocked after the first request.
        setDetached(true);
        getRepository().loadAllChapters()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UiAuthorChapterData>>() {
                    @Override
                    public void accept(List<UiAuthorChapterData> list) {
                        // 绑定
                        if (view != null) {
                            // The count passed is the full list size, so an empty list reports 0
                            // with an empty list rather than an error.
                            view.notifyDataOk(list.size(),list);
                        }
                        setDetached(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            // The view gets a fixed message here, not the throwable's text.
                            view.loadError( "获取章节数据失败");
                        }
                        setDetached(false);
                    }
                });
    }

    /**
     * 加载恢复数据
     *
     */
    public void loadRecoveryData() {
        if (isDetached()) {
            return;
        }
        setDetached(true);
        // Results go to notifyRecoveryDataOk; on failure the raw throwable message, which may be
        // null, goes to loadError.
        getRepository().loadRecoveries()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UiAuthorRecoveryData>>() {
                    @Override
                    public void accept(List<UiAuthorRecoveryData> list) {
                        // 绑定
                        if (view != null) {
                            view.notifyRecoveryDataOk(list);
                        }
                        setDetached(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.loadError( throwable.getMessage());
                        }
                        setDetached(false);
                    }
                });
    }

    /**
     * 恢复草稿
     */
    public void recoverChapter(UiAuthorRecoveryData recoveryData) {
        // A null draft returns before the flag is touched, so it never blocks other guarded calls.
        if (recoveryData == null|| isDetached()) {
            return;
        }
        setDetached(true);
        // On success the view receives what saveRecovery emits, not the argument that was passed
        // in.
        getRepository().saveRecovery(recoveryData)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UiAuthorRecoveryData>() {
                    @Override
                    public void accept(UiAuthorRecoveryData uiAuthorRecoveryData) {
                         if(view!=null){
                             view.recoveryChapterOk(uiAuthorRecoveryData);
                         }
                         setDetached(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if(view!=null){
                            view.recoveryChapterError(throwable.getMessage());
                        }
                        setDetached(false);
                    }
                });

    }

    public void createChapter(UiAuthorChapterData chapterData) {
        // Guarded like the other loading calls. The chapter passed in is handed to the
        // repository's loadChapter, and whatever it emits is reported as the newly created
        // chapter.
        if (chapterData == null || isDetached()) {
            return;
        }
        setDetached(true);
        getRepository().loadChapter(chapterData)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UiAuthorChapterData>() {
                    @Override
                    public void accept(UiAuthorChapterData uiAuthorChapterData) {
                        if (view != null) {
                            view.createNewChapterOk(uiAuthorChapterData);
                        }
                        setDetached(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        if (view != null) {
                            view.createNewChapterError(throwable.getMessage());
                        }
                        setDetached(false);
                    }
                });
    }

    /**
     * Not guarded by the busy flag, so an update can run alongside a pending load or create; a
     * null argument is ignored without any view callback.
     */
    public void updateChapter(UiAuthorChapterData data) {
        if (data == null) {
            return;
        }
        getRepository().updateChapter(data)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UiAuthorChapterData>() {
                    @Override
                    public void accept(UiAuthorChapterData uiAuthorChapterData) {
                        if (view != null) {
                            view.updateChapterOk(uiAuthorChapterData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        if (view != null) {
                            view.updateChapterError(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Same unguarded pattern as updateChapter; the view receives the chapter emitted by
     * deleteChapter, with the stack trace printed on failure before the error callback.
     */
    public void deleteChapter(UiAuthorChapterData data) {
        if (data == null) {
            return;
        }
        getRepository().deleteChapter(data)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UiAuthorChapterData>() {
                    @Override
                    public void accept(UiAuthorChapterData uiAuthorChapterData) {
                        if (view != null) {
                            view.deleteChapterOk(uiAuthorChapterData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        if (view != null) {
                            view.deleteChapterError(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * haContent is passed unchanged to saveChapter; like update and delete, this call ignores the
     * busy flag and returns on a null chapter.
     */
    public void commitChapter(UiAuthorChapterData data, boolean haContent) {
        if (data == null) {
            return;
        }
        getRepository().saveChapter(data, haContent)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UiAuthorChapterData>() {
                    @Override
                    public void accept(UiAuthorChapterData data) {
                        if (view != null) {
                            view.commitChapterOk(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        if (view != null) {
                            view.commitChapterError(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void clearDisposables() {
        // The view is dropped before the base cleanup, so any callback still delivered afterwards
        // finds null and skips the view.
        this.view = null;
        super.clearDisposables();
    }

    public void detachWithClear(boolean needDispose){
        // With needDispose true the chapter cache is cleared as well; if none was resolved yet,
        // getRepository creates it here just to clear it.
        if(needDispose){
            getRepository().clear();
        }
        clearDisposables();
    }



}
