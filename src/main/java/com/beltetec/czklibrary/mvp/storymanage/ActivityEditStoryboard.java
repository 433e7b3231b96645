/*
 * Lets the user edit the storyboard entries of one chapter: list them, add, copy, edit and delete
 * them, and change their scenes and actors. The chapter arrives in the intent or saved state under
 * one key, and a lazily built StoryboardPresenter, keyed by the story id and chapter id, loads
 * pages of entries into a SwipeEditAdapter. Each change first passes assetEdit, then opens a
 * dialog and hands the result to the presenter. The presenter answers through the View2 callbacks,
 * which show a message and reload or refresh the list. Scrolling swaps the background image for
 * the scene of the entry at the leading edge.
 */
package com.beltetec.czklibrary.mvp.storymanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.SwipeEditAdapter;
import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.data.author.UiAuthorChapterData;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryboardData;
import com.beltetec.czklibrary.mvp.author5.StoryboardContract;
import com.beltetec.czklibrary.mvp.author5.StoryboardPresenter;
import com.beltetec.czklibrary.ui.dialog.MessageDialog;
import com.beltetec.czklibrary.ui.dialog.StoryboardDialogFragment;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.view.LoadRecycleView;
import com.beltetec.czklibrary.view.helper.ItemTouchCallback;
import com.beltetec.czklibrary.view.helper.TouchHelper;

import java.util.List;

/**
 * 功能描述：脚本编辑界面<br/><br/>
 */

public class ActivityEditStoryboard extends BaseAuthorStoryMainActivity
        implements StoryboardContract.View2, LoadRecycleView.LoadListener {

    /**
     * Set in loadArguments and written back in onSaveInstanceState; its id is one of the two keys
     * of the presenter.
     */
    protected UiAuthorChapterData chapter;

    /**
     * Goes through the presenter's repository, so calling this builds the presenter if it does not
     * exist yet.
     */
    protected UiAuthorChapterData getCurrentChapter() {
        return this.getAuthorChapterPresenter().getRepository().getOrCreateChapter(chapter);
    }

    @Override
    protected boolean loadArguments(Bundle savedInstanceState) {
        // Saved state wins over the intent, so a recreated activity uses the chapter it saved, not
        // the intent it was first started with.
        if (savedInstanceState != null) {
            this.chapter = savedInstanceState.getParcelable("INTENT_STORY_CHAPTER_EDIT_DATA");
        } else {
            this.chapter = this.getIntent().getParcelableExtra("INTENT_STORY_CHAPTER_EDIT_DATA");
        }
        // Because of the short-circuit, a missing chapter returns false without calling the
        // superclass's loadArguments.
        return this.chapter != null && super.loadArguments(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key as the intent extra, so loadArguments can read either source the same
        // way.
        outState.putParcelable("INTENT_STORY_CHAPTER_EDIT_DATA", this.chapter);
    }

    private StoryboardPresenter chapterPresenter;

    /**
     * Built on first use from story and chapter, so it must not be called before loadArguments has
     * set both.
     */
    public StoryboardPresenter getAuthorChapterPresenter() {
        if (this.chapterPresenter == null) {

            this.chapterPresenter = new StoryboardPresenter(this,
                    this.story.getId(),
                    this.chapter.getId()
            );
        }
        return this.chapterPresenter;
    }

    @Override
    protected void uiDestroy() {
        super.uiDestroy();
        // Nulling the field after detaching means any later call to getAuthorChapterPresenter
        // builds a fresh presenter.
        if (this.chapterPresenter != null) {
            this.chapterPresenter.detachWithClear(this.shouldKeepPresenter());
            this.chapterPresenter = null;
        }
    }

    @Override
    protected void hideTitleBar() {
        super.hideTitleBar();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The empty body means the superclass's theme step does nothing for this screen.
     */
    @Override
    protected void applyTheme() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_edit_storybord;
    }

    private LoadRecycleView recyclerView;
    private ImageView bgImage;
    private SwipeEditAdapter adapter;
    private View editSceneView;
    private View addStoryboardView;

    @Override
    protected void findViews() {
        ((TextView)this.findViewById(R.id.tv_title)).setText(R.string.czk_title_create_storyboard);
        this.recyclerView = this.findViewById(R.id.rv_list);
        this.bgImage = this.findViewById(R.id.iv_scene);
        this.editSceneView = this.findViewById(R.id.tv_edit_scene);
        this.addStoryboardView = this.findViewById(R.id.ll_add_storyboard);

        this.recyclerView.setLayoutManager(
                new LinearLayoutManager(this)
        );
        // Starts with null data; entries arrive later through resetStoryboardDatas and
        // addStoryboardDatas.
        this.adapter = new SwipeEditAdapter(
                this,
                null,
                this.getImageLoader()
        );

        this.adapter.setListener(new SwipeEditAdapter.EditActionListener() {

            @Override
            public void onChangeScene(View view, UiAuthorStoryboardData item) {
                // The scene and actor pickers open only when assetEdit passes, and both receive
                // the cached story.
                if (assetEdit()) {
                    ActivityNavigator.openSelectScene(activity, getStoryFromCache());
                }
            }

            @Override
            public void onActorClick(View view, UiAuthorStoryboardData data) {
                if (assetEdit()) {
                    ActivityNavigator.openSelectActor(activity, getStoryFromCache());
                }
            }

            @Override
            public UiAuthorActorData findActor(String uuid) {
                return getAuthorChapterPresenter().getActorData(uuid);
            }

            @Override
            public UiAuthorSceneData findScene(String uuid) {
                return getAuthorChapterPresenter().getSceneData(uuid);
            }

            @Override
            public void onCopyAdd(View view, UiAuthorStoryboardData data) {
                showStoryboardDialog(data, true);
            }

            @Override
            public void onEdit(View view, UiAuthorStoryboardData data) {
                showEditStoryboardDialog(data);
            }

            @Override
            public void onDelete(View view, UiAuthorStoryboardData data) {
                confirmDelete(data);
            }

            @Override
            public void onEditModeChanged(boolean edit) {
                // In edit mode the add bar is hidden and the scene edit button is shown; leaving
                // edit mode reverses this.
                if (edit) {
                    addStoryboardView.setVisibility(View.GONE);
                    editSceneView.setVisibility(View.VISIBLE);
                } else {
                    addStoryboardView.setVisibility(View.VISIBLE);
                    editSceneView.setVisibility(View.GONE);
                }
            }

            @Override
            public int getActorColor(String actorUuid) {
                return getAuthorStoryPresenter().getRepository().getListSource().get(actorUuid).getColor();
            }

        });

        // Long-press drag and swipe are both turned off on the helper, and the adapter is given
        // the helper to hold.
        TouchHelper touchHelper = new TouchHelper(new ItemTouchCallback(adapter));
        touchHelper.setLongPressDragEnabled(false);
        touchHelper.setSwipeEnabled(false);
        touchHelper.attachToRecyclerView(recyclerView);
        adapter.setItemTouchHelper(touchHelper);

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private LinearLayoutManager layoutManager;

            private int lastPosition = -1;

            // Scrolling down (dy > 0) takes the last visible position and any other scroll takes
            // the first. For example, with items 3 to 7 visible, a downward scroll picks 7 and an
            // upward one picks 3.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The layout manager is cached on the first scroll event instead of being looked
                // up on every event.
                if (layoutManager == null) {
                    layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                }

                int position;
                if (dy > 0) {
                    position = layoutManager.findLastVisibleItemPosition();
                } else {
                    position = layoutManager.findFirstVisibleItemPosition();
                }

                // The background reloads only when the chosen position differs from the last one,
                // not on every pixel of scroll.
                if (position != lastPosition) {
                    lastPosition = position;
                    setBg(adapter.getItem(lastPosition));
                }
            }
        });

        // Registers this activity as the load listener, so reaching the bottom calls onBottom and
        // loads the next page.
        this.recyclerView.setLoadingListener(this);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode, and only closes the screen when edit mode is already off.
        if (this.adapter.isEditMode()) {
            this.adapter.toggleEditMode();
        } else {
            super.onBackPressed();
        }
    }


    private void showEditStoryboardDialog(UiAuthorStoryboardData data) {
        showStoryboardDialog(data, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results delivered to the activity to the last storyboard dialog, if one exists
        // and is not detached.
        if (this.dialog != null && !this.dialog.isDetached()) {
            this.dialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Holds the most recently shown storyboard dialog so that onActivityResult can forward results
     * to it.
     */
    StoryboardDialogFragment dialog;
    private void showStoryboardDialog(UiAuthorStoryboardData data, boolean newItem) {
         // Null data or a failed assetEdit check shows no dialog.
         if(data!=null && assetEdit()){
             this.dialog = StoryboardDialogFragment.showDialog(
                     this,
                     newItem,
                     data,
                     new StoryboardDialogFragment.StoryboardListener() {
                         @Override
                         public void onDialogSubmit(DialogFragment dialog,
                                                    final UiAuthorStoryboardData data,
                                                    boolean newItem) {
                             dialog.dismiss();
                             // The dialog's newItem flag chooses between create and update; the
                             // outcome comes back through createNewStoryboardOk/Error or
                             // updateStoryboardOk/Error.
                             if (newItem) {
                                 showMessage("新建:" + data.getType());
                                 getAuthorChapterPresenter().createStoryboard(data);
                             } else {
                                 showMessage("更新:" + data.getType());
                                 getAuthorChapterPresenter().updateStoryboard(data);
                             }
                         }

                         @Override
                         public void onDialogCancel(DialogFragment dialog) {
                             dialog.dismiss();
                         }

                         @Override
                         public UiAuthorActorData findActor(String actorId) {
                             return getAuthorChapterPresenter().getActorData(actorId);
                         }

                         @Override
                         public int getSceneIndex(String actorUuid) {
                             return getAuthorStoryPresenter().getRepository().getListSource().get(actorUuid).getColor();
                         }

                         @Override
                         public UiAuthorSceneData findScene(String sceneId) {
                             return getAuthorChapterPresenter().getSceneData(sceneId);
                         }

                         @Override
                         public UiAuthorStoryData getStory() {
                             return getStoryFromCache();
                         }

                         @Override
                         public UiAuthorChapterData getChapter() {
                             return getCurrentChapter();
                         }

                         @Override
                         public int getSequenceCount() {
                             // Counts from the presenter's page state total, not from the number
                             // of entries loaded into the adapter.
                             return getAuthorChapterPresenter().getModel().getPageState().getTotalElements();
                         }
                     });
         }
    }

    private void confirmDelete(final UiAuthorStoryboardData data) {
        if (assetEdit()) {
            // The confirmation text is formatted with the entry's sequence number.
            MessageDialog.show(this,
                    String.format(this.getString(R.string.czk_commit_delete_storyborad), data.getSequence()),
                    this.getString(R.string.czk_commit),
                    this.getString(R.string.czk_cancel),
                    new MessageDialog.MessageListener() {
                        @Override
                        public void onConfirm(DialogFragment dialog) {
                            dialog.dismiss();
                            // Deletion runs only after confirmation; its result arrives in
                            // deleteStoryboardOk or deleteStoryboardError.
                            getAuthorChapterPresenter().deleteStoryboard(data);
                        }

                        @Override
                        public void onCancel(DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    }
            );
        }
    }

    public void setBg(UiAuthorStoryboardData data) {
        // A null entry or a scene id the presenter cannot resolve leaves the current background
        // unchanged.
        if (data != null) {
            UiAuthorSceneData scene = this.getAuthorChapterPresenter()
                    .getSceneData(data.getSceneId());

            if (scene != null) {
                this.getImageLoader().loadSceneBackground(scene.getImageRes(), bgImage);
            }
        }
    }

    @Override
    protected void initComponents() {
        // Reads editSceneView, so it depends on findViews having run first.
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        this.findViewById(R.id.iv_add_aside).setOnClickListener(this);
        this.findViewById(R.id.iv_add_dialogue).setOnClickListener(this);
        this.findViewById(R.id.iv_add_image).setOnClickListener(this);
        this.editSceneView.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v, int viewId) {
        if (viewId == R.id.iv_back) {
            this.onBackPressed();
        } else if (viewId == R.id.iv_add_aside) {
            // Each of the three add buttons opens a new-item dialog for an entry of type "text",
            // "actor" or "image".
            this.showStoryboardDialog(newStoryboard("text"), true);
        } else if (viewId == R.id.iv_add_dialogue) {
            this.showStoryboardDialog(newStoryboard("actor"), true);
        } else if (viewId == R.id.iv_add_image) {
            this.showStoryboardDialog(newStoryboard("image"), true);
        } else if (viewId == R.id.tv_edit_scene) {
            // Batch scene editing is not wired to the presenter; after the edit check passes it
            // only shows a message.
            if (assetEdit()) {
                showMessage("批量修改场景");
            }
        }
    }

    /**
     * Builds the new entry from the adapter's last item, so it starts with that item's values.
     */
    private UiAuthorStoryboardData newStoryboard(String type) {
        UiAuthorStoryboardData last = this.adapter.getLastItem();

        UiAuthorStoryboardData data = new UiAuthorStoryboardData();
        // Every caller here passes a non-null type, so the copy runs each time. For example,
        // "actor" copies the last item with flag false and then overwrites its type with "actor".
        if (type != null) {
            data.copy(last, false);
        }
        data.setType(type);
        return data;
    }

    @Override
    protected void doBusiness() {
        // Starts the first page load; it arrives in resetStoryboardDatas.
        this.getAuthorChapterPresenter().loadStoryboards();
    }

    @Override
    public void loadError(String msg) {
        this.showMessage(msg);
    }

    @Override
    public void resetStoryboardDatas(List<UiAuthorStoryboardData> list) {
        // Calls that come before findViews has created the adapter are ignored.
        if (this.adapter != null) {
            // A reset replaces the whole list, while addStoryboardDatas appends a later page after
            // it.
            this.adapter.replaceData(list, true);
        }
    }

    @Override
    public void addStoryboardDatas(List<UiAuthorStoryboardData> list) {
        if (this.adapter != null) {
            this.adapter.appendData(list, true);
        }
    }

    @Override
    public void notifyActorOk() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public void notifySceneOk() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void createNewStoryboardOk(UiAuthorStoryboardData data) {
        this.showMessage("创建分镜成功");
        // Reloads with the current item count plus one, so 10 shown entries pass 11 and the count
        // covers the new entry.
        this.getAuthorChapterPresenter().loadStoryboardsAt(this.adapter.getItemCount() + 1);
    }

    @Override
    public void createNewStoryboardError(String msg) {
        this.showMessage("创建失败：" + msg);
    }

    @Override
    public void updateStoryboardOk(UiAuthorStoryboardData data) {
        this.showMessage("更新分镜信息成功");
        // An update refreshes the adapter in place without reloading from the presenter.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void updateStoryboardOk(List<UiAuthorStoryboardData> list) {

    }

    @Override
    public void updateStoryboardError(String msg) {
        this.showMessage("更新分镜信息失败：" + msg);
    }

    @Override
    public void deleteStoryboardOk(UiAuthorStoryboardData data) {
        // Reloads with the item count minus one, so 10 shown entries pass 9 after the deletion.
        this.getAuthorChapterPresenter().loadStoryboardsAt(this.adapter.getItemCount() - 1);
    }

    @Override
    public void deleteStoryboardError(String msg) {
        this.showMessage("删除失败：" + msg);
    }

    @Override
    public void onTop(RecyclerView view) {

    }

    @Override
    public void onBottom(RecyclerView view) {
        // Loads the next page, which the presenter delivers through addStoryboardDatas.
        this.getAuthorChapterPresenter().loadMoreStoryboards();
    }

    /**
     * Story-level permission is checked first. If it is refused, this returns false without a
     * message; if it is granted but the chapter cannot be edited, it warns the user and returns
     * false.
     */
    public boolean assetEdit() {
        if (this.canStoryEdit()) {
            boolean edit = this.getCurrentChapter().canEdit();
            if (!edit) {
                showMessage("当前章节处于提交状态或通过状态,暂不能编辑！");
            }
            return edit;
        } else {
            return false;
        }
    }

    private String tag = "ActivityEditStorybord";
}
