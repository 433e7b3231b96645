/*
 * Base activity for screens that edit one story: it reads the story from saved state or the
 * launching intent, saves it back under the same key, and lazily builds an AuthorChapterPresenter
 * for that story's id. Chapter and recovery callbacks are empty no-ops for subclasses.
 * canStoryEdit and canChapterEdit gate editing on status values, showing a toast when they refuse.
 * The story status comes from the presenter repository's copy, not from the stored field.
 */
package com.beltetec.czklibrary.mvp.storymanage;

import android.os.Bundle;

import com.beltetec.czklibrary.data.author.UiAuthorChapterData;
import com.beltetec.czklibrary.data.author.UiAuthorRecoveryData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.author5.AuthorChapterPresenter;
import com.beltetec.czklibrary.mvp.author5.ChapterContract;

import java.util.List;

/**
 * 创作作品界面基类
 */
public abstract class BaseAuthorStoryMainActivity extends BaseAuthorMainActivity implements ChapterContract.ChapterView {
    /**
     * Set by loadArguments and written back by saveArguments; getStoryFromCache and the chapter
     * presenter both key off it.
     */
    protected UiAuthorStoryData story;


    private AuthorChapterPresenter presenter;

    /**
     * 从缓存中获取
     */
    protected UiAuthorStoryData getStoryFromCache(){
        // Looks up story through the StoryPresenter's current repository; canStoryEdit reads its
        // status from this result.
        return getAuthorPresenter().getCurrentRepository().resolveStory(story);
    }

    @Override
    protected boolean loadArguments(Bundle savedInstanceState) {
        UiAuthorStoryData data;
        // Saved state is read first, so a recreated activity keeps the story it had saved.
        if (savedInstanceState != null) {
            data = savedInstanceState.getParcelable("INTENT_STORY_EDIT_DATA");
        } else {
            data = getIntent().getParcelableExtra("INTENT_STORY_EDIT_DATA");
        }
        story = data;
        if (data == null) {
            // With no story from either source it returns false and skips the parent's argument
            // loading.
            return false;
        }
        return super.loadArguments(savedInstanceState);
    }

    @Override
    protected void saveArguments(Bundle outState) {
        super.saveArguments(outState);
        // Uses the same key that loadArguments reads, so recreation restores this story.
        outState.putParcelable("INTENT_STORY_EDIT_DATA", story);
    }

    public AuthorChapterPresenter getAuthorStoryPresenter() {
        // Built once from story's id, so loadArguments must have set story before the first call.
        if (presenter == null) {
            presenter = new AuthorChapterPresenter(this, story.getId());
        }
        return presenter;
    }

    @Override
    protected void uiDestroy() {
        super.uiDestroy();
        if (presenter != null) {
            // Detaches with shouldKeepPresenter's answer after the parent's presenter teardown,
            // then drops the reference.
            presenter.detachWithClear(shouldKeepPresenter());
            presenter = null;
        }
    }

    /**
     * Defaults to false; a subclass returns true to ask detachWithClear to keep the presenter.
     */
    protected boolean shouldKeepPresenter() {
        return false;
    }

    @Override
    public void getStoryDetailOk(UiStoryData backData) {
    }

    @Override
    public void getStoryDetailError(String error) {

    }

    @Override
    public void notifyDataOk(int pageIndex, List<UiAuthorChapterData> datas) {

    }

    @Override
    public void notifyRecoveryDataOk(List<UiAuthorRecoveryData> datas) {

    }

    @Override
    public void recoveryChapterOk(UiAuthorRecoveryData data) {

    }

    @Override
    public void recoveryChapterError(String error) {

    }

    @Override
    public void createNewChapterOk(UiAuthorChapterData newData) {
    }

    @Override
    public void createNewChapterError(String error) {

    }

    @Override
    public void updateChapterOk(UiAuthorChapterData updateData) {

    }

    @Override
    public void updateChapterError(String error) {

    }

    @Override
    public void deleteChapterOk(UiAuthorChapterData deleteData) {

    }

    @Override
    public void deleteChapterError(String error) {

    }

    @Override
    public void commitChapterOk(UiAuthorChapterData data) {

    }

    @Override
    public void commitChapterError(String error) {

    }

    public boolean canStoryEdit() {
        UiAuthorStoryData data=getStoryFromCache();
        UiAuthorStoryData.Type type =data.getStatusType();
        // A FINISH status shows the "finished" toast and returns false, and CLOSE does the same
        // with its own message. Any other type returns true.
        if (type == UiAuthorStoryData.Type.FINISH) {
            //完结
            showToast("作品已完结，暂不可编辑");
        }else if ( type == UiAuthorStoryData.Type.CLOSE) {
            //关闭
            showToast("作品已关闭，暂不可编辑");
        }else {
            return true;
        }
        return false;
    }

    protected boolean canChapterEdit(UiAuthorChapterData data) {
        // A null chapter is refused with no toast.
        if(data==null){
            return false;
        }
        // Only SUBMITTED blocks editing; the toast tells the user to withdraw the submission
        // first.
        if (data.getStatusType() == UiAuthorChapterData.Type.SUBMITTED) {
            showToast("当前章节已提交，请取消提交后再次编辑");
        }else{
            return true;
        }
        return false;
    }
}
