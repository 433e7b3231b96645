/*
 * Shows a story's scenes in a two-column grid so one can be picked and returned to the caller, and
 * offers create, edit, delete and an empty choice. A ScenePresenter built lazily from the story id
 * reloads all scenes on every onResume, and the results arrive in setAllSceneData. onSceneSelect
 * puts the chosen scene, or null for the empty choice, in the result intent with code 123 and
 * leaves through onBackPressedForResult. ActivityEditStoryboardCache, which opens this screen with
 * request 122, checks for that result code.
 */
package com.beltetec.czklibrary.mvp.storymanage;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.SceneAdapter;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.mvp.author5.SceneContract;
import com.beltetec.czklibrary.mvp.author5.ScenePresenter;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.view.decoration.GridSpacingItemDecoration;

import java.util.List;

/**
 * 编辑场景
 */
public class ActivitySelectScene extends
        BaseAuthorStoryMainActivity implements SceneContract.SceneView {

    private RecyclerView sceneList;
    private SceneAdapter sceneAdapter;

    private ScenePresenter scenePresenter;


    public ScenePresenter getScenePresenter() {
        // Built on first use from the story id, so story must already be loaded.
        if (scenePresenter == null) {
            scenePresenter = new ScenePresenter(this, story.getId());
        }
        return scenePresenter;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_edit_scene;
    }

    @Override
    protected void findViews() {
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.czk_title_scene);
        sceneList = findViewById(R.id.rv_list);
        sceneList.setLayoutManager(new GridLayoutManager(context, 2));
        sceneList.addItemDecoration(
                new GridSpacingItemDecoration(2, 6, 0, 10));
        // Each cell width is half of the screen width minus 6. For example, a 1080-pixel-wide
        // display gives (1080 - 6) / 2 = 537.
        int itemScreenW = (getWindowManager().getDefaultDisplay().getWidth() - 6) / 2;
        sceneAdapter = new SceneAdapter(context, null, getImageLoader(),
                itemScreenW);
        sceneAdapter.setListener(new SceneAdapter.SceneActionListener() {

            @Override
            public void onEdit(View v, UiAuthorSceneData sceneData) {
                ActivityNavigator.openEditScene(context, getStoryFromCache(), sceneData);
            }

            @Override
            public void onDelete(View v, UiAuthorSceneData sceneData) {
                getScenePresenter().deleteScene(sceneData);
            }

            @Override
            public void onItemClick(View v, UiAuthorSceneData sceneData) {
                onSceneSelect(sceneData);
            }

        });
        sceneList.setAdapter(sceneAdapter);
    }

    public void onSceneSelect(UiAuthorSceneData sceneData) {
        // The scene travels under "INTENT_STORY_SCENE_EDIT_DATA", the same key the storyboard
        // editor reads back.
        Intent backIntent = new Intent();
        backIntent.putExtra("INTENT_STORY_SCENE_EDIT_DATA", sceneData);
        setResult(123, backIntent);
        onBackPressedForResult();
    }

    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.add_scene).setOnClickListener(this);
        findViewById(R.id.set_empty_scene).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v, int id) {
        if (id == R.id.iv_back) {    //返回
            onBackPressed();
        } else if (id == R.id.add_scene) {
            openAddScene();
        } else if (id == R.id.set_empty_scene) {
            selectEmptyScene();
        }
    }

    private void selectEmptyScene() {
        // Returns null as the chosen scene, so storyboards assigned from it get a null scene.
        onSceneSelect(null);
    }

    private void openAddScene() {
        ActivityNavigator.openCreateScene(context, getStoryFromCache());
    }

    @Override
    protected void doBusiness() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // shouldRefresh always returns true here, so each resume, including return from the create
        // or edit screen, reloads all scenes.
        if (shouldRefresh()) {
            getScenePresenter().loadAllScenes();
        }
    }

    @Override
    public void onBackPressed() {
        // With no scenes, back returns the empty choice, so the caller still gets result 123.
        if (sceneAdapter != null && sceneAdapter.getItemCount() == 0) {
            selectEmptyScene();
        } else {
            super.onBackPressed();
        }
    }

    protected boolean shouldRefresh() {
        //是否需要刷新
        return true;
    }

    @Override
    protected void uiDestroy() {
    }


    @Override
    public void loadError(String errorMsg) {

    }

    @Override
    public void setAllSceneData(List<UiAuthorSceneData> sceneDatas) {
        if (sceneAdapter != null) {
            sceneAdapter.setItems(sceneDatas, true);
        }
    }

    @Override
    public void createNewSceneOk(UiAuthorSceneData newData) {

    }

    @Override
    public void createNewSceneError(String errorMsg) {

    }

    @Override
    public void updateSceneOk(UiAuthorSceneData updateData) {

    }

    @Override
    public void updateSceneError(String errorMsg) {

    }

    @Override
    public void deleteSceneOk(UiAuthorSceneData deleteData) {
        // After a delete the full scene list is reloaded instead of removing the cell locally.
        getScenePresenter().loadAllScenes();
    }

    @Override
    public void deleteSceneError(String errorMsg) {
        showMessage(errorMsg);
    }

}
