/*
 * Base activity for chapter screens that keeps its own AuthorChapterPresenter, built lazily from
 * story2's id, instead of the parent's presenter, which is keyed by story. Each chapter callback
 * it overrides is an empty no-op for subclasses to fill in. uiDestroy detaches presenter3 using
 * the inherited shouldKeepPresenter choice.
 */
package com.beltetec.czklibrary.mvp.storymanage;

import com.beltetec.czklibrary.data.author.UiAuthorChapterData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.author5.AuthorChapterPresenter;
import com.beltetec.czklibrary.mvp.author5.ChapterContract;

import java.util.List;

/**
 * 创作章节基类
 */
public abstract class BaseAuthorChapterMainActivity extends BaseAuthorStoryMainActivity implements ChapterContract.ChapterView {
    /**
     * Story whose id keys presenter3; it must be non-null before the first getAuthorStoryPresenter
     * call, or story2.getId() throws.
     */
    protected UiAuthorStoryData story2;

    private AuthorChapterPresenter presenter3;

    @Override
    public AuthorChapterPresenter getAuthorStoryPresenter() {
        // Created on first use and reused after that. Because this getter overrides the parent's,
        // the parent's presenter field is never filled through it, so the parent's teardown finds
        // nothing to detach.
        if (presenter3 == null) {
            presenter3 = new AuthorChapterPresenter(this, story2.getId());
        }
        return presenter3;
    }

    @Override
    protected void uiDestroy() {
        // The inherited teardown only reaches its own presenter, so this one is detached here.
        super.uiDestroy();
        if (presenter3 != null) {
            // Passes shouldKeepPresenter(), which is false unless a subclass overrides it, and
            // then drops the reference.
            presenter3.detachWithClear(shouldKeepPresenter());
            presenter3 = null;
        }
    }
    @Override
    public void getStoryDetailOk(UiStoryData backData) {

    }

    @Override
    public void notifyDataOk(int pageIndex, List<UiAuthorChapterData> datas) {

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


}
