/*
 * Reuses the story-creation form to edit an existing story: the story arrives by intent or saved
 * state, fills the form, and on submit is sent as an edited copy to updateStory. Each access
 * resolves the stored story against the current repository through getEditStory. A cover chosen as
 * a new file is uploaded first instead of sending the update here. Success shows a toast and
 * closes the screen.
 */
package com.beltetec.czklibrary.mvp.storymanage;

import android.os.Bundle;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.author.UiAuthorCatalogType;
import com.beltetec.czklibrary.data.author.UiAuthorResData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryData;

import java.util.List;

public class ActivityEditStoryInfo extends ActivityCreateNewStory {

    private UiAuthorStoryData storyData;

    private UiAuthorStoryData getEditStory() {
        return getAuthorPresenter().getCurrentRepository().resolveStory(storyData);
    }

    @Override
    protected boolean loadArguments(Bundle savedInstanceState) {

        // Saved state takes precedence, so a recreated screen edits the same story; without a
        // story, false is returned before the parent's argument loading runs.
        if (savedInstanceState != null) {
            storyData = savedInstanceState.getParcelable("INTENT_STORY_EDIT_DATA");
        } else {
            storyData = getIntent().getParcelableExtra("INTENT_STORY_EDIT_DATA");
        }
        if (storyData == null) {
            return false;
        }
        return super.loadArguments(savedInstanceState);
    }

    @Override
    protected void saveArguments(Bundle outState) {
        super.saveArguments(outState);
        // Stored under the key loadArguments reads back.
        outState.putParcelable("INTENT_STORY_EDIT_DATA", storyData);
    }

    @Override
    protected void findViews() {
        super.findViews();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.czk_title_story_info_edit);
        ((TextView) findViewById(R.id.tv_commit)).setText(R.string.czk_commit);
    }

    @Override
    protected void submit() {
        String name = nameInput.getText().toString()
                .trim();
        String desc = descInput.getText().toString()
                .trim();


        if (!validateName(name)) {
            return;
        }

        if (!validateDesc(desc)) {
            return;
        }

        if (catalogType == null) {
            showToast(R.string.czk_please_select_story_type);
            return;
        }

        // With no cover resource but a chosen file, the file is uploaded and submit stops; the
        // update is not sent from this branch.
        if (coverRes == null) {
            if (coverFile == null) {
                showToast(R.string.czk_please_select_story_cover);
                return;
            } else {
                uploadFile(name);
                return;
            }
        }

        // The form's fields overwrite a copy of the resolved story; the result arrives at
        // updateStoryOk or updateStoryError.
        UiAuthorStoryData copy = new UiAuthorStoryData().copy(getEditStory(), true);

        copy.setName(name);
        copy.setDescription(desc);
        copy.setCategory(catalogType.getSlug());
        copy.setResource(coverRes.getId());

        getAuthorPresenter()
                .updateStory(copy);


    }

    @Override
    public void updateStoryOk(UiAuthorStoryData data) {
        showToast(getString(R.string.czk_story_change_info_ok));
        hideLoading();
        onBackPressed();
    }

    @Override
    public void updateStoryError(String msg) {
        showToast(getString(R.string.czk_story_change_info_error));
        hideLoading();
    }

    @Override
    protected void doBusiness() {
        super.doBusiness();
        fillForm(getEditStory());
    }

    private void fillForm(UiAuthorStoryData data) {
        if (data != null) {
            nameInput.setText(data.getName());
            descInput.setText(data.getDescription());

            typeText.setText(data.getCategoryName());

            // The current cover is wrapped as a resource holding only its id, so submit has a
            // non-null coverRes even when no new cover is picked.
            UiAuthorResData res = new UiAuthorResData();
            res.setId(data.getResource());
            setCoverRes(res);
        }
    }

    @Override
    public void setCatalog(List<UiAuthorCatalogType> catalogList) {
        UiAuthorStoryData data = getEditStory();
        String slug = data.getCategory();
        // Selects the catalog entry whose slug matches the story's category; when none matches,
        // catalogType keeps its earlier value, possibly null, and that value is passed on.
        for (UiAuthorCatalogType type : catalogList) {
            if (type.getSlug()
                    .equals(slug)) {
                catalogType = type;
                break;
            }
        }
        setCatalogType(catalogType);
    }
}
