/*
 * Plays one chapter of a story as a vertically scrolling storyboard list, with a scene background
 * and a danmaku overlay above it. The page also offers collect, praise, reward, pay and share
 * actions, and an end-of-chapter overlay drawn over a blurred snapshot. The story id and chapter
 * sequence come from the Intent or saved state. doBusiness reloads the story, and onGetStory then
 * requests the chapter, actors, scenes and collect status. setCurData requests the chapter's
 * pages, which notifyPageDatasOk hands to the adapter. The adapter calls back when a storyboard
 * appears or the story ends. curStory, curChapter, chapterSequence and storyboardData are shared
 * by all these paths.
 */
package com.beltetec.czklibrary.mvp.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.reactivex.Observable;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.StoryBoardAdapter;
import com.beltetec.czklibrary.share.ShareHelper;
import com.beltetec.czklibrary.net.UrlUtil;
import com.beltetec.czklibrary.api.StoryService;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.DebugLog;
import com.beltetec.czklibrary.config.util.BlurUtil;
import com.beltetec.czklibrary.config.util.DensityUtil;
import com.beltetec.lock.util.BitmapUtil;
import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.data.author.UiAuthorColorData;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryboardData;
import com.beltetec.czklibrary.data.cbentity.CbDanmakuData;
import com.beltetec.czklibrary.data.uidata.DanmakuContentData;
import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.db.cache.DbManager;
import com.beltetec.czklibrary.mvp.collect.CollectContract;
import com.beltetec.czklibrary.mvp.collect.CollectOptPresenter;
import com.beltetec.czklibrary.mvp.cache.ProviderRegistry;
import com.beltetec.czklibrary.mvp.pay.RewardContract;
import com.beltetec.czklibrary.mvp.pay.RewardPresenter;
import com.beltetec.czklibrary.mvp.author6.AuthorContract;
import com.beltetec.czklibrary.mvp.author6.AuthorPresenter;
import com.beltetec.czklibrary.mvp.author6.PraiseContract;
import com.beltetec.czklibrary.mvp.author6.PraisePresenter;
import com.beltetec.czklibrary.mvp.story2.DanmakuContract;
import com.beltetec.czklibrary.mvp.story2.DanmakuPresenter;
import com.beltetec.czklibrary.mvp.story2.StoryContract;
import com.beltetec.czklibrary.mvp.story2.StoryPresenter;
import com.beltetec.czklibrary.task.CallableSource;
import com.beltetec.czklibrary.ui.acitivity.base.BaseRxMainActivity;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.dialog.BackCollectDialog;
import com.beltetec.czklibrary.ui.dialog.ChapterPayDialog;
import com.beltetec.czklibrary.ui.dialog.DeleteOptionDialog;
import com.beltetec.czklibrary.ui.dialog.MessageDialog;
import com.beltetec.czklibrary.ui.dialog.PageRewardDialog;
import com.beltetec.czklibrary.ui.dialog.ShareDialog;
import com.beltetec.czklibrary.ui.popup.CommentPopup;
import com.beltetec.czklibrary.view.LoadRecycleView;
import com.beltetec.czklibrary.view.animation.PageDismissAnimator;
import com.beltetec.czklibrary.view.helper.ScrollSpeedLinearLayoutManger;
import com.beltetec.third.ShareManager;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Acts as the view for several presenters at once: collect, danmaku, story, author, praise,
 * chapter page and reward. Each presenter reports back through the matching callback methods
 * below.
 */
public class ActivityStoryboardPage extends BaseRxMainActivity
        implements CollectContract.CollectView, DanmakuContract.View2
        , StoryContract.View2 , AuthorContract.View2 , PraiseContract.View2
        , ChapterPageContract.ChapterPageView, RewardContract.RewardView {
    /**
     * Both keys serve two places: the launching Intent extras and the saved-instance Bundle, so
     * loadArguments can read either source the same way.
     */
    private static final String INTENT_STORY_CHAPTER_DATA = "INTENT_STORY_CHAPTER_DATA";
    private static final String INTENT_STORY_DATA = "INTENT_STORY_DATA";
    /**
     * Required: loadArguments rejects an empty value. Presenters created by the lazy getters
     * capture it, so those getters must run only after arguments are loaded.
     */
    private String storyId;
    /**
     * A 1-based chapter number, raised to 1 when smaller. setCurData overwrites it with the loaded
     * chapter's sequence, so chapter requests, saved state and progress records follow the chapter
     * actually shown.
     */
    private int chapterSequence;
    private LoadRecycleView recyclerView;

    private TextView chapterNameView;
    private StoryBoardAdapter adapter;
    private PageDismissAnimator loadingView;
    private ChapterPagePresenter presenter;
    /**
     * Null until the first chapter arrives through setCurData or loadChapter, which is why most
     * actions check it before use.
     */
    private UiStoryChapterData curChapter;

    private ImageView sceneImageView;

    private CollectOptPresenter collectPresenter;


    private AuthorPresenter storyChapterPresenter;
    /**
     * Created on first use with the current storyId. Because uiDestroy nulls the field, a later
     * call builds a fresh presenter. The adapter listener resolves actors, colors and scenes
     * through this getter.
     */
    public AuthorPresenter getStoryChapterPresenter() {
        if (storyChapterPresenter == null)
            storyChapterPresenter = new AuthorPresenter(this, storyId);
        return storyChapterPresenter;
    }

    private StoryPresenter storyPresenter;
    public ChapterPagePresenter getPresenter() {
        if (presenter == null)
            presenter = new ChapterPagePresenter(this);
        return presenter;
    }
    /**
     * Lazily created like the other presenters. doBusiness calls reload on it, which leads to
     * onGetStory or onGetStoryError.
     */
    public StoryPresenter getStoryPresenter() {
        if (storyPresenter == null)
            storyPresenter = new StoryPresenter(this, storyId);
        return storyPresenter;
    }
    @Override
    protected void applyTheme() {
        //不采用主题模式
    }

    @Override
    protected void uiDestroy() {
        if (adapter!=null){
            adapter.releaseListeners();
        }
        if (storyChapterPresenter!=null){
            storyChapterPresenter.clearDisposables();
            storyChapterPresenter=null;
        }
        if (presenter!=null){
            presenter.clearDisposables();
            presenter=null;
        }
        if (collectPresenter!=null){
            collectPresenter.clearDisposables();
            collectPresenter=null;
        }
        if (userPraisePresenter!=null){
            userPraisePresenter.clearDisposables();
            userPraisePresenter=null;
        }

        if (danmakuPresenter!=null){
            danmakuPresenter.clearDisposables();
            danmakuPresenter = null;
        }
        if (danmakuView!=null){
            danmakuView.release();
            danmakuView = null;
        }

    }

    @Override
    protected boolean loadArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            storyId = savedInstanceState.getString(INTENT_STORY_DATA);
            chapterSequence = savedInstanceState.getInt(INTENT_STORY_CHAPTER_DATA,1);
        } else {
            storyId =  getIntent().getStringExtra(INTENT_STORY_DATA);
            chapterSequence =  getIntent().getIntExtra(INTENT_STORY_CHAPTER_DATA,1);
        }
        if (TextUtils.isEmpty(storyId)){
            return false;
        }
        if (chapterSequence<1){
            chapterSequence = 1;
        }
        return super.loadArguments(savedInstanceState);
    }

    @Override
    protected void saveArguments(Bundle outState) {
        super.saveArguments(outState);
        outState.putString(INTENT_STORY_DATA, storyId);
        outState.putInt(INTENT_STORY_CHAPTER_DATA, chapterSequence);
    }

    @Override
    protected void hideTitleBar() {
        super.hideTitleBar();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_storybord_page;
    }


    @Override
    protected void findViews() {
        setSwipeBackEnable(false);
        recyclerView = findViewById(R.id.rv_list);
        contentLayout = findViewById(R.id.ll_content);
        contentLayout.setEnabled(true);
        contentFrame = findViewById(R.id.fl_content);
        chapterNameView = findViewById(R.id.tv_chapter_name);
        // A placeholder built from the sequence number. setCurData replaces it with the chapter's
        // real name.
        chapterNameView.setText("第"+chapterSequence+"章");

        // Wraps the background frame. setCurData shows it and notifyPageDatasOk dismisses it once
        // pages are displayed.
        loadingView = new PageDismissAnimator(findViewById(R.id.fl_bg));

        danmakuView = findViewById(R.id.danmakuView);
        initDanmakuView();

        danmakuView.show();


        collectIcon = findViewById(R.id.iv_collect);
        danmuIcon = findViewById(R.id.iv_danmu);
        playIcon = findViewById(R.id.iv_play);
        speedView = findViewById(R.id.tv_speed_time);
        sceneImageView = findViewById(R.id.iv_scene);

        ScrollSpeedLinearLayoutManger layoutManager =
                new ScrollSpeedLinearLayoutManger(this,
                        LinearLayoutManager.VERTICAL,
                        false);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new StoryBoardAdapter(this, null,getImageLoader());
        adapter.setListener(new StoryBoardAdapter.StoryBoardListener() {
            // Actor lookups return whatever the presenter has loaded so far. When loadActors
            // finishes, notifyActorDatasOk rebinds all rows so earlier misses get filled.
            @Override
            public UiAuthorActorData getActor(String actor_id) {
                return getStoryChapterPresenter().findActor(actor_id);
            }

            @Override
            public int getActorStyle(String color_id) {
                // getColor is called directly on the result of findColor.
                return getStoryChapterPresenter().findColor(color_id).getColor();
            }

            @Override
            public void onStoryboardAdded(UiAuthorStoryboardData curStoryboard) {
                // Records the newest storyboard, which later sends of danmaku and rewards target.
                // The background changes only when the scene is known, and danmaku for this
                // storyboard is requested afterwards.
                if (curStoryboard!=null){
                    storyboardData=curStoryboard;
                    UiAuthorSceneData curSceneData = getStoryChapterPresenter().findScene(storyboardData.getSceneId());
                    if (curSceneData!=null){
                        getImageLoader().loadSceneBackground(curSceneData.getImageRes(), sceneImageView);
                    }
                    loadDanmakus(curStoryboard.getId());
                }
            }

            @Override
            public void onStoryEnd() {
                // At the end of a chapter, a charged chapter that has not been purchased opens the
                // pay dialog. Any other chapter shows the end-of-chapter overlay.
                if (curChapter!=null){
                    if (isChargeRequired()) {
                        showPayDialog();
                    }else{
                        showLastChapterOverlay();
                    }
                }
            }
            @Override
            public void onSpeedChanged(float speed) {
                setSpeedLabel(speed);
            }

            @Override
            public void onAutoPlayChanged(boolean isAutoPlay) {
                updateAutoPlayIcon(isAutoPlay);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerView(recyclerView);
    }


    private ImageView collectIcon;
    private ImageView danmuIcon;
    private ImageView playIcon;
    private TextView speedView;

    private void setSpeedLabel(float speed) {
        // Example: a speed of 1.5 shows as "1.5 倍速".
        speedView.setText(speed + " 倍速");
    }

    private void updateAutoPlayIcon(boolean isAutoPlay) {
        // Called from the adapter whenever auto-play flips. It logs an analytics event for each
        // direction and swaps the play icon.
        if (isAutoPlay) {
            ShareHelper.share(context, "event64", "点击小说点读页-自动播放");
            playIcon.setImageResource(R.drawable.czk_play);
        } else {
            ShareHelper.share(context, "event65", "点击小说点读页-停止自动播放");
            playIcon.setImageResource(R.drawable.czk_pause);
        }
    }


    /**
     * Same background update as onStoryboardAdded, but an unknown scene falls back to the default
     * scene URL. A null storyboard leaves the background unchanged.
     */
    public void setBg( UiAuthorStoryboardData curStoryboard){
        if(curStoryboard!=null){
            UiAuthorSceneData curSceneData = getStoryChapterPresenter().findScene( curStoryboard.getSceneId());
            if (curSceneData!=null){
                getImageLoader().loadSceneBackground(curSceneData.getImageRes(), sceneImageView);
            }else{
                getDefaultImg();
            }
        }
    }

    public void getDefaultImg() {
        String defaulturl=UrlUtil.getDefaultSceneUrl();
        getImageLoader().loadSceneBackground(defaulturl,sceneImageView);
    }

    @Override
    protected void initComponents() {
        //设置接口监听
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_collect).setOnClickListener(this);
        findViewById(R.id.iv_danmu).setOnClickListener(this);
        findViewById(R.id.iv_send_danmu).setOnClickListener(this);
        findViewById(R.id.iv_play).setOnClickListener(this);
        findViewById(R.id.iv_speed_add).setOnClickListener(this);
        findViewById(R.id.iv_speed_reduce).setOnClickListener(this);
        findViewById(R.id.iv_reward).setOnClickListener(this);
        findViewById(R.id.tv_last).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        bindLastChapterViews();
    }

    @Override
    protected void onViewClick(View view, int id) {
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_share) {
            ShareHelper.share(context, "event59", "点击小说点读页-分享（顶部）");
            shareStory();
        } else if (id == R.id.iv_collect) {
            collectOrCancel(0);
        } else if (id == R.id.iv_last_collect) {
            collectOrCancel(1);
        } else if (id == R.id.iv_danmu) {
            toggleDanmaku();
        } else if (id == R.id.iv_send_danmu||id==R.id.textView14) {
            if (storyboardData!=null){
                // Auto-play is stopped before the input popup so the list does not advance while
                // the user types.
                adapter.setAutoPlay(false);
                showSendDanmakuDialog(storyboardData.getId());
            }
        } else if (id == R.id.iv_play) {
            adapter.toggleAutoPlay();
        } else if (id == R.id.iv_speed_add) {
            adapter.adjustSpeed(true);
        } else if (id == R.id.iv_speed_reduce) {
            adapter.adjustSpeed(false);
        } else if (id == R.id.iv_reward||id == R.id.tv_reward_num) {
            if (storyboardData!=null){
                ShareHelper.share(context, "event66", "点击小说点读页-打赏");
                showRewardDialog(storyboardData.getId());
            }
        } else if (id==R.id.iv_last_praise)  {
            ShareHelper.share(context, "event71", "点击小说点读页-章节切换弹层-点赞");
            praiseStory();
        } else if (id==R.id.tv_last)  {
            // tv_last uses loadChapter, while tv_next and the continue button use loadChapterById.
            // All three pass the current sequence and let the presenter pick the chapter, and the
            // result arrives in setCurData.
            getPresenter().loadChapter(storyId,chapterSequence);
        } else if (id==R.id.btn_last_continue)  {
            ShareHelper.share(context, "event73", "点击小说点读页-章节切换弹层-继续阅读");
            getPresenter().loadChapterById(storyId,chapterSequence);
        } else if (id==R.id.tv_next)  {
            getPresenter().loadChapterById(storyId,chapterSequence);
        } else if (id==R.id.ll_last_catalog)  {
            ShareHelper.share(context, "event74", "点击小说点读页-章节切换弹层-目录（左下）");
            onBackPressed();
        } else if (id==R.id.ll_last_back)  {
            ShareHelper.share(context, "event75", "点击小说点读页-章节切换弹层-返回（右下）");
            // This overlay button only hides the overlay and keeps the current chapter.
            lastChapterLayout.setVisibility(View.GONE);
        }
    }
    private void showRewardDialog(final String storyboardId) {
        // Pauses auto-play before the dialog opens. The dialog dismisses itself and passes the
        // chosen points on to sendReward.
        adapter.setAutoPlay(false);
        PageRewardDialog.show(ActivityStoryboardPage.this, new PageRewardDialog.PageRewardListener() {
            @Override
            public void onReward(DialogFragment fragment, int rewardPoint) {
                fragment.dismiss();
                sendReward(storyboardId,rewardPoint);
            }
        });
    }
    private void sendReward(String storyboardId,int rewardPoint) {
        // Any amount below 1 is replaced by 10. Example: 0 points sends 10, and 30 points is sent
        // unchanged.
        if(rewardPoint<1){
            rewardPoint=10;
        }
        ShareHelper.share(context, "event67", "dashang"+rewardPoint);
        rewardStory(storyboardId,rewardPoint);
    }

    private PraisePresenter userPraisePresenter;
    public PraisePresenter getUserPraisePresenter() {
        if(userPraisePresenter==null){
            userPraisePresenter=new PraisePresenter(this);
        }
        return userPraisePresenter;
    }
    private void praiseStory() {
        // Guards run in order: story loaded, user logged in, story not yet praised. Only after all
        // three pass does the presenter send the praise.
        if (curStory == null) {
            return;
        }
        if (!assertLogin()) {
            return;
        }
        if (curStory.getHasPraise()) {
            showToast(getString(R.string.czk_has_praise));
            return;
        }
        getUserPraisePresenter().praise(curStory.getId());
    }

    private DanmakuView danmakuView;
    private boolean danmakuOn;

    private void refreshDanmakuState() {
        // Reads the persisted flag, which defaults to on, and applies it to both the view and the
        // icon. An analytics event is logged on every call, including the first one from
        // doBusiness.
        danmakuOn = AppContext.getInstance().getDialogManager().getBoolean("DANMU_STATE", true);
        if (danmakuOn) {
            ShareHelper.share(context, "event57", "danmuopen");
            danmakuView.show();
            danmuIcon.setImageResource(R.drawable.czk_danmu_open);
        } else {
            ShareHelper.share(context, "event57", "danmuclose");
            danmakuView.hide();
            danmuIcon.setImageResource(R.drawable.czk_danmu_close);
        }
    }

    private void toggleDanmaku() {
        // Flips the flag, persists it, then reapplies it through refreshDanmakuState, so the
        // field, the stored value and the view all agree.
        danmakuOn = !danmakuOn;
        AppContext.getInstance().getDialogManager().putBoolean("DANMU_STATE", danmakuOn);
        refreshDanmakuState();
    }

    /**
     * Shows danmaku as stored under DANMU_STATE. The story reload then leads to onGetStory, which
     * loads the chapter, actors and scenes.
     */
    @Override
    protected void doBusiness() {
        refreshDanmakuState();
        getStoryPresenter().reload(false);
    }
    private DanmakuPresenter danmakuPresenter;
    public DanmakuPresenter getDanmakuPresenter() {
        if (danmakuPresenter == null) {
            danmakuPresenter = new DanmakuPresenter(this);
        }
        return danmakuPresenter;
    }
    private UiAuthorStoryboardData storyboardData;
    @Override
    public void notifyPageDatasOk(List<UiAuthorStoryboardData> items) {
        if (adapter != null) {
            String newId = curChapter.getId();
            if (newId.equals(lastSceneId)){
                adapter.setItems(items,false,true);
            }else{
                lastSceneId = newId;
                recyclerView.scrollToPosition(0);//先回到顶部
                adapter.setItems(items,true,true);
            }
        }

        loadingView.dismiss();
        // contentLayout stays disabled after pages show. It is enabled again only in findViews or
        // when loadChapter fails.
        contentLayout.setEnabled(false);
    }

    private void showPayDialog() {
        // Ignores clicks within 500 ms of the last time the dialog opened. Example: dialog opened
        // at 10000 ms, click at 10300 ms gives a difference of 300, so nothing happens. The
        // initial -1 lets the first click through. A purchase reloads the chapter through
        // loadChapter.
        if (assertLogin()&&curChapter!=null) {
            long currentTime=System.currentTimeMillis();
            if(currentTime-lastPayClickTime>=500) {
                if (curChapter.getCharges()&&!curChapter.getPurchased()) {
                    lastPayClickTime=currentTime;
                    ShareHelper.share(context, "click_user_pay", "超展开支付");
                    ChapterPayDialog.showDialog(this, curStory, curChapter, new ChapterPayDialog.ChapterPayCallback() {
                        @Override
                        public void onChapterPurchased(DialogFragment fragment, UiStoryData story, UiStoryChapterData chapter) {
                            ShareHelper.share(context, "click_user_pay", "超展开支付成功");
                            loadChapter();
                        }
                    });
                } else{
                    showToast("已购买");
                }
            }
        }
    }

    @Override
    public void notifyPageDatasError(String message) {
        hideLoading();
        showToast("获取分镜数据失败");
    }

    @Override
    public void notifyActorDatasOk(List<UiAuthorActorData> items) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyActorDatasError(String message) {
        showToast("获取角色数据失败");

    }

    @Override
    public void notifySceneDatasOk(List<UiAuthorSceneData> items) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifySceneDatasError(String message) {
        showToast("获取场景数据失败");
    }

    public void notifyColorDatasOk(List<UiAuthorColorData> items) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyColorDatasError(String message) {
        showToast("获取颜色数据失败");

    }
    @Override
    public void loadError(String s){
        showToast(s);
    }
    /**
     * Set to true while the overlay's blurred background is being built, which blocks a second
     * build from starting.
     */
    private boolean lastChapterLoading = false;
    /**
     * Holds the id of the chapter whose pages were last displayed. Starting empty makes the first
     * page load count as a new chapter and scroll to the top.
     */
    private String lastSceneId="";
    private long lastPayClickTime=-1;
    @Override
    public void setCurData(UiStoryChapterData curChapter){
        if(curChapter!=null){
            this.curChapter=curChapter;
            this.chapterSequence=curChapter.getSequence(); //保持章节一致
            getStoryChapterPresenter().loadPages(this.curChapter.getId(),false);
            chapterNameView.setText(curChapter.getName());
            loadingView.show();

            preloadStory(storyId);
            recordReadProgress(chapterSequence);
            lastChapterLayout.setVisibility(View.GONE);
            danmakuView.removeAllLiveDanmakus();
        }
    }
    private boolean isChargeRequired() {
        // Dereferences curChapter, so callers check it for null first.
        return this.curChapter.getCharges() && ! this.curChapter.getPurchased();
    }
    private UiStoryData curStory;
    @Override
    public void onGetStory(UiStoryData curStory) {
        this.curStory = curStory;
        getPresenter().loadChapterWithOptions(storyId,chapterSequence,false,0);
        getStoryChapterPresenter().loadActors(false);
        getStoryChapterPresenter().loadScenes(false);
        loadCollectStatus(this.curStory.getId());
    }

    @Override
    public void onGetStoryError(String msg) {
        showToast(msg);
        // Closes the page. With no chapter read, readCount is 0, so this goes straight to the
        // default back behaviour.
        onBackPressed();
    }
    public CollectOptPresenter getCollectOptPresenter() {
        if(collectPresenter==null){
            collectPresenter=new CollectOptPresenter(this);
        }
        return collectPresenter;
    }
    private boolean isStoryCollected(String storyId) {
        // A synchronous check of the stored collect state. It decides the toggle direction in
        // collectOrCancel and the prompt in onBackPressed.
        return ProviderRegistry.getInstance().getCollectManager().isStarred(storyId);
    }
    private void loadCollectStatus(String storyId) {

        // Observes the collect state and delivers it on the main thread, so both collect icons and
        // the label follow it. Errors are swallowed.
        ProviderRegistry.getInstance().getCollectManager().observeStarred(storyId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe( new io.reactivex.functions.Consumer() {
                    public void onCollectStatus(Boolean isCollected) {
                        updateCollectView(isCollected);
                    }

                    @Override
                    public void accept(Object isCollected) {
                        onCollectStatus((Boolean)isCollected);
                    }
                }, new io.reactivex.functions.Consumer() {
                    public void handleError(Throwable error) {
                    }

                    @Override
                    public void accept(Object error) {
                        handleError((Throwable)error);
                    }
                });
    }

    private void updateCollectView(Boolean isCollected) {
        // Updates the top icon, the overlay icon and the overlay label together, so
        // bindLastChapterViews must have run first.
        if (isCollected) {
            collectIcon.setImageResource(R.drawable.czk_collect_white_yes);
            lastCollectIcon.setImageResource(R.drawable.czk_collect_circle_yes);
            collectStatusView.setText("已收藏");
        } else {
            collectIcon.setImageResource(R.drawable.czk_collect_white_no);
            lastCollectIcon.setImageResource(R.drawable.czk_collect_circle_no);
            collectStatusView.setText("收藏");

        }
    }
    private void collectOrCancel(int viewType) {
        // Toggles against the current stored state: collected stories are cancelled and others are
        // collected. viewType only picks the analytics event id, 0 for the top bar and anything
        // else for the overlay or back dialog.
        if (!assertLogin()) {
            return;
        }
        if(curStory==null)return;
        if (isStoryCollected(curStory.getId())){
            ShareHelper.share(context, viewType==0?"event58":"event72", "shoucang2");
            getCollectOptPresenter().cancelCollect(curStory.getId());
        } else {
            ShareHelper.share(context, viewType==0?"event58":"event72", "shoucang1");
            getCollectOptPresenter().collect(curStory.getId());
        }
    }

    /**
     * Set by the back dialog's cancel path, so a successful collect closes the page instead of
     * refreshing the icons.
     */
    private boolean finishAfterCollect=false;
    @Override
    public void collectOk(String msg) {
        showToast("收藏成功");
        if(finishAfterCollect){
            finish();
        }else{
            updateCollectView(true);
        }
    }

    @Override
    public void collectError(String msg) {
        showToast(msg);
    }

    @Override
    public void cancelCollectOk(String msg) {
        showToast("取消收藏成功");
        updateCollectView(false);
    }

    @Override
    public void cancelCollectError(String msg) {
        showToast(msg);
    }
    private RewardPresenter rewardPresenter;
    public RewardPresenter getUserRewardPresenter() {
        if(rewardPresenter==null){
            rewardPresenter=new RewardPresenter(this);
        }
        return rewardPresenter;
    }
    private void rewardStory(String storyboardId,int sum) {
        // The story id comes from the chapter, together with the chapter id, storyboard id and
        // points. Nothing is sent before a chapter is loaded.
        if(curChapter!=null){
            ShareHelper.share(context, "click_user_reward", "超展开打赏");
            getUserRewardPresenter().sendReward(curChapter.getStory_id(),curChapter.getId(),storyboardId,sum);
        }
    }

    @Override
    public void rewardResult(int result,String code,String value,String msg){
        DebugLog.logInfo("Reward","code:" +result);
        if (result== 4){
            showToast("打赏成功");
            ShareHelper.share(context, "click_user_reward", "打赏成功");
        }else  if (result == 3){
                        showRechargeDialog();
        }else  if (result == 2){
                        ActivityNavigator.openLogin(context);

        }else  if (result == 7){
                        showToastRes(R.string.czk_network_disconnected);
        }else{
                       showToast("打赏失败,请检查网路连接是否正常");
        }
    }

    private void showRechargeDialog() {
        MessageDialog.show(ActivityStoryboardPage.this,"账户余额不足，是否进行充值？","确定","取消" , new MessageDialog.MessageListener() {
            @Override
            public void onConfirm(DialogFragment fragment) {
                fragment.dismiss();
                ActivityNavigator.openRecharge(context);
            }
            @Override
            public void onCancel(DialogFragment fragment) {
                fragment.dismiss();
            }
        });

    }

    private void shareStory() {
        // Requires both story and chapter, and pauses auto-play before the share dialog opens.
        if (curStory!=null&&curChapter!=null){
            adapter.setAutoPlay(false);
            ShareDialog.show(this, curStory, curChapter);
        }
    }

    /**
     * The argument is the storyboard id passed from onViewClick, and it is forwarded to
     * sendDanmaku as such. The analytics event fires before the login check, so it is logged even
     * when login fails.
     */
    private void showSendDanmakuDialog(final String storyId) {
        ShareHelper.share(context,"event62", "点击小说点读页-发送弹幕");
        if (!assertLogin()){
            return;
        }
        CommentPopup popup = new CommentPopup(context);
        popup.setListener(new CommentPopup.CommentListener() {
            @Override
            public void onCommentSubmit(PopupWindow popupWindow,String content) {
                popupWindow.dismiss();
                ShareHelper.share(context,"event63", "点击小说点读页-确认发送弹幕");
                sendDanmaku(storyId,content);
            }
        });
        popup.showAtLocation(getRootLayout(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 章节弹层及视图
     */
    private View lastChapterLayout;
    private TextView storyNameView;
    private TextView authorNameView;
    private TextView currentChapterView;
    private TextView collectStatusView;
    private TextView praiseStatusView;
    private ImageView lastPraiseIcon;
    private ImageView lastCollectIcon;
    private Button lastContinueButton;
    /**
     * The overlay starts hidden. Besides its own buttons, textView14 and tv_reward_num are wired
     * here and handled in onViewClick as send-danmaku and reward.
     */
    private void bindLastChapterViews() {
        lastChapterLayout = findViewById(R.id.cl_last);
        lastChapterLayout.setVisibility(View.GONE);
        storyNameView = findViewById(R.id.tv_story_name);
        authorNameView = findViewById(R.id.tv_author_name);
        currentChapterView = findViewById(R.id.tv_current_chapter);
        collectStatusView =  findViewById(R.id.tv_collect_status);
        praiseStatusView =  findViewById(R.id.tv_praise_status);

        lastPraiseIcon= findViewById(R.id.iv_last_praise);
        lastCollectIcon= findViewById(R.id.iv_last_collect);
        lastContinueButton= findViewById(R.id.btn_last_continue);

        lastPraiseIcon.setOnClickListener(this);
        lastCollectIcon.setOnClickListener(this);
        lastContinueButton.setOnClickListener(this);

        findViewById(R.id.ll_last_catalog).setOnClickListener(this);
        findViewById(R.id.ll_last_back).setOnClickListener(this);

        //我也要发弹幕
        findViewById(R.id.textView14).setOnClickListener(this);
        //赞赏条
        findViewById(R.id.tv_reward_num).setOnClickListener(this);
    }

    /**
     * contentLayout's enabled state is toggled around loading: enabled in findViews, disabled once
     * pages show and at the start of loadChapter, and enabled again on a loadChapter error.
     * contentFrame is the view snapshotted for the overlay.
     */
    private View contentLayout;
    private View contentFrame;

    private void showLastChapterOverlay() {
        // Skips when the overlay is already visible or a build is pending. The flag is cleared on
        // both success and error, so a later chapter end can show the overlay again.
        if (lastChapterLayout.isShown() || lastChapterLoading){
            return;
        }
        lastChapterLoading = true;
        // The snapshot is taken and shrunk to 100x100 on the main thread, before the radius-20
        // blur, which keeps the blur cheap. The drawing cache is switched off right after the
        // scaled bitmap is taken.
        Bitmap scaled = null;
        if (contentFrame != null) {
            contentFrame.setDrawingCacheEnabled(true);
            Bitmap image = contentFrame.getDrawingCache();
            scaled = BitmapUtil.scaleBitmap(image, 100, 100, false);
            contentFrame.setDrawingCacheEnabled(false);
        }
        // A final copy is needed so the anonymous source can read the snapshot.
        final Bitmap singleTone = scaled;
        // blur the snapshot off the main thread and use it as the overlay background
        addSubscription(Observable.create(new CallableSource() {
            public Drawable buildBlurredBackground() {
                BitmapDrawable backgroundDrawable = null;
                // With no contentFrame the drawable stays null and the overlay keeps its previous
                // background.
                if (contentFrame != null) {
                    int radius = 20;
                    Bitmap blurredTone = BlurUtil.blurBitmap(context,singleTone, radius);
                    backgroundDrawable = new BitmapDrawable(blurredTone);
                }
                return backgroundDrawable;
            }

            @Override
            public Object load() {
                return buildBlurredBackground();
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    public void onOverlayReady(Drawable drawable) {
                        updateLastChapterOverlay(drawable);
                        lastChapterLoading = false;
                    }

                    @Override
                    public void accept(Object drawable) {
                        onOverlayReady((Drawable) drawable);
                    }
                }, new io.reactivex.functions.Consumer() {
                    public void onOverlayError(Throwable t) {
                        updateLastChapterOverlay(null);
                        lastChapterLoading = false;
                    }

                    @Override
                    public void accept(Object throwable) {
                        onOverlayError((Throwable) throwable);
                    }
                }));
    }

    private void updateLastChapterOverlay(Drawable backgroundDrawable) {

        if (curStory != null) {
            storyNameView.setText(curStory.getName());
            authorNameView.setText("——"+curStory.getAuthorName());
        } else {
            storyNameView.setText("");
            authorNameView.setText("");
        }
        updatePraise();
        if(curChapter==null){
            currentChapterView.setText("");
            lastContinueButton.setVisibility(View.GONE);
        }else{
            if(getPresenter().hasPermission(curChapter.getStory_id(),curChapter.getId())){
                currentChapterView.setText("已看完全部更新章节");
                lastContinueButton.setVisibility(View.INVISIBLE);
            }else {
                int nextChapterSeq=curChapter.getSequence()+1;
                currentChapterView.setText("下一章：第 " + nextChapterSeq + " 章");
                lastContinueButton.setVisibility( View.VISIBLE);
            }
        }


        // A null drawable, from a blur error or a missing frame, leaves the current background in
        // place.
        if (backgroundDrawable != null) {
            lastChapterLayout.setBackgroundDrawable(backgroundDrawable);
        }
        lastChapterLayout.setVisibility(View.VISIBLE);
    }

    public void updatePraise(){
        // Queries praise state by storyId. It runs while the overlay is filled and again after a
        // successful praise.
        if(getUserPraisePresenter().hasPraised(storyId)){
            lastPraiseIcon.setImageResource(R.drawable.czk_praise_ok);
            praiseStatusView.setText("已点赞");
        }else{
            lastPraiseIcon.setImageResource(R.drawable.czk_praise_no);
            praiseStatusView.setText("点赞");
        }
    }

    @Override
    public void onPraiseResultOk(String msg) {
        showToastRes(R.string.czk_praise_ok);
        updatePraise();
    }

    @Override
    public void onPraiseResultError(String msg) {
        showToast(msg);
    }


    private void loadDanmakus(String storyboardId) {
        // Needs both story and chapter. Results arrive through addDanmakus.
        if (curStory != null && curChapter != null) {
            getDanmakuPresenter().loadDanmakus(curStory.getId(), curChapter.getId(), storyboardId);
        }
    }
    private void sendDanmaku(String storyboardId,String content) {
        if (curStory != null && curChapter != null) {
            getDanmakuPresenter().sendDanmaku(curStory.getId(), curChapter.getId(), storyboardId,content);
        }
    }

    @Override
    public void sendDanmakuResultOk(DanmakuContentData result) {
        // A user-sent item is marked live and appears 100 ms from now. Live items are cleared in
        // setCurData when the chapter changes.
        addDanmakuItem(true,result.getContent(),100L);
    }

    @Override
    public void sendDanmakuResultError(String msg) {
        showToast(msg);
    }

    @Override
    public void addDanmakus(List<CbDanmakuData> danmakus,boolean isLocal) {
        long showTime = 0;
        for (CbDanmakuData danmaku : danmakus) {
            addDanmakuItem(false,danmaku.getContent(),showTime);
            showTime+=new Random().nextInt(800)+300; //间隔时间
        }
    }

    /**
     * Filled in initDanmakuView before any item is created, and read by addDanmakuItem for every
     * item.
     */
    private int danmakuTextSize=0;
    private int danmakuColor=-1;
    private int danmakuShadowColor=-1;
    private JsonDanmakuParser danmakuParser;
    private master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext;
    private void initDanmakuView(){
        // 设置最大显示行数
        final HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5);
        // 设置是否禁止重叠
        final HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        danmakuContext = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();
        danmakuTextSize=DensityUtil.dp2px(context,13.0F);
        danmakuColor=Color.parseColor("#B2ffffff");
        danmakuShadowColor=Color.parseColor("#4A000000");

        danmakuContext.setDanmakuStyle(2, 3.0F).setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(2.0F).setMaximumLines(maxLinesPair) // 设置最大行数
                .preventOverlapping(overlappingEnablePair); // 设置是否禁止重叠
        danmakuParser=new JsonDanmakuParser();
        danmakuView.prepare(danmakuParser, danmakuContext);
        danmakuView.enableDanmakuDrawingCache(true);

        if (danmakuView != null) {
            danmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
                @Override
                public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer danmakus) {
                }

                @Override
                public void drawingFinished() {
                    Log.d("弹幕文本", "绘制结束");
                }

                @Override
                public void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
                    Log.d("弹幕文本", "danmakuShown text="+danmaku.text);
                }

                @Override
                public void prepared() {
                    danmakuView.start();
                }
            });
        }
    }
    private void addDanmakuItem(boolean isImportant,String content,long showTime) {
        // Creates a right-to-left item and returns when the factory gives null. The time is the
        // view's current time plus showTime, so offsets count from now. The isLive flag marks
        // items that removeAllLiveDanmakus later clears.
        master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || danmakuView == null) {
            return;
        }
        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.priority = 0;
        danmaku.isLive = isImportant;
        danmaku.setTime(danmakuView.getCurrentTime() + showTime);
        danmaku.textSize = danmakuTextSize;
        danmaku.textColor = danmakuColor;
        danmaku.textShadowColor = danmakuShadowColor;
        danmakuView.addDanmaku(danmaku);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (danmakuView != null && danmakuView.isPrepared()
                && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 114 && resultCode == 115) {
            reloadChapter();
        } else {
            ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }
    protected void reloadChapter() {
        // Refreshes the collect state before reloading the current chapter.
        loadCollectStatus(storyId);
        loadChapter();
    }
    protected void loadChapter() {
        // Loads relative to the current sequence and sets curChapter without going through
        // setCurData, so the title, sequence and overlay stay as they are. Because the chapter id
        // usually matches lastSceneId, notifyPageDatasOk keeps the scroll position. An error
        // re-enables contentLayout.
        contentLayout.setEnabled(false);
        getPresenter().getChapterModel(storyId)
                .loadChapterRelative(chapterSequence, true, 0)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe( new io.reactivex.functions.Consumer() {
                    public void onChapterLoaded(UiStoryChapterData uiStoryChapterData) {
                        curChapter = uiStoryChapterData;
                        getStoryChapterPresenter().loadPages(curChapter.getId(),true);
                    }
                    @Override
                    public void accept(Object value){
                        onChapterLoaded((UiStoryChapterData)value);
                    }
                }, new io.reactivex.functions.Consumer() {
                    public void handleError(Throwable error) {
                        contentLayout.setEnabled(true);
                    }
                    @Override
                    public void accept(Object throwable) {
                        handleError((Throwable)throwable);
                    }
                });
    }

    private void preloadStory(final String storyId) {
        // Calls StoryService.addReadRecord on a plain thread. Exceptions are only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    StoryService.addReadRecord(storyId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    private void recordReadProgress(final int chapterSequence) {
        // On a background thread, stamps the story's read time, sequence and read flag and stores
        // it as the current story. It also increments readCount, which onBackPressed checks.
        new Thread() {
            @Override
            public void run() {
                if (!(curStory == null)) {
                    readCount++;
                    curStory.setLast_read_time(System.currentTimeMillis());
                    curStory.setLast_read_seq(chapterSequence);
                    curStory.setHasRead(true);
                    DbManager.getInstance().setCurrentStory(curStory, chapterSequence);
                }
            }
        }.start();
    }

    /**
     * Counts chapters recorded while a story was loaded. Example: reading chapters 1, 2 and 3
     * brings it to 3, so back then prompts to collect if the story is not collected.
     */
    private int readCount=0;
    @Override
    public void onBackPressed() {
        if (readCount>2&&!isStoryCollected(storyId)){
            showDeleteDialog(curStory);
        }else{
            super.onBackPressed();
        }
    }
    public void showDeleteDialog(UiStoryData data) {
        // Confirm closes the page without collecting. Cancel sets finishAfterCollect and collects
        // through viewType 1, so collectOk then finishes the page.
        if (data != null) {
            BackCollectDialog.showDialog(this, data, new DeleteOptionDialog.DeleteOptionListener() {
                @Override
                public void onConfirm(DialogFragment fragment, UiStoryData story) {
                    fragment.dismiss();
                    finish();
                }

                @Override
                public void onCancel(DialogFragment fragment, UiStoryData story) {

                    fragment.dismiss();
                    finishAfterCollect=true;
                    collectOrCancel(1);
                }
            });
        }
    }
}
