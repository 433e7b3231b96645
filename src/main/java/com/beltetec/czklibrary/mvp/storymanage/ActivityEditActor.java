/*
 * Edit variant of the actor-creation screen. It reads the actor to edit from saved state or the
 * intent, fills the name, image resource and style from the newest copy in the story repository,
 * and on commit sends an updated copy to updateActor instead of creating a new actor. Success
 * shows a toast and goes back.
 */
package com.beltetec.czklibrary.mvp.storymanage;

import android.os.Bundle;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.data.author.UiAuthorResData;

/**
 * 编辑某演员
 */
public class ActivityEditActor extends ActivityCreateActor {
    protected UiAuthorActorData actorData;

    // 优先取故事中最新的演员数据，没有则用传入的数据
    protected UiAuthorActorData showImagePicker() {
        // Despite its name, this returns the actor to edit. It looks the actor up by id in the
        // repository and falls back to the passed-in data when the repository has none.
        UiAuthorActorData data = getAuthorStoryPresenter().getRepository().getChapterSource().get(actorData.getId());
        return data == null ? actorData : data;
    }

    @Override
    protected boolean loadArguments(Bundle arg) {
        // Saved state is preferred over the intent. A missing actor returns false before the
        // parent loads its own arguments.
        if (arg != null) {
            actorData = arg.getParcelable("INTENT_STORY_ACTOR_EDIT_DATA");
        } else {
            actorData = getIntent().getParcelableExtra("INTENT_STORY_ACTOR_EDIT_DATA");
        }
        if (actorData == null)
            return false;

        return super.loadArguments(arg);
    }

    @Override
    protected void saveArguments(Bundle outState) {
        super.saveArguments(outState);
        // Kept in saved state so a recreated screen can edit the same actor.
        outState.putParcelable("INTENT_STORY_ACTOR_EDIT_DATA", actorData);
    }

    @Override
    protected void doBusiness() {
        super.doBusiness();
        populateForm(showImagePicker());
    }

    //填充表单
    private void populateForm(UiAuthorActorData actor) {
        if (actor == null)
            return;

        nameEdit.setText(actor.getName());
        // Only the id is set on the resource, and the parent's setResource takes it from there.
        UiAuthorResData res = new UiAuthorResData();
        res.setId(actor.getResource());
        setResource(res);
        // The stored style id is mapped to a colour through the repository, so the matching swatch
        // shows as selected.
        styleAdapter.selectColor(getAuthorStoryPresenter().getRepository().getListSource().findColor(actor.getStyle()));// 选中演员的风格
    }

    @Override
    protected void createActor() {
        String name = nameEdit.getText().toString().trim();
        if (!checkName(name)||!hasImage()) {
            return;
        }

        // Copies the newest actor and overwrites only the name, resource and style. With no colour
        // selected the style becomes null.
        UiAuthorActorData actor = new UiAuthorActorData().copy(showImagePicker(), true);
        actor.setName(name);
        actor.setResource(selectedRes.getId());
        actor.setStyle(styleAdapter.getSelectedColor() == null ? null : styleAdapter.getSelectedColor().getId());
        getActorPresenter().updateActor(actor);
    }


    //编辑演员成功
    @Override
    public void updateActorOk(UiAuthorActorData actor) {
        showToast(getString(R.string.czk_update_ok));
        onBackPressed();
    }

    @Override
    public void updateActorError(String error) {
        // Shows a fixed failure message and keeps the screen open.
        showToast(getString(R.string.czk_update_error));
    }
}
