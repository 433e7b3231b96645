/*
 * Edit variant of the chapter-creation screen. It loads the chapter from saved state or the intent
 * and fixes its sequence. It shows the charges toggle only for a charged story, fills the name,
 * and on commit sends an updated copy through the story presenter.
 */
package com.beltetec.czklibrary.mvp.storymanage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.author.UiAuthorChapterData;

/**
 * 编辑章节信息
 */
public class ActivityEditChapterInfo extends ActivityCreateNewChapter {
    protected UiAuthorChapterData chapterData;

    @Override
    protected boolean loadArguments(Bundle arg) {
        if (arg != null) {
            chapterData = arg.getParcelable("INTENT_STORY_CHAPTER_EDIT_DATA");
        } else {
            chapterData = getIntent().getParcelableExtra("INTENT_STORY_CHAPTER_EDIT_DATA");
        }
        // Returns false when no chapter was passed. Otherwise it sets the sequence before the
        // parent's argument loading.
        if (chapterData == null)
            return false;
        setSequese(chapterData.getSequence());
        return super.loadArguments(arg);
    }

    @Override
    protected void saveArguments(Bundle outState) {
        super.saveArguments(outState);
        outState.putParcelable("INTENT_STORY_CHAPTER_EDIT_DATA", chapterData);
    }

    @Override
    protected void findViews() {
        super.findViews();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.czk_change_chapter_info);

        commitView.setText(R.string.czk_commit_change_chapter);
        // The charges row shows only when the cached story charges, and the checkbox starts from
        // the chapter's current flag.
        payLayout.setVisibility(getStoryFromCache().isCharges() ? View.VISIBLE : View.GONE);
        payCheckBox.setChecked(chapterData.isCharges());
    }

    @Override
    protected void doBusiness() {
        super.doBusiness();
        populateForm(chapterData);
    }

    //不能更改序列号
    @Override
    protected boolean isNumberingEnabled() {
        // Turns the parent's sequence numbering off, so the chapter keeps its position.
        return false;
    }

    @Override
    protected int getDefaultPosition(int len) {
        // Sequence is 1-based and position 0-based. Sequence 3 gives position 2, and a null
        // sequence gives 0.
        return chapterData.getSequence() == null ? 0 : (chapterData.getSequence() - 1);
    }

    //填充表单
    protected void populateForm(UiAuthorChapterData chapter) {
        nameEdit.setText(chapter.getName());
    }

    @Override
    protected void commitChapter() {
        // Stops early when canStoryEdit refuses the edit.
        if (!canStoryEdit()) {
            return;
        }
        String name = nameEdit.getText().toString().trim();
        if (!checkName(name)) {
            return;
        }
        // Copies the passed chapter and overwrites the name and sequence.
        UiAuthorChapterData data=new UiAuthorChapterData().copy(chapterData,true);
        data.setName(name);
        data.setSequence(getSequese());

        // The charge flag is written only while its row is visible, so for free stories the copied
        // value stays.
        if (payLayout.isShown()) {
            data.setCharges(payCheckBox.isChecked());
        }

        getAuthorStoryPresenter().updateChapter(data);
    }

    //更新章节成功
    @Override
    public void updateChapterOk(UiAuthorChapterData chapter) {
        showToastRes(R.string.czk_change_ok);
        // Returns to the previous screen after the update succeeds.
        onBackPressed();
    }
}
