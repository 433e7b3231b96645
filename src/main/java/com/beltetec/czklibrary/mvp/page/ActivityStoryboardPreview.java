/*
 * Shows a full-screen preview of one chapter's storyboards for a story, with the story id and
 * chapter sequence taken from saved state or the launching intent. Loading runs as a chain of
 * presenter callbacks: doBusiness fetches the story, onGetStory requests actors, scenes and the
 * chapter, and setCurData either opens the pay dialog or requests that chapter's pages. The pages
 * reach the list adapter through notifyPageDatasOk. The adapter looks up actors, bubble colors and
 * scenes through the lazily created AuthorPresenter, and its rows are refreshed when that lookup
 * data arrives. The current chapter and its sequence are shared state, rewritten by setCurData and
 * saved with the instance state.
 */
package com.beltetec.czklibrary.mvp.page;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.StoryBoardAdapter;
import com.beltetec.czklibrary.net.UrlUtil;
import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.data.author.UiAuthorColorData;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryboardData;
import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.author6.AuthorContract;
import com.beltetec.czklibrary.mvp.author6.AuthorPresenter;
import com.beltetec.czklibrary.mvp.story2.StoryContract;
import com.beltetec.czklibrary.mvp.story2.StoryPresenter;
import com.beltetec.czklibrary.ui.dialog.ChapterPayDialog;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.view.LoadRecycleView;

import java.util.List;

/**
 * 作品预览
 */

public class ActivityStoryboardPreview extends BaseMainActivity implements StoryContract.View2,
        AuthorContract.View2, ChapterPageContract.ChapterPageView {

    private String storyId;//作品id
    private int chapterSequence;//作品章节下标
    private UiStoryData story;
    private AuthorPresenter chapterPresenter;
    private StoryPresenter storyPresenter;
    private ChapterPagePresenter presenter;
    private UiStoryChapterData chapter;

    @Override
    protected boolean loadArguments(Bundle savedInstanceState) {
        // Saved state wins over the intent, so after recreation the sequence last stored by
        // setCurData is used; a missing sequence defaults to 1.
        if (savedInstanceState != null) {
            this.storyId = savedInstanceState.getString("INTENT_STORY_DATA");
            this.chapterSequence = savedInstanceState.getInt("INTENT_STORY_CHAPTER_DATA", 1);
        } else {
            this.storyId = getIntent().getStringExtra("INTENT_STORY_DATA");
            this.chapterSequence = getIntent().getIntExtra("INTENT_STORY_CHAPTER_DATA", 1);
        }

        // Argument loading fails before the base class runs when the id is null or empty, or when
        // the sequence is below 1, for example an extra of 0.
        if(TextUtils.isEmpty(storyId) || chapterSequence<1)
            return false;

        return super.loadArguments(savedInstanceState);
    }

    @Override
    protected void saveArguments(Bundle outState) {
        super.saveArguments(outState);
        // These keys must match the ones read in loadArguments, or a restored activity would fail
        // its argument check.
        outState.putString("INTENT_STORY_DATA", storyId);
        outState.putInt("INTENT_STORY_CHAPTER_DATA", chapterSequence);
    }

    public AuthorPresenter getStoryChapterPresenter() {
        // Created on first use with the storyId current at that moment, so it must not be called
        // before loadArguments has run; later changes to storyId do not reach an existing
        // presenter.
        if (chapterPresenter == null) {
            chapterPresenter = new AuthorPresenter(this, storyId);
        }
        return chapterPresenter;
    }

    public ChapterPagePresenter getPresenter() {
        if (presenter == null) {
            presenter = new ChapterPagePresenter(this);
        }
        return presenter;
    }

    public StoryPresenter getStoryPresenter() {
        if (this.storyPresenter == null)
            this.storyPresenter = new StoryPresenter(this, storyId);
        return storyPresenter;
    }

    @Override
    protected void uiDestroy() {
        if (chapterPresenter != null) {
            // The field is nulled after its disposables are cleared, so any later getter call
            // builds a fresh presenter instead of reusing the cleared one.
            chapterPresenter.clearDisposables();
            chapterPresenter = null;
        }

        if (presenter != null) {
            presenter.clearDisposables();
            presenter = null;
        }
    }

    @Override
    protected void hideTitleBar() {
        super.hideTitleBar();
        // 隐藏状态栏
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the screen awake while the storyboard preview is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void applyTheme() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_storybord_preview;
    }

    private LoadRecycleView recyclerView;
    private StoryBoardAdapter adapter;
    private TextView speedText;
    private ImageView playButton;
    private ImageView sceneImage;

    @Override
    protected void findViews() {
        recyclerView = findViewById(R.id.rv_list);
        sceneImage= findViewById(R.id.iv_scene);
        playButton = findViewById(R.id.iv_play);
        speedText = findViewById(R.id.tv_speed_time);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no items; notifyPageDatasOk fills it once the chapter's pages
        // arrive.
        adapter = new StoryBoardAdapter(this, null, getImageLoader());
        adapter.setListener(new StoryBoardAdapter.StoryBoardListener() {
            @Override
            public UiAuthorActorData getActor(String id) {
                // Rows resolve actors by id through the presenter that onGetStory asked to load
                // actors, so a row bound before they arrive is redrawn by notifyActorDatasOk.
                return getStoryChapterPresenter().findActor(id);
            }

            @Override
            public int getActorStyle(String authorBubbleColorId) {
                // The row gets a plain color int from the color record found by this id.
                return getStoryChapterPresenter().findColor(authorBubbleColorId).getColor();
            }

            @Override
            public void onStoryboardAdded(UiAuthorStoryboardData uiAuthorStoryboardData) {

            }

            @Override
            public void onStoryEnd() {

            }

            @Override
            public void onSpeedChanged(float speed) {
                showSpeed(speed);
            }

            @Override
            public void onAutoPlayChanged(boolean isPlay) {
                updatePlayIcon(isPlay);
            }
        });
        recyclerView.setAdapter(adapter);

    }

    private void showSpeed(float speed) {
        // A speed of 1.5 is shown as "1.5 倍速".
        this.speedText.setText(speed + " 倍速");
    }

    private void updatePlayIcon(boolean isPlay) {
        if (isPlay) {
            playButton.setImageResource(R.drawable.czk_play);
        } else {
            playButton.setImageResource(R.drawable.czk_pause);
        }
    }

    public void setBg(UiAuthorStoryboardData data) {
        // A null storyboard leaves the background unchanged, and a scene id with no match loads
        // the default scene image instead.
        if (data != null) {
            UiAuthorSceneData sceneData = getStoryChapterPresenter().findScene(data.getSceneId());
            if (sceneData != null) {
                getImageLoader().loadSceneBackground(sceneData.getImageRes(),sceneImage);
            } else {
                getDefaultImg();
            }
        }
    }

    public void getDefaultImg(){
        String url = UrlUtil.getDefaultSceneUrl();
        getImageLoader().loadSceneBackground(url,sceneImage);
    }
    @Override
    protected void initComponents() {

    }

    @Override
    protected void onViewClick(View v, int id) {
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_play) {
        } else if (id == R.id.iv_speed_reduce) {
        } else if (id == R.id.iv_speed_add) {
        }
    }

    @Override
    protected void doBusiness() {
        // Starts the load chain; the result comes back through onGetStory or onGetStoryError.
        getStoryPresenter().reload(false);
    }

    @Override
    public void notifyPageDatasOk(List<UiAuthorStoryboardData> datas) {
        if (adapter != null) {
            // Replaces the list with the chapter's storyboards and jumps back to the first one.
            adapter.setItems(datas, true, true);
            recyclerView.scrollToPosition(0);
        }
    }

    private void purchaseCurrentChapter() {
        // Goes on only when assertLogin returns true; a null chapter is then ignored.
        if(assertLogin()) {
            if(chapter==null){
                return ;
            }
            // The same test as needsPurchase; a free or already bought chapter only shows "已购买".
            if (chapter.getCharges()&&!chapter.getPurchased()){
                ChapterPayDialog.showDialog(this,story, chapter, new ChapterPayDialog.ChapterPayCallback() {
                    @Override
                    public void onChapterPurchased(DialogFragment dialogFragment, UiStoryData uiStoryData, UiStoryChapterData uiStoryChapterData) {
                        // After payment the chapter is requested again with the stored sequence,
                        // and the answer goes back through setCurData. That method loads the pages
                        // once the chapter no longer needs purchase.
                        getPresenter().loadChapterWithOptions(storyId,chapterSequence,true,0);
                    }
                });
            } else {
                showMessage("已购买");
            }
        }
    }

    @Override
    public void notifyPageDatasError(String msg) {
        showMessage("获取分镜数据失败");
    }

    @Override
    public void notifyActorDatasOk(List<UiAuthorActorData> datas) {
        if (adapter != null) {
            // Actors can arrive after the pages, so visible rows are rebound to pick up names and
            // images.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyActorDatasError(String msg) {
        showMessage("获取角色数据失败");
    }

    @Override
    public void notifySceneDatasOk(List<UiAuthorSceneData> datas) {
        if (adapter != null) {
            // Scene data can also arrive late, so rows are redrawn once it is available.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifySceneDatasError(String msg) {
        showMessage("获取场景数据失败");
    }

    public void notifyColorDatasOk(List<UiAuthorColorData> datas) {
        // Bubble colors feed getActorStyle, so rows are redrawn when they arrive.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyColorDatasError(String msg) {
        showMessage("获取颜色数据失败");
    }


    @Override
    public void loadError(String message) {
        showMessage(message);
    }

    @Override
    public void setCurData(UiStoryChapterData data) {
        // A null chapter is ignored. Otherwise the sequence is replaced by the chapter's own, so
        // saved state and the post-purchase reload use the chapter that was actually loaded.
        if(data!=null){
            this.chapter =data;
            this.chapterSequence = chapter.getSequence();
            if(this.needsPurchase()){
                this.purchaseCurrentChapter();
            }else{
                // Pages are requested by the chapter's id, not by its sequence.
                getStoryChapterPresenter().loadPages(this.chapter.getId(), false);
            }
        }
    }

    private boolean needsPurchase() {
        // For example, charges true and purchased false means a purchase is needed; any other
        // combination does not.
        return this.chapter.getCharges()&&!this.chapter.getPurchased();
    }

    @Override
    public void onGetStory(UiStoryData storyData) {
        this.story= storyData;
        // Actors and scenes are requested before the chapter, but their results may arrive in any
        // order, so each one refreshes the adapter on its own.
        getStoryChapterPresenter().loadActors(false);
        getStoryChapterPresenter().loadScenes(false);
        getPresenter().loadChapterWithOptions(storyId,chapterSequence,false,0);
    }

    @Override
    public void onGetStoryError(String msg) {
        // Without the story there is nothing to preview, so the message is followed by leaving the
        // page.
        showMessage(msg);
        onBackPressed();
    }
}
