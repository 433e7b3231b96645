/*
 * Edit variant of the scene-creation screen. It loads the scene from saved state or the intent,
 * fills the name and image from the newest copy in the story repository, and its submit sends an
 * updated copy to updateScene instead of creating a scene. Success or failure shows a fixed
 * message, and success goes back.
 */
package com.beltetec.czklibrary.mvp.storymanage;

import android.os.Bundle;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.author.UiAuthorResData;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;

/**
 * 编辑场景
 */
public class ActivityEditScene extends ActivityCreateScene {
    protected UiAuthorSceneData sceneData;

    // 优先取故事中最新的场景数据，没有则用传入的数据
    protected UiAuthorSceneData getCurrentScene() {
        // Looks the scene up by id in the repository and falls back to the passed-in data when it
        // is absent.
        UiAuthorSceneData data = getAuthorStoryPresenter().getRepository().getPagedSource().get(sceneData.getId());
        return data == null ? sceneData : data;
    }

    @Override
    protected boolean loadArguments(Bundle arg) {
        if (arg != null) {
            sceneData = arg.getParcelable("INTENT_STORY_SCENE_EDIT_DATA");
        } else {
            sceneData = getIntent().getParcelableExtra("INTENT_STORY_SCENE_EDIT_DATA");
        }

        // A missing scene returns false before the parent loads its own arguments.
        if (sceneData == null)
            return false;

        return super.loadArguments(arg);
    }

    @Override
    protected void saveArguments(Bundle outState) {
        super.saveArguments(outState);
        outState.putParcelable("INTENT_STORY_SCENE_EDIT_DATA", sceneData);
    }

    @Override
    protected void doBusiness() {
        super.doBusiness();
        populateForm(getCurrentScene());
    }

    //填充表单
    private void populateForm(UiAuthorSceneData sceneData) {
        if (sceneData == null) {
            return;
        }
        nameInput.setText(sceneData.getName());
        // Only the id is set. setSceneRes shows the image and clears any local file, so an
        // unchanged image is not uploaded again.
        UiAuthorResData res = new UiAuthorResData();
        res.setId(sceneData.getResource());
        setSceneRes(res);
    }
    //提交
    @Override
    protected void submit() {
        String name = nameInput.getText().toString().trim();
        if (!validateName(name)) {
            return;
        }
        //没选择一个场景
        if (selectEmptyScene() == false) {
            return;
        }
        // Copies the newest scene and overwrites only the name and resource. Other fields, such as
        // music, keep their copied values.
        UiAuthorSceneData data=new UiAuthorSceneData().copy(getCurrentScene(),true);
        data.setName(name);
        data.setResource(sceneRes.getId());
        getScenePresenter().updateScene(data);
    }


    @Override
    public void updateSceneOk(UiAuthorSceneData scene) {
        showToastRes(R.string.czk_update_ok);
        // Returns to the previous screen after the update succeeds.
        onBackPressed();
    }

    @Override
    public void updateSceneError(String error) {
        // Shows a fixed failure message and keeps the screen open.
        showToastRes(R.string.czk_update_error);
    }
}
