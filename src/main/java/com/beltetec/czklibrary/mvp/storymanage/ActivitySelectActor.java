/*
 * Shows a story's actors in a two-column grid so one can be picked and returned to the caller, and
 * offers create, edit and delete. An ActorPresenter built lazily from the story id loads the
 * actors on every onResume, so changes made on the create and edit screens appear on return. The
 * presenter delivers results through setAllActorData and deleteActorOk. Picking an actor puts it
 * in the result intent with code 121 and leaves through onBackPressedForResult.
 */
package com.beltetec.czklibrary.mvp.storymanage;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.ActorAdapter;
import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.mvp.author5.ActorContract;
import com.beltetec.czklibrary.mvp.author5.ActorPresenter;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.view.decoration.GridSpacingItemDecoration;

import java.util.List;

/**
 * 编辑演员
 */
public class ActivitySelectActor extends BaseAuthorStoryMainActivity implements ActorContract.View2 {

    private RecyclerView actorList;
    private ActorAdapter actorAdapter;

    private ActorPresenter actorPresenter;

    public ActorPresenter getActorPresenter() {
        // Built on first use from the story id, so story must already be loaded.
        if (actorPresenter == null) {
            actorPresenter = new ActorPresenter(this, story.getId());
        }
        return actorPresenter;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_edit_actor;
    }

    @Override
    protected void findViews() {
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.czk_title_actor);
        actorList = findViewById(R.id.rv_list);
        actorList.setLayoutManager(new GridLayoutManager(context, 2));
        // Two columns, matching the GridLayoutManager span count set just above.
        actorList.addItemDecoration(new GridSpacingItemDecoration(
                2, 0, 20, 70
        ));
        actorAdapter = new ActorAdapter(context, null, getImageLoader());
        actorAdapter.setListener(new ActorAdapter.ActorListener() {
            @Override
            public void onEditClick(View v, UiAuthorActorData actorData) {
                ActivityNavigator.openEditActor(context, getStoryFromCache(), actorData);
            }

            @Override
            public void onDeleteClick(View v, UiAuthorActorData actorData) {
                getActorPresenter().deleteActor(actorData);
            }

            @Override
            public void onItemClick(View v, UiAuthorActorData actorData) {
                onActorSelect(actorData);
            }

            @Override
            public int getColorForStyle(String s) {
                // Looks up the entry for s in the story presenter's list source with no null
                // check, so s must be a key that source holds.
                return getAuthorStoryPresenter().getRepository().getListSource().get(s).getColor();
            }
        });
        actorList.setAdapter(actorAdapter);
    }

    public void onActorSelect(UiAuthorActorData actorData) {
        // The actor travels under the extra key "INTENT_STORY_ACTOR_EDIT_DATA" with result code
        // 121. The key is still set when actorData is null.
        Intent backIntent = new Intent();
        backIntent.putExtra("INTENT_STORY_ACTOR_EDIT_DATA", actorData);
        setResult(121, backIntent);
        onBackPressedForResult();
    }

    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_create_new).setOnClickListener(this);
    }

    @Override
    protected void doBusiness() {

    }

    @Override
    protected void onViewClick(View v, int id) {
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.ll_create_new) {
            openCreateActor();
        }
    }

    private void openCreateActor() {
        ActivityNavigator.openCreateActor(context, getStoryFromCache());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // shouldRefresh always returns true here, so each resume, including return from the create
        // or edit screen, reloads the list.
        if (shouldRefresh()) {
            getActorPresenter().loadActors();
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
        showMessage(errorMsg);
    }

    @Override
    public void setAllActorData(List<UiAuthorActorData> actorDatas) {
        if (actorAdapter != null) {
            actorAdapter.setItems(actorDatas, true);
        }
    }

    @Override
    public void createNewActorOk(UiAuthorActorData newData) {

    }

    @Override
    public void createNewActorError(String errorMsg) {

    }

    @Override
    public void updateActorOk(UiAuthorActorData updateData) {

    }

    @Override
    public void updateActorError(String errorMsg) {

    }

    @Override
    public void deleteActorOk(UiAuthorActorData deleteData) {
        // After a delete the full list is reloaded instead of removing the row locally.
        getActorPresenter().loadActors();
    }

    @Override
    public void deleteActorError(String errorMsg) {
        showMessage(errorMsg);
    }

    @Override
    public void onBackPressed() {
        // With no actors, back returns a null actor as the result, so the caller still gets result
        // 121.
        if (actorAdapter != null && actorAdapter.getItemCount() == 0) {
            onActorSelect(null);
        } else {
            super.onBackPressed();
        }
    }
}
