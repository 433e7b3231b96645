/*
 * Plays a story chapter as a vertically scrolling list of storyboard pages over a scene
 * background, with scrolling bullet comments, collect, praise, reward and share actions, and a
 * panel shown at the end of the chapter. doBusiness starts the chain by loading the story.
 * onGetStory then requests the chapter, actors and scenes. setCurData takes a delivered chapter
 * and requests its pages, and notifyPageDatasOk hands those pages to the adapter. The adapter
 * reports each newly shown page, which swaps the scene image and reloads that page's comments. It
 * also reports the story end, which opens either the purchase dialog or the blurred end panel. The
 * fields story, currentChapter, currentStoryboard and chapterSequence are shared across these
 * callbacks, and several actions return early while they are still null.
 */
package com.beltetec.czklibrary.mvp.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.StoryBoardAdapter;
import com.beltetec.czklibrary.net.UrlUtil;
import com.beltetec.czklibrary.api.StoryService;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.DebugLog;
import com.beltetec.czklibrary.config.util.BlurUtil;
import com.beltetec.czklibrary.config.util.DensityUtil;
import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.data.author.UiAuthorColorData;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryboardData;
import com.beltetec.czklibrary.data.cbentity.CbDanmakuData;
import com.beltetec.czklibrary.data.uidata.DanmakuContentData;
import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.db.cache.DbManager;
import com.beltetec.czklibrary.share.ShareHelper;
import com.beltetec.czklibrary.mvp.cache.ProviderRegistry;
import com.beltetec.czklibrary.mvp.collect.CollectContract;
import com.beltetec.czklibrary.mvp.collect.CollectOptPresenter;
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

// 分镜页展示
public class ActivityStoryboardPagePreview extends BaseRxMainActivity
        implements CollectContract.CollectView, DanmakuContract.View2,
        StoryContract.View2, AuthorContract.View2, PraiseContract.View2,
        ChapterPageContract.ChapterPageView, RewardContract.RewardView {
    /**
     * Key for the story id in both the launch intent and the saved-state bundle.
     */
    private static final String INTENT_STORY_DATA = "INTENT_STORY_DATA";
    /**
     * Key for the chapter sequence, read with a default of 1 from either source.
     */
    private static final String INTENT_STORY_CHAPTER_DATA = "INTENT_STORY_CHAPTER_DATA";

    /**
     * Id of the chapter whose pages were last given to the adapter; notifyPageDatasOk compares the
     * incoming chapter against it to tell a refresh of the same chapter from a switch to another
     * one.
     */
    private String lastChapterId = "";

    //弹幕
    private DanmakuView danmakuView;
    private JsonDanmakuParser danmakuParser;
    /**
     * Holds the style settings made in initDanmaku, and its factory builds every item in
     * addDanmakuItem.
     */
    private master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext;
    /**
     * Built lazily by getPresenter and dropped in uiDestroy, like the other presenters.
     */
    private ChapterPagePresenter pagePresenter;

    private DanmakuPresenter danmakuPresenter;


    private LoadRecycleView storyboardList;
    private UiStoryData story;
    private UiStoryChapterData currentChapter;
    /**
     * Page most recently reported through onStoryboardAdded; send-comment and reward clicks target
     * its id and do nothing while it is null.
     */
    private UiAuthorStoryboardData currentStoryboard;
    private String storyId;
    /**
     * Starts from the arguments, is overwritten by the sequence of each chapter passed to
     * setCurData, and is written back by saveArguments.
     */
    private int chapterSequence;

    /**
     * End-of-chapter panel; hidden at init and on every new chapter, made visible only by
     * updateLastChapterPanel.
     */
    private View lastChapterPanel;
    private TextView storyNameView;
    private TextView authorNameView;
    private TextView currentChapterText;
    private TextView collectStatusText;
    private TextView praiseStatusText;
    private ImageView praiseIcon;
    private ImageView collectCircleIcon;
    private Button continueButton;
    /**
     * True while a blur job runs, so repeated story-end reports do not start a second capture;
     * both the success and error callbacks reset it.
     */
    private boolean blurring = false;
    private TextView chapterNameView;
    private View contentLayout;
    /**
     * Counts recordReadProgress calls made while a story is loaded; onBackPressed compares it
     * against 2.
     */
    private int readCount = 0;

    private ImageView sceneImage;

    //弹幕相关
    private TextView speedText;
    /**
     * In-memory copy of the persisted DANMU_STATE switch.
     */
    private boolean danmuOn;
    private ImageView collectIcon;
    private ImageView danmuIcon;
    private ImageView playIcon;
    /**
     * The three style values are set once in initDanmaku and copied onto every item by
     * addDanmakuItem.
     */
    private int danmakuTextSize = 0;  //弹幕字体大小
    private int danmakuColor = -1; //弹幕颜色
    private int danmakuStrokeColor = -1;//弹幕描边线颜色
    /**
     * Covers the content while a chapter loads: shown in setCurData and dismissed when the pages
     * arrive.
     */
    private PageDismissAnimator backgroundView;
    private StoryBoardAdapter adapter;

    /**
     * Restored state takes priority over the launch intent, so a recreated activity resumes at the
     * last chapter set by setCurData rather than the one it was opened with. An empty story id
     * returns false before super is called. A sequence below 1 is raised to 1, e.g. 0 or -3
     * becomes 1.
     */
    @Override
    protected boolean loadArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            storyId = savedInstanceState.getString(INTENT_STORY_DATA);
            chapterSequence = savedInstanceState.getInt(INTENT_STORY_CHAPTER_DATA, 1);
        } else {
            storyId = getIntent().getStringExtra(INTENT_STORY_DATA);
            chapterSequence = getIntent().getIntExtra(INTENT_STORY_CHAPTER_DATA, 1);
        }
        if (TextUtils.isEmpty(storyId)) {
            return false;
        }

        if (chapterSequence < 1) {
            chapterSequence = 1;
        }

        return super.loadArguments(savedInstanceState);
    }

    /**
     * Writes the same two keys that loadArguments reads.
     */
    @Override
    protected void saveArguments(Bundle outBundle) {
        super.saveArguments(outBundle);
        outBundle.putString(INTENT_STORY_DATA, storyId);
        outBundle.putInt(INTENT_STORY_CHAPTER_DATA, chapterSequence);
    }


    /**
     * Supplies actor, scene and colour lookups and page loading; built on first use with storyId,
     * so storyId must already be loaded.
     */
    private AuthorPresenter storyChapterPresenter;

    public AuthorPresenter getStoryChapterPresenter() {
        if (storyChapterPresenter == null) {
            storyChapterPresenter = new AuthorPresenter(this, storyId);
        }
        return storyChapterPresenter;
    }

    @Override
    protected void applyTheme() {

    }

    public ChapterPagePresenter getPresenter() {
        if (pagePresenter == null) {
            pagePresenter = new ChapterPagePresenter(this);
        }
        return pagePresenter;
    }

    private StoryPresenter storyPresenter;

    public StoryPresenter getStoryPresenter() {
        if (storyPresenter == null) {
            storyPresenter = new StoryPresenter(this, storyId);
        }
        return storyPresenter;
    }

    /**
     * Releases the adapter's listeners, clears each presenter's subscriptions and drops it, then
     * releases the comment view.
     */
    @Override
    protected void uiDestroy() {
        if (adapter != null) {
            adapter.releaseListeners();
        }

        if (storyChapterPresenter != null) {
            storyChapterPresenter.clearDisposables();
            storyChapterPresenter = null;
        }

        if (pagePresenter != null) {
            pagePresenter.clearDisposables();
            pagePresenter = null;
        }

        if (collectPresenter != null) {
            collectPresenter.clearDisposables();
            collectPresenter = null;
        }
        if (userPraisePresenter != null) {
            userPraisePresenter.clearDisposables();
            userPraisePresenter = null;
        }
        if (danmakuPresenter != null) {
            danmakuPresenter.clearDisposables();
            danmakuPresenter = null;
        }

        // After this danmakuView is null, which is what the null checks in onPause, onResume and
        // addDanmakuItem look for.
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }


    /**
     * Besides going full screen, keeps the screen from turning off while this window is visible.
     */
    @Override
    protected void hideTitleBar() {
        super.hideTitleBar();
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_storybord_page;
    }

    /**
     * Reads chapterSequence for a placeholder title, so loadArguments must have run first;
     * setCurData later replaces it with the chapter name. The adapter starts without items, and
     * pages arrive later through setItems in notifyPageDatasOk.
     */
    @Override
    protected void findViews() {
        storyboardList = findViewById(R.id.rv_list);
        contentLayout = findViewById(R.id.fl_content);
        chapterNameView = findViewById(R.id.tv_chapter_name);
        chapterNameView.setText("第" + chapterSequence + "章");

        backgroundView = new PageDismissAnimator(findViewById(R.id.fl_bg));


        // 初始化弹幕控件
        danmakuView = findViewById(R.id.danmakuView);
        // The comment view is configured and prepared before it is shown.
        initDanmaku();
        danmakuView.show();

        collectIcon = findViewById(R.id.iv_collect);
        danmuIcon = findViewById(R.id.iv_danmu);
        playIcon = findViewById(R.id.iv_play);
        speedText = findViewById(R.id.tv_speed_time);

        // 分镜内容 -------------------------
        sceneImage = findViewById(R.id.iv_scene);



        ScrollSpeedLinearLayoutManger layoutManager = new ScrollSpeedLinearLayoutManger(this,
                LinearLayout.VERTICAL,
                false);
        storyboardList.setLayoutManager(layoutManager);
        adapter = new StoryBoardAdapter(this, null, getImageLoader());
        // The adapter looks up actors, colours and scenes through the AuthorPresenter via these
        // callbacks and reports playback events back here.
        adapter.setListener(new StoryBoardAdapter.StoryBoardListener() {
            @Override
            public UiAuthorActorData getActor(String actorId) {
                return getStoryChapterPresenter().findActor(actorId);
            }

            @Override
            public int getActorStyle(String colorId) {
                // Returns the colour value of the entry found for the given colour id.
                return getStoryChapterPresenter()
                        .findColor(colorId).getColor();
            }

            @Override
            public void onStoryboardAdded(UiAuthorStoryboardData data) {
                if (data != null) {

                    // Remembered so send-comment and reward clicks refer to the page now on
                    // screen.
                    currentStoryboard = data;

                    // 切景
                    UiAuthorSceneData sceneData = getStoryChapterPresenter()
                            .findScene(currentStoryboard.getSceneId());

                    // When no scene matches, the previous background stays; setBg instead falls
                    // back to the default scene URL.
                    if (sceneData != null) {
                        Log.i("SETBG", sceneData.getImageRes());
                        getImageLoader().loadSceneBackground(sceneData.getImageRes(), sceneImage);
                    }

                    //弹幕重载
                    loadDanmakuList(data.getId());
                }
            }

            // Does nothing until a chapter has loaded. A charged chapter that is not purchased
            // opens the purchase flow; any other chapter shows the blurred end panel.
            @Override
            public void onStoryEnd() {
                if (currentChapter != null) {
                    if (isChapterLocked()) {
                        showBuyChapter();
                    } else {
                        showBlurredBackground();
                    }
                }

            }

            @Override
            public void onSpeedChanged(float speed) {
                showSpeed(speed);
            }

            @Override
            public void onAutoPlayChanged(boolean isAutoPlay) {
                updatePlayIcon(isAutoPlay);
            }
        });
        storyboardList.setAdapter(adapter);
        adapter.setRecyclerView(storyboardList);

    }

    /**
     * The float is appended as Java prints it, e.g. 1.5 shows as "1.5 倍速" and 2 as "2.0 倍速".
     */
    private void showSpeed(float speed) {
        speedText.setText(speed + " 倍速");
    }

    private void updatePlayIcon(boolean isAutoPlay) {
        if (isAutoPlay) {
            playIcon.setImageResource(R.drawable.czk_play);
        } else {
            playIcon.setImageResource(R.drawable.czk_pause);
        }
    }

    /**
     * A null page changes nothing; a page whose scene id is not found gets the default scene URL.
     */
    public void setBg(@Nullable UiAuthorStoryboardData data) {

        if (data != null) {
            UiAuthorSceneData sceneData = getStoryChapterPresenter()
                    .findScene(data.getSceneId());

            if (sceneData != null) {
                getImageLoader().loadSceneBackground(sceneData.getImageRes(), sceneImage);
            } else {
                String defaulturl = UrlUtil.getDefaultSceneUrl();
                getImageLoader().loadSceneBackground(defaulturl, sceneImage);
            }
        }
    }

    public void getDefaultImg() {
        String defaultUrl = UrlUtil.getDefaultSceneUrl();
        getImageLoader().loadSceneBackground(defaultUrl, sceneImage);
    }

    /**
     * Every button here routes to onViewClick. initLastChapterPanel binds the end panel's buttons
     * and looks up the views that updateCollectView and updatePraise write to, so those two
     * methods need it to have run first.
     */
    @Override
    protected void initComponents() {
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

        initLastChapterPanel();

    }

    /**
     * Both the toolbar collect icon and the end panel's circle icon toggle collection. Sending a
     * comment pauses auto-play before the popup opens.
     */
    @Override
    protected void onViewClick(View v, int viewId) {
        if (viewId == R.id.iv_back) {
            onBackPressed();
        } else if (viewId == R.id.iv_share) {
            shareStory();
        } else if (viewId == R.id.iv_collect
                || viewId == R.id.iv_last_collect) {
            toggleCollect();
        } else if (viewId == R.id.iv_danmu) {
            //开关弹幕
            toggleDanmu();
        } else if (viewId == R.id.iv_send_danmu) {
            //发送弹幕
            if (currentStoryboard != null) {
                adapter.setAutoPlay(false);
                showDanmakuInput(currentStoryboard.getId());
            }
        } else if (viewId == R.id.iv_play) {
            adapter.toggleAutoPlay();
        } else if (viewId == R.id.iv_speed_add) {
            adapter.adjustSpeed(true);
        } else if (viewId == R.id.iv_speed_reduce) {
            adapter.adjustSpeed(false);
        } else if (viewId == R.id.iv_reward) {
            //打赏点击
            if (currentStoryboard != null) {
                showRewardSelector(currentStoryboard.getId());
            }
        } else if (viewId == R.id.iv_last_praise) {
            //点赞
            praiseStory();
        } else if (viewId == R.id.tv_last) {
            // tv_last calls loadChapter, while the continue and next buttons call loadChapterById;
            // both pass the current chapterSequence, and the presenter decides which chapter that
            // yields.
            getPresenter().loadChapter(storyId, chapterSequence);
        } else if (viewId == R.id.btn_last_continue
                || viewId == R.id.tv_next) {
            getPresenter().loadChapterById(storyId, chapterSequence);
        } else if (viewId == R.id.ll_last_catalog) {
            onBackPressed();
        } else if (viewId == R.id.ll_last_back) {
            // Only hides the end panel, so the finished chapter stays on screen.
            lastChapterPanel.setVisibility(View.GONE);
        }


    }

    /**
     * Auto-play is paused first. The page id is fixed when the dialog opens, so the reward goes to
     * that page even if the list has moved on.
     */
    private void showRewardSelector(final String pageId) {
        adapter.setAutoPlay(false);
        PageRewardDialog.show(this, new PageRewardDialog.PageRewardListener() {
            @Override
            public void onReward(DialogFragment dialog, int choice) {
                dialog.dismiss();
                rewardStory(pageId, choice);
            }
        });
    }

    /**
     * A choice below 1 is replaced by 10, e.g. 0 becomes 10 while 5 stays 5.
     */
    private void rewardStory(String pageId, int choice) {

        if (choice < 1) {
            choice = 10;
        }

        sendReward(pageId, choice);
    }


    private PraisePresenter userPraisePresenter;

    public PraisePresenter getUserPraisePresenter() {
        if (userPraisePresenter == null) {
            userPraisePresenter = new PraisePresenter(this);
        }
        return userPraisePresenter;
    }

    /**
     * Needs a loaded story and a login. An already-praised story only shows a message; this check
     * uses the story's own flag, while the end panel's icon comes from PraisePresenter.hasPraised.
     * The outcome comes back through onPraiseResultOk or onPraiseResultError.
     */
    private void praiseStory() {
        if (story == null) {
            return;
        }
        if (!assertLogin()) {
            return;
        }
        if (story.getHasPraise()) {
            showMessage(getString(R.string.czk_has_praise));
        } else {
            //调用点赞
            getUserPraisePresenter().praise(story.getId());
        }
    }

    /**
     * The stored switch defaults to true, so comments stay on until the user turns them off; both
     * the view and the icon follow it.
     */
    private void refreshDanmu() {
        danmuOn = AppContext.getInstance().getDialogManager().getBoolean("DANMU_STATE", true);
        if (danmuOn) {
            danmakuView.show();
            danmuIcon.setImageResource(R.drawable.czk_danmu_open);
        } else {
            danmakuView.hide();
            danmuIcon.setImageResource(R.drawable.czk_danmu_close);
        }
    }

    /**
     * Flips the flag, persists it, then reapplies it through refreshDanmu, which reads the stored
     * value back.
     */
    private void toggleDanmu() {
        danmuOn = !danmuOn;
        AppContext.getInstance().getDialogManager().putBoolean("DANMU_STATE", danmuOn);
        refreshDanmu();
    }


    /**
     * Only the story is requested here; the chapter, actors and scenes are requested from
     * onGetStory once the story arrives.
     */
    @Override
    protected void doBusiness() {

        //弹幕开关状态
        refreshDanmu();

        getStoryPresenter().reload(false);

    }

    /**
     * Reads currentChapter's id, so setCurData or loadCurrentChapter must have set it. If the id
     * matches the last one, the items are replaced with false as the second argument. A different
     * id is recorded first and the list is scrolled to the top before the items are set with true.
     * On both paths the loading cover and the spinner are removed.
     */
    @Override
    public void notifyPageDatasOk(List<UiAuthorStoryboardData> list) {
        if (adapter != null) {
            String newChapter = currentChapter.getId();
            if (newChapter.equals(lastChapterId)) {
                adapter.setItems(list, false, true);
            } else {
                lastChapterId = newChapter;
                storyboardList.scrollToPosition(0);
                adapter.setItems(list, true, true);
            }
        }

        backgroundView.dismiss();

        hideLoading();

    }

    /**
     * Needs a login and a chapter. A free or already purchased chapter only shows a message. After
     * a purchase, the dialog callback reloads the chapter through loadCurrentChapter.
     */
    private void showBuyChapter() {
        if (!assertLogin()) {
            return;
        }

        if (currentChapter == null) {
            return;
        }
        if (!currentChapter.getCharges()
                || currentChapter.getPurchased()) {
            showMessage("已购买");
            return;
        }

        ChapterPayDialog.showDialog(this, story, currentChapter,
                new ChapterPayDialog.ChapterPayCallback() {
                    @Override
                    public void onChapterPurchased(DialogFragment dialogFragment,
                                                   UiStoryData uiStoryData,
                                                   UiStoryChapterData chapterData) {
                        loadCurrentChapter();
                    }
                });

    }


    @Override
    public void notifyPageDatasError(String msg) {
        hideLoading();
        showMessage("获取分镜数据失败");

    }

    /**
     * Actor, scene and colour lists are not kept here; redrawing every row lets rows bound earlier
     * look them up again through the adapter listener.
     */
    @Override
    public void notifyActorDatasOk(List<UiAuthorActorData> list) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyActorDatasError(String msg) {
        showMessage("获取角色数据失败");
    }

    @Override
    public void notifySceneDatasOk(List<UiAuthorSceneData> list) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void notifySceneDatasError(String msg) {
        showMessage("获取场景数据失败");
    }

    public void notifyColorDatasOk(List<UiAuthorColorData> list) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyColorDatasError(String msg) {
        showMessage("获取颜色数据失败");
    }


    @Override
    public void loadError(String errorMsg) {
        showMessage(errorMsg);
    }


    //加载当前章节内容
    @Override
    public void setCurData(UiStoryChapterData data) {
        if (data != null) {
            currentChapter = data;
            chapterSequence = data.getSequence();

            getStoryChapterPresenter().loadPages(currentChapter.getId(), false);

            chapterNameView.setText(data.getName());

            backgroundView.show();

            // Uses the storyId field rather than the loaded story's id.
            cacheStoryData(storyId);

            //刷新缓存数据到本地记录
            recordReadProgress(chapterSequence);

            lastChapterPanel.setVisibility(View.GONE);

            danmakuView.removeAllLiveDanmakus();
        }
    }

    /**
     * Locked means charged and not purchased; callers need a non-null currentChapter, which
     * onStoryEnd checks first.
     */
    private boolean isChapterLocked() {
        return currentChapter.getCharges()
                && !currentChapter.getPurchased();
    }


    //加载故事的信息
    @Override
    public void onGetStory(UiStoryData dat) {
        story = dat;

        getPresenter().loadChapterWithOptions(storyId, chapterSequence, false, 0);

        getStoryChapterPresenter().loadActors(false);
        getStoryChapterPresenter().loadScenes(false);

        //检测该文是否被收藏
        checkCollectStatus(story.getId());

    }


    /**
     * Leaves through onBackPressed, so the collect prompt there can still appear.
     */
    @Override
    public void onGetStoryError(String errorMsg) {
        showMessage(errorMsg);
        onBackPressed();
    }


    private CollectOptPresenter collectPresenter;

    public CollectOptPresenter getCollectOptPresenter() {
        if (collectPresenter == null) {
            collectPresenter = new CollectOptPresenter(this);
        }
        return collectPresenter;
    }

    //判断此本小说是否已收藏
    private boolean isCollected(String id) {
        return ProviderRegistry.getInstance().getCollectManager().isStarred(id);
    }

    // 检查收藏状态
    private void checkCollectStatus(String newId) {

        ProviderRegistry.getInstance().getCollectManager().observeStarred(newId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new  Consumer<Boolean>() {
                           @Override
                           public void accept(Boolean isCollected) {
                               updateCollectView(isCollected);
                           }
                       }, new Consumer<Throwable>() {
                           @Override
                           public void accept(Throwable e) {
                               //收藏状态获取失败,不影响现有功能
                           }
                       }

                );
    }

    /**
     * Keeps the toolbar icon, the end panel icon and the label in step.
     */
    private void updateCollectView(Boolean isCollected) {

        if (isCollected) {
            collectIcon.setImageResource(R.drawable.czk_collect_white_yes);
            collectCircleIcon.setImageResource(R.drawable.czk_collect_circle_yes);
            collectStatusText.setText("已收藏");
        } else {
            collectIcon.setImageResource(R.drawable.czk_collect_white_no);
            collectCircleIcon.setImageResource(R.drawable.czk_collect_circle_no);
            collectStatusText.setText("收藏");
        }
    }

    /**
     * Needs a login and a story; the current stored state decides whether to collect or cancel,
     * and the result comes back in collectOk or cancelCollectOk.
     */
    private void toggleCollect() {
        if (!assertLogin()) {
            return;
        }
        if (story == null) {
            return;
        }
        if (isCollected(story.getId())) {
            // 已收藏则取消收藏
            getCollectOptPresenter().cancelCollect(story.getId());
        } else {
            // 未收藏则收藏
            getCollectOptPresenter().collect(story.getId());
        }
    }

    /**
     * Set only by the cancel choice in the exit dialog; then a successful collect closes the
     * activity instead of updating the icons.
     */
    private boolean finishAfterCollect = false;

    @Override
    public void collectOk(String id) {
        showMessage("收藏成功");

        if (finishAfterCollect) {
            finish();
        } else {
            updateCollectView(true);
            ShareHelper.share(context, "click_user_collect", "收藏作品：" + id);
        }

    }

    @Override
    public void collectError(String msg) {
        showMessage(msg);
    }

    @Override
    public void cancelCollectOk(String id) {
        showMessage("取消收藏成功");
        updateCollectView(false);
        ShareHelper.share(context, "click_user_collect", "取消收藏作品：" + id);

    }

    @Override
    public void cancelCollectError(String msg) {
        showMessage(msg);

    }


    private RewardPresenter rewardPresenter;

    public RewardPresenter getUserRewardPresenter() {
        if (rewardPresenter == null) {
            rewardPresenter = new RewardPresenter(this);
        }
        return rewardPresenter;
    }


    /**
     * Sends the chapter's story id, the chapter id, the page id and the coin count; with no
     * chapter loaded it returns before logging the click.
     */
    private void sendReward(String pageId, int coin) {
        if (currentChapter == null) {
            return;
        }

        ShareHelper.share(context, "click_user_reward", "打赏点击");

        getUserRewardPresenter().sendReward(currentChapter.getStory_id(),
                currentChapter.getId(), pageId, coin);
    }

    /**
     * Confirm opens the recharge screen; both buttons dismiss the dialog.
     */
    private void showRechargeDialog() {
        MessageDialog.show(this, "账户余额不足，是否进行充值？",
                "确定", "取消", new MessageDialog.MessageListener() {
                    @Override
                    public void onConfirm(DialogFragment dialog) {
                        dialog.dismiss();
                        ActivityNavigator.openRecharge(context);
                    }

                    @Override
                    public void onCancel(DialogFragment dialog) {
                        dialog.dismiss();
                    }
                });
    }


    /**
     * Branches on the result code: 4 shows success and logs it, 3 offers a recharge, 2 opens
     * login, 7 shows the disconnected message, and any other code shows a generic failure.
     */
    @Override
    public void rewardResult(int code, String currencyName, String award, String myCurrency) {
        DebugLog.logInfo("Reward", "code:" + code);
        if (code == 4) {
            showMessage("打赏成功");

            ShareHelper.share(context, "click_user_reward", "打赏成功");

        } else if (code == 3) {
            showRechargeDialog();
        } else if (code == 2) {
            ActivityNavigator.openLogin(context);
        } else if (code == 7) {
            showMessageRes(R.string.czk_network_disconnected);
        } else {
            showMessage("打赏失败,请检查网路连接是否正常");
        }

    }

    //----------------------------------其他分享等各种功能--------------------------------------//
    //分享功能
    private void shareStory() {
        if (story == null || currentChapter == null) {
            return;
        }
        adapter.setAutoPlay(false);
        ShareDialog.show(this, story, currentChapter);

    }

    //发送弹幕
    private void showDanmakuInput(final String pageId) {
        if (!assertLogin()) {
            return;
        }
        CommentPopup popup = new CommentPopup(context);
        popup.setListener(new CommentPopup.CommentListener() {
            @Override
            public void onCommentSubmit(PopupWindow popup, String comment) {
                popup.dismiss();
                //发送
                sendDanmaku(pageId, comment);
            }
        });

        popup.showAtLocation(getRootLayout(), Gravity.BOTTOM, 0, 0);
    }


    //初始化最后一页章节View
    private void initLastChapterPanel() {
        lastChapterPanel = findViewById(R.id.cl_last);
        lastChapterPanel.setVisibility(View.GONE);
        storyNameView = findViewById(R.id.tv_story_name);
        authorNameView = findViewById(R.id.tv_author_name);
        currentChapterText = findViewById(R.id.tv_current_chapter);
        collectStatusText = findViewById(R.id.tv_collect_status);
        praiseStatusText = findViewById(R.id.tv_praise_status);
        praiseIcon = findViewById(R.id.iv_last_praise);
        collectCircleIcon = findViewById(R.id.iv_last_collect);
        continueButton = findViewById(R.id.btn_last_continue);
        praiseIcon.setOnClickListener(this);
        collectCircleIcon.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        findViewById(R.id.ll_last_catalog).setOnClickListener(this);
        findViewById(R.id.ll_last_back).setOnClickListener(this);
    }

    /**
     * Returns early when the panel is already visible or a blur is running. The content is
     * captured on the main thread; only the blurring moves to a new thread, and the panel is
     * filled back on the main thread. If the job fails, the panel still opens, keeping its
     * previous background.
     */
    private void showBlurredBackground() {
        if (lastChapterPanel.isShown() || blurring) {
            return;
        }
        blurring = true;
        Bitmap captured = null;
        if (contentLayout != null) {
            contentLayout.setDrawingCacheEnabled(true);
            Bitmap cache = contentLayout.getDrawingCache();
            if (cache != null) {
                captured = cache.copy(Bitmap.Config.ARGB_8888, false);
            }
            contentLayout.setDrawingCacheEnabled(false);
        }
        // Final local so the background task can read the captured copy.
        final Bitmap bmpSource = captured;
        addSubscription(
                Observable.create(new CallableSource<Drawable>() {
                    @Override
                    public Drawable load() {
                        Drawable backgroundDrawable = null;
                        if (contentLayout != null) {
                            // The drawing cache is copied once on the main thread and released
                            // before blurring. The second pass blurs the already-blurred bitmap
                            // again at radius 25.
                            Bitmap bitmap = BlurUtil.blurBitmap(context, bmpSource, 25);
                            Bitmap frame = BlurUtil.blurBitmap(context, bitmap, 25);

                            backgroundDrawable = new BitmapDrawable(frame);

                        }
                        return backgroundDrawable;
                    }
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Consumer<Drawable>() {
                            @Override
                            public void accept(Drawable drawable) {
                                updateLastChapterPanel(drawable);
                                blurring = false;
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                updateLastChapterPanel(null);
                                blurring = false;
                            }
                        }
                )
        );
    }

    /**
     * Fills in the story title, the author with a dash prefix, the praise state and the chapter
     * line. If hasPermission is true for the chapter, it shows the caught-up text and hides the
     * continue button while keeping its space. Otherwise it names the next sequence, e.g. chapter
     * 4 shows 第 5 章. With no chapter, the button is removed from the layout. A null drawable keeps
     * the earlier background.
     */
    private void updateLastChapterPanel(Drawable backgroundDrawable) {
        if (story != null) {
            storyNameView.setText(story.getName());
            authorNameView.setText("——" + story.getAuthorName());
        } else {
            storyNameView.setText("");
            authorNameView.setText("");
        }

        updatePraise();

        if (currentChapter == null) {
            currentChapterText.setText("");
            continueButton.setVisibility(View.GONE);
        } else {

            boolean hasDownloaded = getPresenter()
                    .hasPermission(currentChapter.getStory_id(),
                            currentChapter.getId());
            if (hasDownloaded) {
                currentChapterText.setText("已看完全部更新章节");
                continueButton.setVisibility(View.INVISIBLE);
            } else {
                int next = currentChapter.getSequence() + 1;
                currentChapterText.setText("下一章：第 " + next + " 章");
                continueButton.setVisibility(View.VISIBLE);
            }
        }

        if (backgroundDrawable != null) {
            lastChapterPanel.setBackgroundDrawable(backgroundDrawable);
        }
        lastChapterPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Praise state comes from PraisePresenter by storyId; this method also runs after a successful
     * praise.
     */
    public void updatePraise() {
        if (getUserPraisePresenter().hasPraised(storyId)) {
            praiseIcon.setImageResource(R.drawable.czk_praise_ok);
            praiseStatusText.setText("已点赞");
        } else {
            praiseIcon.setImageResource(R.drawable.czk_praise_no);
            praiseStatusText.setText("点赞");
        }
    }


    @Override
    public void onPraiseResultOk(String id) {
        showMessageRes(R.string.czk_praise_ok);
        updatePraise();
    }

    @Override
    public void onPraiseResultError(String msg) {
        showMessage(msg);
    }

    public DanmakuPresenter getDanmakuPresenter() {
        if (danmakuPresenter == null) {
            danmakuPresenter = new DanmakuPresenter(this);
        }
        return danmakuPresenter;
    }

    // 加载弹幕
    private void loadDanmakuList(String cartoonId) {
        if (story == null || currentChapter == null) {
            return;
        }
        getDanmakuPresenter().loadDanmakus(story.getId(),
                currentChapter.getId(), cartoonId);
    }

    // 发送弹幕
    private void sendDanmaku(String cartoonId, String danmakuText) {
        if (story == null || currentChapter == null) {
            return;
        }
        getDanmakuPresenter().sendDanmaku(story.getId(),
                currentChapter.getId(), cartoonId, danmakuText);
    }


    // 发送弹幕回调
    @Override
    public void sendDanmakuResultOk(DanmakuContentData data) {
        this.addDanmakuItem(true, data.getContent(), 100L);
    }

    @Override
    public void sendDanmakuResultError(String msg) {
        showMessage(msg);

    }

    //加载弹幕
    @Override
    public void addDanmakus(List<CbDanmakuData> datas, boolean isNew) {
        // Offsets spread the comments apart: the first starts at 0 and each next one 300 to 1099
        // ms later, since nextInt(800) yields 0 to 799. E.g. draws of 120 and 700 give offsets 0,
        // 420 and 1420.
        long dangerTime = 0;
        // 相邻弹幕间隔 300~1100 毫秒
        Random random = new Random();
        for (CbDanmakuData data : datas) {
            addDanmakuItem(false, data.getContent(), dangerTime);
            dangerTime = dangerTime + 300 + random.nextInt(800);
        }
    }

    //--------------------------------弹幕相关----------------------------------------------//
    private void initDanmaku() {
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // 滚动弹幕最大显示5行
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5);
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        // These settings and the five-line cap on scrolling items go into the context built below.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        // Built before prepare, which takes both the parser and this context; addDanmakuItem later
        // uses its factory.
        danmakuContext = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();

        // With merging turned off, repeated texts stay separate items.
        danmakuContext.setDanmakuStyle(2, 3.0F)//
                .setDuplicateMergingEnabled(false)//
                .setScrollSpeedFactor(2.0F)//
                .setMaximumLines(maxLinesPair)//
                .preventOverlapping(overlappingEnablePair);//

        danmakuParser = new JsonDanmakuParser();
        danmakuView.prepare(danmakuParser, danmakuContext);

        //初始化弹幕文本大小，然后根据这些设置弹幕的样式
        danmakuTextSize = DensityUtil.dpToPx(context, 13.0F);
        //设置弹幕颜色默认为白色，可改变
        danmakuColor = Color.parseColor("#B2ffffff");
        //设置弹幕描边线颜色
        danmakuStrokeColor = Color.parseColor("#4A000000");

        danmakuView.enableDanmakuDrawingCache(true);

        if (danmakuView != null) {
            danmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
                @Override
                public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer update) {

                }

                @Override
                public void drawingFinished() {
                    Log.d("弹幕文本", "绘制结束");
                }

                @Override
                public void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
                    Log.d("弹幕文本", "danmakuShown text=" + danmaku.text);
                }

                // Playback starts only once the view reports it is prepared, the same state
                // onPause and onResume check before acting.
                @Override
                public void prepared() {
                    danmakuView.start();
                }
            });
        }

    }


    /**
     * time is an offset from the view's current playback time, e.g. a current time of 5000 ms plus
     * 420 schedules the item at 5420. Live items are the ones setCurData clears with
     * removeAllLiveDanmakus. Nothing is added if the factory returns null or the view has been
     * released.
     */
    private void addDanmakuItem(boolean insertItem, String content, long time) {
        master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);

        if (danmaku == null || danmakuView == null) {
            return;
        }
        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.priority = 0;

        danmaku.isLive = insertItem;
        danmaku.setTime(danmakuView.getCurrentTime() + time);
        danmaku.textSize = danmakuTextSize;
        danmaku.textColor = danmakuColor;
        danmaku.textShadowColor = danmakuStrokeColor;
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
        // Resumes only a view that was paused, so a view that never started is left alone.
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 114 with result 115 reloads the collect status and the current chapter; every
        // other result goes to ShareManager.
        if (requestCode == 114
                && resultCode == 115) {
            reloadStory();

        } else {
            ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }

    }


    protected void reloadStory() {
        checkCollectStatus(storyId);

        loadCurrentChapter();
    }

    //刷新当前章节的信息
    protected void loadCurrentChapter() {
        showLoading(true);

        getPresenter().getChapterModel(storyId).loadChapterRelative(
                chapterSequence,
                true,
                0
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<UiStoryChapterData>() {
                    @Override
                    public void accept(UiStoryChapterData data) {
                        currentChapter = data;
                        getStoryChapterPresenter().loadPages(currentChapter.getId(), true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        hideLoading();
                    }
                });


    }


    /**
     * Each call starts its own thread for the read-record call; any exception is only printed.
     */
    private void cacheStoryData(final String storyId) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    StoryService.addReadRecord(storyId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    //保存读取作品的进度
    private void recordReadProgress(final int seq) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (story != null) {
                    readCount++;
                    story.setLast_read_time(System.currentTimeMillis());
                    story.setLast_read_seq(seq);
                    story.setHasRead(true);
                    DbManager.getInstance().setCurrentStory(story, seq);
                }
            }
        };
        thread.start();
    }

    //退出的时候提示保存收藏
    @Override
    public void onBackPressed() {

        if (readCount > 2 && !isCollected(storyId)) {
            showDeleteDialog(story);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Confirm leaves without collecting. Cancel sets finishAfterCollect and calls toggleCollect,
     * which collects because onBackPressed only comes here when the story is not collected;
     * collectOk then closes the activity.
     */
    public void showDeleteDialog(final UiStoryData dat) {
        if (dat == null) {
            return;
        }
        BackCollectDialog.showDialog(this, dat, new DeleteOptionDialog.DeleteOptionListener() {
            @Override
            public void onConfirm(DialogFragment fragment, UiStoryData data) {
                fragment.dismiss();
                finish();
            }

            @Override
            public void onCancel(DialogFragment fragment, UiStoryData data) {
                fragment.dismiss();
                finishAfterCollect = true;
                toggleCollect();
            }
        });

    }
}
