/*
 * Shows one chapter's storyboards in a list and lets the user add, copy, edit, delete, sort,
 * re-assign scenes and preview them. The chapter is restored in loadArguments, and a
 * StoryboardPresenter is built lazily from the story and chapter ids. Each user action goes
 * through assetChapterEdit and then calls the presenter. The presenter answers through the
 * StoryboardContract.View2 callbacks at the bottom, and most success callbacks call
 * loadStoryboards again, which ends in resetStoryboardDatas refilling the adapter. The adapter's
 * edit mode decides which bottom bar is shown, what back does and how onActivityResult routes a
 * result.
 */
package com.beltetec.czklibrary.mvp.storymanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.SwipeEditListAdapter;
import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.data.author.UiAuthorChapterData;
import com.beltetec.czklibrary.data.author.UiAuthorPreviewData;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryboardData;
import com.beltetec.czklibrary.data.author.cache.AuthorCenter;
import com.beltetec.czklibrary.data.author.cache.JsonConvert;
import com.beltetec.czklibrary.mvp.author5.StoryboardContract;
import com.beltetec.czklibrary.mvp.author5.StoryboardPresenter;
import com.beltetec.czklibrary.ui.dialog.MessageDialog;
import com.beltetec.czklibrary.ui.dialog.StoryboardDialogFragment;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.net.UrlUtil;
import com.beltetec.czklibrary.view.LoadRecycleView;
import com.beltetec.czklibrary.view.helper.ItemTouchCallback;
import com.beltetec.czklibrary.view.helper.TouchHelper;
import com.beltetec.lib.recycleview.adapter.SortListeners;
import com.beltetec.library.ui.activity.ActivityStack;

import java.util.ArrayList;
import java.util.List;

public class ActivityEditStoryboardCache extends
        BaseAuthorStoryMainActivity implements StoryboardContract.View2 {

    private LoadRecycleView recycleView;
    private SwipeEditListAdapter adapter;
    private View editLayout;
    private View addLayout;
    /**
     * Created on first use by getAuthorChapterPresenter and set back to null in uiDestroy, so a
     * call after destroy builds a new presenter.
     */
    private StoryboardPresenter chapterPresenter;

    /**
     * Set only in loadArguments. Other code reads it through getChapterData, which passes it to
     * the repository's getOrCreateChapter, and that result is what the edit check, the dialog and
     * the preview use.
     */
    protected UiAuthorChapterData chapter;//当前章节
    private ImageView bgImage;
    private ImageView orderImage;
    private ImageView previewImage;
    private String logTag = "ActivityEditStorybord";
    /**
     * Set by createNewStoryboardOk and used once by the next resetStoryboardDatas, which scrolls
     * to it and then clears it.
     */
    private UiAuthorStoryboardData pendingStoryboard = null;

    protected UiAuthorChapterData getChapterData() {
        return getAuthorChapterPresenter().getRepository().getOrCreateChapter(chapter);
    }

    @Override
    protected boolean loadArguments(Bundle bundle) {
        if (bundle != null) {
            chapter = bundle.getParcelable("INTENT_STORY_CHAPTER_EDIT_DATA");
        } else {
            chapter = getIntent().getParcelableExtra("INTENT_STORY_CHAPTER_EDIT_DATA");
        }
        if (chapter == null) {
            return false;
        }
        return super.loadArguments(bundle);
    }

    @Override
    protected void saveArguments(Bundle outState) {
        super.saveArguments(outState);
        outState.putParcelable("INTENT_STORY_CHAPTER_EDIT_DATA", chapter);
    }

    public StoryboardPresenter getAuthorChapterPresenter() {
        // Needs story and chapter already loaded, because both ids are read only when the
        // presenter is first built.
        if (chapterPresenter == null) {
            chapterPresenter = new StoryboardPresenter(this, story.getId(), chapter.getId());
        }
        return chapterPresenter;
    }

    @Override
    protected void uiDestroy() {
        super.uiDestroy();
        if (chapterPresenter != null) {
            // shouldKeepPresenter() is passed through to detachWithClear. Clearing the field
            // afterwards lets getAuthorChapterPresenter build a new presenter if it is called
            // again.
            chapterPresenter.detachWithClear(shouldKeepPresenter());
            chapterPresenter = null;
        }
    }

    @Override
    protected void hideTitleBar() {
        super.hideTitleBar();
        Window window = getWindow();
        // Besides the base title bar handling, the window is put into full-screen mode.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void applyTheme() {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_edit_storybord;
    }

    @Override
    protected void findViews() {
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.czk_title_create_storyboard);
        recycleView = findViewById(R.id.rv_list);
        bgImage = findViewById(R.id.iv_scene);
        orderImage = findViewById(R.id.iv_order);
        previewImage = findViewById(R.id.iv_preview);
        editLayout = findViewById(R.id.fl_edit); //编辑分镜
        addLayout = findViewById(R.id.ll_add_storyboard); //新增分镜
        recycleView.setLayoutManager(new LinearLayoutManager(this));

        // Starts with no data; rows arrive later through resetStoryboardDatas or
        // addStoryboardDatas. getMaxSize is also handed to the adapter.
        adapter = new SwipeEditListAdapter(this, null, getImageLoader(), getMaxSize());
        adapter.setSortListener(new SortListeners.SortListener() {
            @Override
            public void onArrayModeChanged(boolean b) {
                // b picks between the two sort icons, so the icon follows the adapter's sort mode
                // each time it changes.
                if (b) {
                    orderImage.setImageResource(R.drawable.czk_sort_preview_1);
                } else {
                    orderImage.setImageResource(R.drawable.czk_sort_preview_2);
                }
            }
        });
        adapter.setListener(new SwipeEditListAdapter.EditActionListener() {

            @Override
            public void onActorClick(View view, UiAuthorStoryboardData storyboardData) {
                // Like every action that changes the chapter, this opens the picker only when
                // assetChapterEdit allows editing.
                if (assetChapterEdit()) {
                    ActivityNavigator.openSelectActor(context, getStoryFromCache());
                }
            }

            @Override
            public void onChangeScene(View view, UiAuthorStoryboardData storyboardData) {
                if (assetChapterEdit()) {
                    ActivityNavigator.openSelectScene(context, getStoryFromCache());
                }
            }

            @Override
            public UiAuthorActorData findActor(String s) {
                return ActivityEditStoryboardCache.this.getAuthorChapterPresenter().getActorData(s);
            }

            @Override
            public UiAuthorSceneData findScene(String s) {
                return ActivityEditStoryboardCache.this.getAuthorChapterPresenter().getSceneData(s);
            }

            @Override
            public void onCopyAdd(View v, UiAuthorStoryboardData storyboardData) {
                // Opens the dialog in create mode seeded with the tapped storyboard, so a copy is
                // capped by getMaxSize like any new storyboard.
                ActivityEditStoryboardCache.this.showStoryboardDialog(storyboardData, true);
            }

            @Override
            public void onEdit(View view, UiAuthorStoryboardData storyboardData) {
                editStoryboard(storyboardData);
            }

            @Override
            public void onDelete(View view, UiAuthorStoryboardData storyboardData) {
                confirmDelete(storyboardData);
            }

            @Override
            public void onEditModeChanged(boolean b) {
                // Entering edit mode hides the add bar and shows the edit bar; leaving it does the
                // opposite.
                setAddLayoutVisible(b);
            }

            @Override
            public int getActorColor(String s) {
                // Looks up the entry for s in the story presenter's list source with no null
                // check, so s must be a key that source holds.
                return getAuthorStoryPresenter().getRepository().getListSource().get(s).getColor();
            }
        });
        TouchHelper touchHelper = new TouchHelper(new ItemTouchCallback(adapter));
        // Long-press drag and swipe are both turned off on the helper, and the adapter is given
        // the helper through setItemTouchHelper.
        touchHelper.setLongPressDragEnabled(false);
        touchHelper.setSwipeEnabled(false);
        touchHelper.attachToRecyclerView(recycleView);
        adapter.setItemTouchHelper(touchHelper);
        // Keeps the background image matched to the scene of the edge row in the direction of
        // scrolling.
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private LinearLayoutManager layoutManager;
            private int lastPosition = -1;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (layoutManager == null) {
                    // Looked up once on the first scroll and reused after that.
                    layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                }
                int position = -1;
                // When scrolling down (dy > 0) the last visible row is used; when scrolling up or
                // when dy is 0, the first visible row is used. For example, scrolling down while
                // rows 3 to 7 show sets the background from row 7.
                if (dy > 0) {
                    position = layoutManager.findLastVisibleItemPosition();
                } else {
                    position = layoutManager.findFirstVisibleItemPosition();
                }
                // The image reloads only when the tracked row changes, not on every scroll step.
                if (position != lastPosition) {
                    lastPosition = position;
                    setBg(adapter.getItem(lastPosition));
                }
            }
        });
        recycleView.setAdapter(adapter);
    }

    private void setAddLayoutVisible(boolean b) {
        // b is the adapter's edit mode. True shows the edit bar and false shows the add bar.
        if (b) {
            addLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
        } else {
            addLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode and stays on this screen.
        if (adapter.isEditMode()) {
            adapter.toggleEditMode();
        } else {

            Activity activity = ActivityStack.getInstance().getPreviousActivity();

            // If this screen was opened from the chapter editor, back returns to it normally.
            // Otherwise the chapter editor is opened and this screen is finished, so back ends on
            // the chapter editor either way.
            if (activity != null && activity instanceof ActivityEditStoryChapter) {
                super.onBackPressed();
            } else {
                ActivityNavigator.openEditStoryChapter(
                        context, getStoryFromCache());
                finish();
            }

        }
    }

    /*********************** 编辑分镜 ***********************************/
    private void editStoryboard(UiAuthorStoryboardData storyboard) {
        showStoryboardDialog(storyboard, false);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In edit mode only the scene picker's result is handled here: request 122, result 123 and
        // non-null data. ActivitySelectScene sets result 123 when the user picks a scene.
        if (adapter.isEditMode()) { // 选择场景
            if (requestCode == 122
                    && resultCode == 123 && data != null) {
                attachScene(data.getParcelableExtra("INTENT_STORY_SCENE_EDIT_DATA"));
            }
        } else {
            // Outside edit mode every result goes to the storyboard dialog. dialog stays null
            // until showStoryboardDialog runs for the first time.
            if (dialog != null && !dialog.isDetached()) {
                dialog.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void attachScene(UiAuthorSceneData scene) {
        // Every selected row gets this scene. It is null when the scene picker returned its empty
        // choice.
        getAuthorChapterPresenter().assignStoryboardsToScene(adapter.getSelectedItems(), scene);
    }

    /********************** 新增分镜 ***********************************/
    StoryboardDialogFragment dialog;

    private void showStoryboardDialog(UiAuthorStoryboardData storyboard, final boolean isCreate) {
        // A null storyboard or a chapter that cannot be edited opens nothing.
        if (storyboard == null || !assetChapterEdit()) {
            return;
        }

        // The cap applies only when adding a storyboard. Editing an existing one adds nothing.
        if (isCreate && adapter.getItemCount() + 1 > getMaxSize()) {
            // For example, with getMaxSize() at 50 and 50 rows, 51 > 50 shows this message. With
            // 49 rows the dialog opens.
            showMessage(String.format(getString(R.string.czk_storyboard_no_more_than_max), getMaxSize()));
            return;
        }

        // The returned fragment is kept so that onActivityResult can forward results to it. On
        // submit, isNew decides between createStoryboard and updateStoryboard. The outcome returns
        // through createNewStoryboardOk or updateStoryboardOk, or through the matching error
        // callback.
        dialog = StoryboardDialogFragment.showDialog(this, isCreate, storyboard, new StoryboardDialogFragment.StoryboardListener() {
            @Override
            public void onDialogSubmit(DialogFragment dialogFragment, UiAuthorStoryboardData storyboardData, boolean isNew) {
                dialogFragment.dismiss();
                if (isNew) {
                    getAuthorChapterPresenter().createStoryboard(storyboardData);
                } else { // 编辑
                    getAuthorChapterPresenter().updateStoryboard(storyboardData);
                }
            }

            @Override
            public void onDialogCancel(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
            }

            @Override
            public UiAuthorActorData findActor(String s) {
                return ActivityEditStoryboardCache.this.getAuthorChapterPresenter().getActorData(s);
            }

            @Override
            public int getSceneIndex(String s) {
                // Like getActorColor, this returns the color from the story presenter's list
                // source entry for s, with no null check.
                return ActivityEditStoryboardCache.this.getAuthorStoryPresenter().getRepository().getListSource().get(s).getColor();
            }

            @Override
            public UiAuthorSceneData findScene(String s) {
                return ActivityEditStoryboardCache.this.getAuthorChapterPresenter().getSceneData(s);
            }

            @Override
            public UiAuthorStoryData getStory() {
                return getStoryFromCache();
            }

            @Override
            public UiAuthorChapterData getChapter() {
                return getChapterData();
            }

            @Override
            public int getSequenceCount() {
                // The dialog is given the number of rows currently shown in the adapter.
                return adapter.getItemCount();
            }
        });
    }

    private void confirmDelete(final UiAuthorStoryboardData storyboard) {
        if (assetChapterEdit()) {
            // The prompt shows the storyboard's sequence number. The delete runs only on confirm,
            // and deleteStoryboardOk then reloads the list.
            MessageDialog.show(this,
                    String.format(getString(R.string.czk_commit_delete_storyborad), storyboard.getSequence()),
                    getString(R.string.czk_commit), getString(R.string.czk_cancel), new MessageDialog.MessageListener() {
                        @Override
                        public void onConfirm(DialogFragment dialog) {
                            dialog.dismiss();
                            getAuthorChapterPresenter().deleteStoryboard(storyboard);
                        }

                        @Override
                        public void onCancel(DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    });
        }
    }


    /******************** 改变背景 **********************/
    public void setBg(UiAuthorStoryboardData storyboard) {
        // A null storyboard, or a scene id the presenter cannot resolve, leaves the current
        // background in place, such as the default set by getDefaultImg.
        if (storyboard != null) {
            UiAuthorSceneData scene = getAuthorChapterPresenter().getSceneData(storyboard.getSceneId());
            if (scene != null) {
                getImageLoader().loadUrlSource(scene.getImageRes(), bgImage);
            }
        }
    }

    //加载默认场景背景
    public void getDefaultImg() {
        // Called first in doBusiness, so the background shows a default scene before any
        // storyboard is loaded.
        String defaultUrl = UrlUtil.getDefaultSceneUrl();
        getImageLoader().loadUrlNone(defaultUrl, bgImage);
    }

    @Override
    protected void initComponents() {
        // Every button reports to this activity as the click listener, and onViewClick dispatches
        // on the view id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        //新增分镜
        findViewById(R.id.iv_add_aside).setOnClickListener(this);
        findViewById(R.id.iv_add_dialogue).setOnClickListener(this);
        findViewById(R.id.iv_add_image).setOnClickListener(this);
        findViewById(R.id.iv_add_batch).setOnClickListener(this);
        //编辑分镜
        findViewById(R.id.tv_edit_scene).setOnClickListener(this);
        findViewById(R.id.tv_edit_cancel).setOnClickListener(this);
        orderImage.setOnClickListener(this);
        previewImage.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v, int id) {
        if (id == R.id.iv_back) {    //返回
            onBackPressed();
        } else if (id == R.id.iv_add_aside) { //旁白分镜
            // The three add buttons differ only in the type string given to the new storyboard
            // ("text", "actor" or "image").
            showStoryboardDialog(createStoryboardOfType("text"), true);
        } else if (id == R.id.iv_add_dialogue) { //对话分镜
            showStoryboardDialog(createStoryboardOfType("actor"), true);
        } else if (id == R.id.iv_add_image) { //图片分镜
            showStoryboardDialog(createStoryboardOfType("image"), true);
        } else if (id == R.id.tv_edit_scene) { //编辑分镜选择场景
            if (assetChapterEdit()) {
                // Assigning a scene needs at least one selected row. The chosen scene comes back
                // through onActivityResult while edit mode is on.
                if (adapter.getSelectedItems().size() < 1) {
                    showMessage(getString(R.string.czk_please_select_one_storyboard));
                } else {
                    ActivityNavigator.openSelectScene(context, getStoryFromCache());
                }
            }
        } else if (id == R.id.iv_add_batch || id == R.id.tv_edit_cancel) { //切换编辑模式
            // The batch-add button and the edit cancel button both toggle edit mode.
            // onEditModeChanged then swaps the bottom bars.
            if (adapter != null) {
                adapter.toggleEditMode();
            }
        } else if (id == R.id.iv_order) {
            if (adapter != null) {
                adapter.toggleArrayMode();
            }
        } else if (id == R.id.iv_preview) {
            // An empty list shows a message instead of opening the preview. Otherwise the story
            // and chapter ids, the repository's actor and scene maps and the adapter's rows in
            // their current order are converted to JSON and handed to the preview screen.
            ArrayList<UiAuthorStoryboardData> datas = adapter.getAllItems();
            if (datas == null || datas.size() <= 0) {
                showMessage(getString(R.string.czk_no_storyboard_data));
                return;
            }
            UiAuthorPreviewData previewData =
                    new UiAuthorPreviewData(getStoryFromCache().getId(), getChapterData().getId());

            previewData.setActorJson(
                    JsonConvert.convertActor(getAuthorChapterPresenter().getRepository().getChapterSource().values()));
            previewData.setSceneJson(
                    JsonConvert.convertScene(getAuthorChapterPresenter().getRepository().getPagedSource().values()));
            previewData.setStoryboardJson(
                    JsonConvert.convertStoryboard(adapter.getAllItems()));
            ActivityNavigator.openChapterPreview(context, previewData);
        }
    }

    private UiAuthorStoryboardData createStoryboardOfType(String type) {
        // The new storyboard copies the last row through copy(lastStoryboard, false) before its
        // type is set. When the list is empty it starts from a blank object.
        UiAuthorStoryboardData lastStoryboard = adapter.getLastItem();
        UiAuthorStoryboardData storyboard = new UiAuthorStoryboardData();
        if (lastStoryboard != null) {
            storyboard.copy(lastStoryboard, false);
        }
        storyboard.setType(type);
        return storyboard;
    }

    @Override
    protected void doBusiness() {

        // Order: default background first, then the bottom bar synced to the adapter's edit mode,
        // then the presenter load, whose result arrives in resetStoryboardDatas.
        getDefaultImg();
        setAddLayoutVisible(adapter.isEditMode());
        getAuthorChapterPresenter().loadStoryboards();
    }

    public int getMaxSize() {
        // Read from AuthorCenter's edit rules on every call, so a changed page size applies to the
        // next check.
        return AuthorCenter.get().getEditStrict().getPage_size();
    }

    @Override
    public void loadError(String message) {
        showMessage(message);
    }

    @Override
    public void resetStoryboardDatas(List<UiAuthorStoryboardData> storyboardDatas) {
        if (adapter != null) {
            // Replaces all rows. The scroll below runs after the replace so the new storyboard's
            // position can be found.
            adapter.replaceData(storyboardDatas, true);
        }
        if (pendingStoryboard != null && recycleView != null) {
            // indexOfActor is given the storyboard's id, and a negative index skips the scroll.
            // pendingStoryboard is cleared either way, so only one reload attempts the scroll.
            int position = adapter.indexOfActor(pendingStoryboard.getId());
            if (position >= 0) {
                recycleView.smoothScrollToPosition(position);
            }
            pendingStoryboard = null;
        }
    }

    @Override
    public void addStoryboardDatas(List<UiAuthorStoryboardData> storyboardDatas) {
        if (adapter != null) {
            // Adds rows after the existing ones instead of replacing them.
            adapter.appendData(storyboardDatas, true);
        }
    }

    @Override
    public void notifyActorOk() {
        if (adapter != null) {
            // Redraws all rows so that actor lookups made through the listener are run again.
            adapter.notifyDataSetChanged();
        }
    }

    public void notifySceneOk() {
        if (adapter != null) {
            // Same full redraw as notifyActorOk, for scene lookups.
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void createNewStoryboardOk(UiAuthorStoryboardData storyboard) {
        // Instead of inserting the new row locally, the list is reloaded and the row is scrolled
        // to once the reload arrives.
        this.pendingStoryboard = storyboard;
        getAuthorChapterPresenter().loadStoryboards();
    }

    @Override
    public void createNewStoryboardError(String errorMsg) {
        showMessage(getString(R.string.czk_storyboard_create_error) + errorMsg);
    }

    @Override
    public void updateStoryboardOk(UiAuthorStoryboardData storyboard) {
        showMessage(getString(R.string.czk_storyboard_update_ok));
        // A single update reloads the whole list.
        getAuthorChapterPresenter().loadStoryboards();
    }

    @Override
    public void updateStoryboardError(String errorMsg) {
        showMessage(getString(R.string.czk_storyboard_update_error) + errorMsg);
    }

    @Override
    public void updateStoryboardOk(List<UiAuthorStoryboardData> storyboards) {
        showMessage(getString(R.string.czk_storyboards_update_ok));
        // A batch update with a null or empty result only leaves edit mode. A non-empty result
        // reloads the list and does not toggle edit mode here.
        if (storyboards == null || storyboards.isEmpty()) {
            adapter.toggleEditMode();
        } else {
            getAuthorChapterPresenter().loadStoryboards();
        }
    }

    @Override
    public void deleteStoryboardOk(UiAuthorStoryboardData storyboard) {
        // After a delete the list is reloaded, and the rows' sequence values come back from that
        // reload.
        getAuthorChapterPresenter().loadStoryboards();
    }

    @Override
    public void deleteStoryboardError(String errorMsg) {
        showMessage(getString(R.string.czk_storyboard_delete_error) + errorMsg);
    }


    public boolean assetChapterEdit() {
        // Both the story and the repository's chapter must allow editing. Every action that
        // changes storyboards or opens a picker checks this first.
        return canStoryEdit() && canChapterEdit(getChapterData());
    }
}
