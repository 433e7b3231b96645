/*
 * Base activity for the author module that lazily owns one StoryPresenter and meets the story view
 * contract with empty callbacks for subclasses to override. getAuthorPresenter creates the
 * presenter on its first call. uiDestroy clears its disposables and drops it, so a later call
 * builds a new one.
 */
package com.beltetec.czklibrary.mvp.storymanage;

import com.beltetec.czklibrary.data.author.UiAuthorStoryData;
import com.beltetec.czklibrary.mvp.author5.AuthorStoryContract;
import com.beltetec.czklibrary.mvp.author5.StoryPresenter;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;

import java.util.List;

/**
 * 创作模块基类
 */
public abstract class BaseAuthorMainActivity extends BaseMainActivity implements AuthorStoryContract.StoryView {

    /**
     * Null until getAuthorPresenter runs and null again after uiDestroy; subclasses read it
     * directly, so they null-check it.
     */
    protected StoryPresenter authorPresenter;

    public StoryPresenter getAuthorPresenter() {
        if (authorPresenter == null) {
            authorPresenter = new StoryPresenter(this);
        }
        return authorPresenter;
    }

    @Override
    public void setAuthorData(List<UiAuthorStoryData> uiDatas) {

    }

    @Override
    public void createStoryOk(UiAuthorStoryData newData) {
    }

    @Override
    public void createStoryError(String error) {
    }

    @Override
    public void updateStoryOk(UiAuthorStoryData updateData) {
    }

    @Override
    public void updateStoryError(String error) {
    }

    public void deleteStoryOk(UiAuthorStoryData deleteData) {
    }

    public void deleteStoryError(String error) {
    }
    @Override
    protected void uiDestroy() {
        if (authorPresenter != null) {
            authorPresenter.clearDisposables();
            authorPresenter = null;
        }
    }
}
