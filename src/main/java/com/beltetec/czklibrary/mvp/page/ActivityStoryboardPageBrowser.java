/*
 * Shows one story's chapters as a vertical list of storyboard frames, with a scene background and
 * reader actions: praise, collect, share and reward. On start the story id and chapter index come
 * from saved state or the intent. doBusiness asks StoryPresenter for the story, and onGetStory
 * then asks ChapterPagePresenter for the chapter and AuthorPresenter for actors and scenes. The
 * chapter comes back through setCurData, which requests its pages; notifyPageDatasOk then fills
 * the adapter. The presenters are created lazily around the shared storyId. Read progress is saved
 * on background threads, and after more than two chapter loads a back press offers to collect an
 * uncollected story.
 */
package com.beltetec.czklibrary.mvp.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.StoryboardBrowserAdapter;
import com.beltetec.czklibrary.config.DebugLog;
import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.data.author.UiAuthorColorData;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryboardData;
import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.db.cache.DbManager;
import com.beltetec.czklibrary.mvp.cache.ProviderRegistry;
import com.beltetec.czklibrary.mvp.collect.CollectContract;
import com.beltetec.czklibrary.mvp.collect.CollectOptPresenter;
import com.beltetec.czklibrary.mvp.author6.AuthorContract;
import com.beltetec.czklibrary.mvp.author6.AuthorPresenter;
import com.beltetec.czklibrary.mvp.author6.PraiseContract;
import com.beltetec.czklibrary.mvp.author6.PraisePresenter;
import com.beltetec.czklibrary.mvp.story2.StoryContract;
import com.beltetec.czklibrary.mvp.story2.StoryPresenter;
import com.beltetec.czklibrary.mvp.pay.RewardContract;
import com.beltetec.czklibrary.mvp.pay.RewardPresenter;
import com.beltetec.czklibrary.net.UrlUtil;
import com.beltetec.czklibrary.api.StoryService;
import com.beltetec.czklibrary.share.ShareHelper;
import com.beltetec.czklibrary.ui.acitivity.base.BaseRxMainActivity;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.dialog.BackCollectDialog;
import com.beltetec.czklibrary.ui.dialog.DeleteOptionDialog;
import com.beltetec.czklibrary.ui.dialog.MessageDialog;
import com.beltetec.czklibrary.ui.dialog.ShareDialog;
import com.beltetec.czklibrary.view.AnimationFrameLayout;
import com.beltetec.czklibrary.view.animation.PageDismissAnimator;
import com.beltetec.czklibrary.view.helper.ScrollSpeedLinearLayoutManger;
import com.beltetec.lib.recycleview.ClickRecycleView;
import com.beltetec.third.ShareManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * The presenters built below take this activity as their view and report every result through
 * these callback methods, so the screen's state lives in the fields that follow.
 */
public class ActivityStoryboardPageBrowser extends BaseRxMainActivity implements CollectContract.CollectView, StoryContract.View2, AuthorContract.View2, PraiseContract.View2, ChapterPageContract.ChapterPageView, RewardContract.RewardView {
    private StoryboardBrowserAdapter adapter;
    private ClickRecycleView recyclerView;
    private ImageView sceneImage;
    private View contentView;
    private TextView titleText;
    private TextView chapterNameText;
    private PageDismissAnimator dismissAnimator;
    private ChapterPagePresenter presenter;
    private AuthorPresenter storyChapterPresenter;
    /**
     * Null until the first chapter arrives through setCurData or loadChapter, so until then
     * sharing and rewarding do nothing.
     */
    private UiStoryChapterData curChapter;
    private UiStoryData story;
    private UiAuthorStoryboardData curStoryboard;
    private String storyId;
    /**
     * One-based chapter number, clamped to at least 1 in loadArguments. setCurData replaces it
     * with the loaded chapter's sequence, so saved state reopens the chapter last shown.
     */
    private int chapterIndex;
    private AnimationFrameLayout headerLayout;
    /**
     * Mirrors the header's change listener: type 0 means shown and any other type means hidden.
     * Taps on the list read it to choose between hide and show.
     */
    private boolean headerVisible = true;
    /**
     * Id of the chapter whose pages the adapter last received. A different id in notifyPageDatasOk
     * scrolls the list back to the top.
     */
    private String lastChapterId = "";
    /**
     * Counts background progress saves that ran while a story was present. onBackPressed prompts
     * for collecting only once this exceeds 2.
     */
    private int readCount = 0;
    private PraisePresenter userPraisePresenter;
    /**
     * Set only by the back-press dialog's cancel path, so a collect that then succeeds closes the
     * screen instead of refreshing it.
     */
    private boolean finishAfterCollect = false;
    private CollectOptPresenter collectOptPresenter;
    private RewardPresenter userRewardPresenter;
    private StoryPresenter storyPresenter;
    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_storybord_page_browser;
    }

    @Override
    protected boolean loadArguments(Bundle savedInstanceState) {
        if(savedInstanceState!=null){
            storyId = savedInstanceState.getString("INTENT_STORY_DATA");
            chapterIndex = savedInstanceState.getInt("INTENT_STORY_CHAPTER_DATA",1);
        }else{
            storyId = getIntent().getStringExtra("INTENT_STORY_DATA");
            chapterIndex = getIntent().getIntExtra("INTENT_STORY_CHAPTER_DATA",1);
        }
        if(TextUtils.isEmpty(storyId)){
            return false;
        }else{
            if(chapterIndex<1){
                chapterIndex = 1;
            }
        }
        return super.loadArguments(savedInstanceState);
    }
    @Override
    protected void saveArguments(Bundle outState) {
        super.saveArguments(outState);
        outState.putString("INTENT_STORY_DATA", storyId);
        outState.putInt("INTENT_STORY_CHAPTER_DATA", chapterIndex);
    }
    /**
     * The presenter is bound to storyId when it is created, so the first call must come after
     * loadArguments has set the id.
     */
    public AuthorPresenter getStoryChapterPresenter() {
        if (storyChapterPresenter == null) {
            storyChapterPresenter = new AuthorPresenter(this, storyId);
        }
        return storyChapterPresenter;
    }

    @Override
    protected void applyTheme() {

    }

    /**
     * Unlike the author and story presenters, this one is not bound to a story; storyId is passed
     * on each call.
     */
    public ChapterPagePresenter getPresenter() {
        if (presenter == null) {
            presenter = new ChapterPagePresenter(this);
        }
        return presenter;
    }

    /**
     * Created lazily with the current storyId; doBusiness is its first user.
     */
    public StoryPresenter getStoryPresenter() {
        if(storyPresenter==null){
            storyPresenter = new StoryPresenter(this, storyId);
        }
        return storyPresenter;
    }

    @Override
    protected void uiDestroy() {
        if (storyChapterPresenter != null) {
            storyChapterPresenter.clearDisposables();
            storyChapterPresenter = null;
        }
        if (presenter != null) {
            presenter.clearDisposables();
            presenter = null;
        }

        if (collectOptPresenter != null) {
            collectOptPresenter.clearDisposables();
            collectOptPresenter = null;
        }

        if (userPraisePresenter != null) {
            userPraisePresenter.clearDisposables();
            userPraisePresenter = null;
        }
    }

    @Override
    protected void hideTitleBar() {
        super.hideTitleBar();
        // Fullscreen and keep-screen-on stop the status bar and screen timeout from interrupting
        // reading.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void findViews() {
        setSwipeBackEnable(false);

        contentView = findViewById(R.id.fl_content);
        titleText = findViewById(R.id.tv_title);
        chapterNameText = findViewById(R.id.tv_chapter_name);
        recyclerView = findViewById(R.id.rv_list);
        headerLayout = findViewById(R.id.afl_header);
        // The first animation plays when the header hides and the second when it shows.
        headerLayout.setAnimations(R.anim.czk_header_option_out, R.anim.czk_header_option_in);
        headerLayout.setChangeListener(new AnimationFrameLayout.ChangeListener() {
            @Override
            public void onChanged(int type) {
                if (type == 0) {
                    headerVisible = true;
                } else {
                    headerVisible = false;
                }
            }
        });
        // A provisional "chapter N" title built from the index; setCurData replaces it with the
        // real chapter name.
        titleText.setText("第"+chapterIndex+"章");
        chapterNameText.setText("第"+chapterIndex+"章");
        // The animator wraps the background view. setCurData calls show() when a chapter arrives,
        // and notifyPageDatasOk calls dismiss() once its pages are in.
        dismissAnimator = new PageDismissAnimator(findViewById(R.id.fl_bg));
        sceneImage = findViewById(R.id.iv_scene);
        ScrollSpeedLinearLayoutManger layoutManager =
                new ScrollSpeedLinearLayoutManger(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        // A tap on the list toggles the header. The flag it reads is updated by the header's
        // change listener, not here.
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerVisible) {
                    headerLayout.hide();
                } else {
                    headerLayout.show();
                }

            }
        });

        adapter = new StoryboardBrowserAdapter(this, getImageLoader());
        adapter.setCallback(new StoryboardBrowserAdapter.BrowserCallback() {
            @Override
            public UiAuthorActorData findActor(String actorId) {
                return getStoryChapterPresenter().findActor(actorId);
            }

            @Override
            public int getActorStyle(String actorId) {
                UiAuthorColorData data = getStoryChapterPresenter().findColor(actorId);
                return data.getColor();
            }

            @Override
            public void onPraise() {
                clickPraise();
            }

            @Override
            public void onAddBook() {
                toggleCollect();
            }

            @Override
            public void onShare() {
                showShareDialog();
            }

            @Override
            public void onLastCatalog() {
                getPresenter().loadChapter(storyId, chapterIndex);
            }

            @Override
            public void onNextCatalog() {
                getPresenter().loadChapterById(storyId, chapterIndex);
            }

            @Override
            public void onReward(UiAuthorStoryboardData data, int rewardMoney) {
                if (data != null) {
                    rewardStoryboard(data.getId(), rewardMoney);
                }
            }

            @Override
            public void onStoryboardSelected(UiAuthorStoryboardData data) {
                if (data != null) {
                    curStoryboard = data;
                    UiAuthorSceneData curScene = getStoryChapterPresenter().findScene(curStoryboard.getSceneId());
                    if (curScene != null) {
                        getImageLoader().loadSceneBackground(curScene.getImageRes(), sceneImage);
                    } else {
                        getImageLoader().loadSceneBackground(getDefaultImg(), sceneImage);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public String getDefaultImg() {
        // 默认分镜连接
        return UrlUtil.getDefaultSceneUrl();
    }

    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view, int id) {
        if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    /**
     * 打赏分镜
     */
    private void rewardStoryboard(String id, int rewardMoney) {
        // An amount below 1 becomes 10, e.g. 0 → 10, while 5 is sent unchanged.
        if (rewardMoney < 1) {
            rewardMoney = 10;
        }
        sendReward(id, rewardMoney);
    }

    public PraisePresenter getUserPraisePresenter() {
        if (userPraisePresenter == null) {
            userPraisePresenter = new PraisePresenter(this);
        }
        return userPraisePresenter;
    }

    /**
     * Needs a loaded story. The analytics event is sent before the login check, and a story
     * already praised only shows a message instead of sending a request.
     */
    private void clickPraise() {
        if (story != null) {
            ShareHelper.share(context, "click_user_appreciate", "超展开点赞");
            if (assertLogin()) {
                if (story.getHasPraise()) {
                    showMessage(getString(R.string.czk_has_praise));
                } else {
                    getUserPraisePresenter().praise(story.getId());
                }
            }
        }
    }


    @Override
    protected void doBusiness() {
        // Starts the chain: the story arrives in onGetStory, which then requests the chapter,
        // actors and scenes.
        getStoryPresenter().reload(false);
    }

    @Override
    public void notifyPageDatasOk(List<UiAuthorStoryboardData> datas) {
        if (adapter != null) {
            String id = curChapter.getId();
            if (id.equals(lastChapterId)) {
                // 刷新显示内容
                adapter.setItems(datas, true);
            } else {
                lastChapterId = id;
                recyclerView.scrollToPosition(0);
                adapter.setItems(datas, true);
            }
        }
        dismissAnimator.dismiss();
        contentView.setEnabled(false);
    }

    @Override
    public void notifyPageDatasError(String error) {
        // Only hides the loading state and reports the failure; the page list shown stays as it
        // was.
        hideLoading();
        showMessage("获取分镜数据失败");
    }

    @Override
    public void notifyActorDatasOk(List<UiAuthorActorData> actors) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyActorDatasError(String error) {
        showMessage("获取角色数据失败");
    }

    @Override
    public void notifySceneDatasOk(List<UiAuthorSceneData> datas) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifySceneDatasError(String error) {
        showMessage("获取场景数据失败");
    }

    public void notifyColorDatasOk(List<UiAuthorColorData> datas) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyColorDatasError(String error) {
        showMessage("获取颜色数据失败");
    }

    @Override
    public void loadError(String error) {
        showMessage(error);
    }

    @Override
    public void setCurData(UiStoryChapterData chapterData) {
        if(chapterData!=null){
            curChapter=chapterData;
            chapterIndex = curChapter.getSequence();
            chapterNameText.setText(curChapter.getName());
            titleText.setText(curChapter.getName());
            dismissAnimator.show();
            getStoryChapterPresenter().loadPages(curChapter.getId(),false);
            reportStoryRead(storyId);
            saveReadProgress(chapterIndex);
        }
    }

    @Override
    public void onGetStory(UiStoryData data) {
        // The story is stored first because clickPraise, toggleCollect and saveReadProgress all
        // check it before acting.
        story = data;
        getPresenter().loadChapterWithOptions(storyId,chapterIndex,false,0);
        getStoryChapterPresenter().loadActors(false);
        getStoryChapterPresenter().loadScenes(false);
        refreshCollectState(story.getId());
    }

    @Override
    public void onGetStoryError(String error) {
        showMessage(error);
        onBackPressed();
    }

    /*================================收藏逻辑====================================*/

    public CollectOptPresenter getCollectOptPresenter() {
        if (collectOptPresenter == null) {
            collectOptPresenter = new CollectOptPresenter(this);
        }
        return collectOptPresenter;
    }

    /**
     * Asks the collect manager synchronously; toggleCollect and onBackPressed both use it.
     */
    private boolean isCollected(String collectId) {
        return ProviderRegistry.getInstance().getCollectManager().isStarred(collectId);
    }
    private void refreshCollectState(String storyId) {

        // Each emission of the starred stream is delivered on the main thread and refreshes the
        // footer, and errors are swallowed. Every call adds another subscription; this runs from
        // onGetStory and from onLoginSuccess.
        ProviderRegistry.getInstance().getCollectManager().observeStarred(storyId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isCollect) {
                refreshAdapter(isCollect);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }
    private void refreshAdapter(Boolean isCollect) {
        // The footer is refreshed whatever the flag's value.
        adapter.refreshFooter();
    }

    private void toggleCollect() {
        // Whether to collect or uncollect depends on the current collect state, and only after the
        // login check passes with a story loaded.
        if (assertLogin() && story != null) {
            if (isCollected(story.getId())) {
                getCollectOptPresenter().cancelCollect(story.getId());
            } else {
                getCollectOptPresenter().collect(story.getId());
            }
        }
    }

    @Override
    public void collectOk(String id) {
        showMessage("收藏成功");
        // When the collect was started from the back-press dialog, success closes the screen and
        // skips the footer refresh and analytics.
        if (finishAfterCollect) {
            finish();
        } else {
            refreshAdapter(true);
            ShareHelper.share(context, "click_user_collect", "超展开收藏作品成功");
            ShareHelper.share(context, "click_user_collect_detail", "收藏作品：" + id);
        }

    }

    @Override
    public void collectError(String error) {
        showMessage(error);
    }


    @Override
    public void cancelCollectOk(String id) {
        showMessage("取消收藏成功");
        refreshAdapter(false);
        ShareHelper.share(context, "click_user_collect", "超展开取消收藏作品");
        ShareHelper.share(context, "click_user_collect_detail", "取消收藏作品：" + id);
    }

    @Override
    public void cancelCollectError(String error) {
        showMessage(error);
    }

    /*==================================打赏=================================*/
    public RewardPresenter getUserRewardPresenter() {
        if (userRewardPresenter == null) {
            userRewardPresenter = new RewardPresenter(this);
        }
        return userRewardPresenter;
    }

    private void sendReward(String storyboardId, int rewardMoney) {
        // The story and chapter ids come from curChapter, so a reward sent before any chapter
        // loads does nothing.
        if(curChapter!=null){
            ShareHelper.share(context, "click_user_reward", "超展开打赏");
            getUserRewardPresenter().sendReward(curChapter.getStory_id(), curChapter.getId(), storyboardId, rewardMoney);
        }
    }


    private void showRechargeDialog() {
        // 充值吧
        MessageDialog.show(this, "账户余额不足，是否进行充值？", "确定", "取消", new MessageDialog.MessageListener() {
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

    @Override
    public void rewardResult(int resultCode, String msg, String article_id, String article_type) {
        // 2 未登录
        // 3 金币不足
        // 4 操作成功
        DebugLog.logInfo("Reward", "code:" + resultCode);
        // Code 7 shows the network-disconnected string, and any code other than 2, 3, 4 or 7 shows
        // the generic failure message.
        if (resultCode == 4) {
            showMessage("打赏成功");
            ShareHelper.share(context, "click_user_reward", "打赏成功");
        } else if (resultCode == 3) {
            showRechargeDialog();
        } else if (resultCode == 2) {
            ActivityNavigator.openLogin(context);
        } else if (resultCode == 7) {
            showMessageRes(R.string.czk_network_disconnected);
        } else {
            showMessage("打赏失败,请检查网路连接是否正常");
        }
    }


    private void showShareDialog() {
        if (story != null && curChapter != null) {
            ShareDialog.show(this, story, curChapter);
        }
    }
    /***************************点赞*********************************/
    public void updatePraise() {
        // 刷新点赞数据
        getUserPraisePresenter().hasPraised(storyId);
        // The footer refresh runs right after the hasPraised request is sent, without waiting for
        // its answer.
        adapter.refreshFooter();
    }

    @Override
    public void onPraiseResultOk(String praise_id) {
        showMessageRes(R.string.czk_praise_ok);
        updatePraise();
    }

    @Override
    public void onPraiseResultError(String msg) {
        showMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 114 combined with result 115 goes to onLoginSuccess; any other pair goes to
        // ShareManager.
        if (requestCode == 114 &&
                resultCode == 115) {
            // 返回处理
            onLoginSuccess();
        } else {
            // 第三方平台返回处理
            ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * After login the collect state is subscribed again and the current chapter's pages are
     * reloaded.
     */
    protected void onLoginSuccess() {
        refreshCollectState(storyId);
        loadChapter();
    }

    protected void loadChapter() {
        // The content view is disabled at the start and enabled again only if the load fails.
        contentView.setEnabled(false);
        // Fetches the chapter directly rather than through setCurData, so titles, read reporting
        // and progress saving are skipped. Pages are requested with true here, where setCurData
        // passes false.
        Disposable disposable = getPresenter().getChapterModel(storyId)
                .loadChapterRelative(chapterIndex, true,0).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UiStoryChapterData>() {
                    @Override
                    public void accept(UiStoryChapterData chapterData) {
                        curChapter = chapterData;
                        getStoryChapterPresenter().loadPages(curChapter.getId(), true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        contentView.setEnabled(true);
                    }
                });
        // Registered with the activity so the subscription is released along with the activity's
        // others.
        addSubscription(disposable);
    }


    private void reportStoryRead(final String storyId) {
        // The read record goes out on its own thread; any exception is only printed and the UI is
        // not told.
        new Thread() {
            @Override
            public void run() {
                try {
                    StoryService.addReadRecord(storyId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void saveReadProgress(final int chapterIndex) {
        // The final parameter freezes the index at call time. The thread updates the story's last
        // read time, sequence and read flag before handing it to DbManager, and it also increments
        // readCount.
        new Thread() {
            @Override
            public void run() {
                if (story != null) {
                    readCount = readCount + 1;
                    // 保存记录
                    story.setLast_read_time(System.currentTimeMillis());
                    story.setLast_read_seq(chapterIndex);
                    story.setHasRead(true);
                    DbManager.getInstance().setCurrentStory(story, chapterIndex);
                }
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // 返回的时候，判断是否已经收藏了，没收藏，提示收藏
        if (readCount > 2) {
            if (isCollected(storyId)) {
            } else {
                showDeleteDialog(story);
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Confirm closes without collecting. Cancel sets finishAfterCollect and toggles collect, so
     * collectOk then finishes; after collectError the screen stays open with the flag still set.
     */
    public void showDeleteDialog(UiStoryData uiNovelShelfData) {
        if (uiNovelShelfData != null) {
            BackCollectDialog.showDialog(this, uiNovelShelfData, new DeleteOptionDialog.DeleteOptionListener() {
                @Override
                public void onConfirm(DialogFragment dialog, UiStoryData data) {
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onCancel(DialogFragment dialog, UiStoryData data) {
                    dialog.dismiss();
                    finishAfterCollect = true;
                    // 收藏
                    toggleCollect();
                }
            });
        }
    }
}
