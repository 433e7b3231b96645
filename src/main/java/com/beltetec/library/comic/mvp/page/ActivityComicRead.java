/*
 * Shows a comic as one continuous vertical list of chapter pages, and acts as the view for the
 * detail, chapter-page, comment, collection and praise presenters. Start-up runs as a chain: the
 * comic detail, then the chapter list, then the pages of the requested chapter (or of the first
 * chapter). Reaching the top or bottom of the list loads the neighbouring chapter, and the
 * isRequesting flag allows only one chapter load at a time. Taps in the top or bottom third of the
 * screen, and the volume keys, scroll by half a screen, while a middle tap toggles the header and
 * footer toolbars. Scrolling tracks the first visible page to update the title and progress text
 * and to save the last-read chapter.
 */
package com.beltetec.library.comic.mvp.page;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltetec.lib.recycleview.LoadRecycleView;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.adapter.ReadChapterAdapter;
import com.beltetec.library.comic.mvp.catalog.ActivityComicChapterUi;
import com.beltetec.library.comic.ui.base.BaseComicActivity;
import com.beltetec.library.comic.ui.popup.CommentPopup;
import com.beltetec.library.comic.ui.popup.PowerPopup;
import com.beltetec.library.comic.ui.dialog.ChapterSelectDialog;
import com.beltetec.library.comic.ui.dialog.RecommendDialog;
import com.beltetec.library.comic.ui.dialog.ShareDialogFragment;
import com.beltetec.library.comic.util.ComicNavigator;
import com.beltetec.library.comic.util.TextFormatter;
import com.beltetec.library.comic.view.AnimationFrameLayout;
import com.beltetec.library.comic.view.AnimationLinearLayout;
import com.beltetec.library.comic.view.DataErrorView;
import com.beltetec.library.comic.view.DataLoadingView;
import com.beltetec.library.comic.view.ReadRecycleView;
import com.beltetec.library.ui.activity.ActivityStack;
import com.beltetec.library.ui.view.AbstractErrorView;
import com.beltetec.oacguaa.callback.UserCallBackTips;
import com.beltetec.third.ShareManager;

import comic.qingman.request.collect.GetAllBookContract;
import comic.qingman.request.collect.GetAllBookPresenter;
import comic.qingman.request.collect.PraiseContract;
import comic.qingman.request.collect.PraisePresenter;
import comic.qingman.request.data.cbdata.CommentObjData;
import comic.qingman.request.data.cbdata.PageObjData;
import comic.qingman.request.data.uidata.ChapterObjData;
import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.db.data.UserPraiseData;
import comic.qingman.request.db.schema.DbManager;
import comic.qingman.request.presenter.ChapterContract;
import comic.qingman.request.presenter.ChapterPresenterMap;
import comic.qingman.request.presenter.ChildCommentPresenterMap;
import comic.qingman.request.presenter.CommentContract;
import comic.qingman.request.presenter.ComicContract;
import comic.qingman.request.presenter.ComicPresenter;

import java.util.List;

import oacg.com.adlib.AdManager;
import oacg.com.adlib.core.AdCallback;
import oacg.com.adlib.core.AdConfig;
import oacg.com.adlib.core.AdActionHandler;
import oacg.com.adlib.core.AdData;

/**
 * 阅读页面
 */

public class ActivityComicRead extends BaseComicActivity
        implements LoadRecycleView.LoadingListener, CommentContract.CommentView, ComicContract.ComicView, ChapterContract.ChapterView,
        GetAllBookContract.GetAllBookView,PraiseContract.PraiseView{

    //------------------------------------------view-------------------------------------------------
    private DataErrorView errorView;
    private DataLoadingView loadingView;
    private ReadRecycleView recycleView;
    /**
     * Kept as a field so updateCurrentChapter can ask it for the first visible position.
     */
    LinearLayoutManager layoutManager;
    /**
     * Receives each loaded chapter's pages, the ads from loadAdData, and the comment callbacks
     * wired in initView.
     */
    private ReadChapterAdapter adapter;
    /**
     * Top toolbar; its visibility change listener shows the chapter state bar whenever the toolbar
     * is hidden.
     */
    private AnimationFrameLayout headerContent;
    private AnimationLinearLayout footerContent;
    /**
     * Chapter and page progress bar, visible only while the header toolbar is not.
     */
    private View stateContent;
    private TextView curChapterText, chapterReadText;

    //------------------------------------popup--------------------------------------------------------

    private TextView screenText, lightText, titleText;
    //评论输入
    private String commentTarget;
    /**
     * Built on first use and reused for every chapter; commentTarget decides which chapter a
     * submission goes to.
     */
    private CommentPopup commentPopup;

    /**
     * Created lazily for comicId and asked for a per-chapter presenter by chapter id.
     */
    private ChildCommentPresenterMap commentPresenter;

    //-------------------------------------------------------------------------------------------------

    private boolean isRequesting;
    //加载章节
    private ChapterPresenterMap multiPagePresenter;
    /**
     * Created lazily; also answers chapter-by-order lookups and the total chapter count used by
     * onTop and onBottom.
     */
    private ComicPresenter detailPresenter;
    private GetAllBookPresenter collectPresenter;
    private PraisePresenter praisePresenter;

    //------------------------------------------------------------------------------------------------
    private String comicId;
    /**
     * May be empty, in which case loadChapter falls back to the chapter with order 1; picking a
     * chapter in the catalog overwrites it so that retries and saved state use the new one.
     */
    private String chapterId;


    /**
     * Never cleared in this class; when false, every tap only toggles the toolbars and fastRead
     * does nothing.
     */
    private boolean tapEnabled = true;
    /**
     * Placeholder until onWindowReady or a configuration change reads the real display height; the
     * tap thirds and the half-screen scroll step depend on it.
     */
    private int screenHeight = 1000;// 屏幕高度
    /**
     * Compared by reference, so the header text is rewritten only when a different page item
     * reaches the top.
     */
    private ReadChapterAdapter.ChapterPageItem currentItem = null;
    /**
     * Starts at -1 so the first real position always counts as a change.
     */
    private int firstVisiblePosition = -1;
    /**
     * Last chapter whose progress was saved, so paging inside one chapter does not write to the
     * database again.
     */
    private ChapterObjData currentChapter = null;
    /**
     * Direction codes passed to fastRead: -1 scrolls up and 1 scrolls down.
     */
    private int scrollUpKey = -1, //向上
            scrollDownKey = 1; //向下
    /**
     * Mirrors whether the header and footer are shown, and decides what a tap or a scroll does.
     */
    protected boolean toolbarVisible = false;
    private ComicObjData comic;



    /**
     * Reads the comic and chapter ids before any view or presenter exists, because every presenter
     * here is built with comicId.
     */
    @Override
    public boolean initData(Bundle p_savedInstanceState) {
        // A restored bundle takes precedence over the launch intent, so a chapter picked from the
        // catalog survives recreation.
        if (p_savedInstanceState != null) {
            comicId = p_savedInstanceState.getString("comicid");
            chapterId = p_savedInstanceState.getString("chapterid");
        } else {
            comicId = getIntent().getStringExtra("comicid");
            chapterId = getIntent().getStringExtra("chapterid");
        }
        // Without a comic id nothing can be requested, so false is returned before the base setup
        // runs.
        if (TextUtils.isEmpty(comicId)) {
            return false;
        }
        return super.initData(p_savedInstanceState);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // These keys must match the ones read in initData.
        outState.putString("comicid", comicId);
        outState.putString("chapterid", chapterId);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.comic_activity_read;
    }

    @Override
    public void initView(View p_view) {

        errorView = findViewById(R.id.error_view);
        errorView.setOnItemClickListener(new AbstractErrorView.OnItemClickListener() {
            @Override
            public void onItemClick(AbstractErrorView errorView, int p_type, View p_view) {
                // Only type -1 is acted on. With no comic yet the whole chain restarts from the
                // detail request; otherwise only the current chapter is reloaded with the list
                // cleared. loadingAllDatasError nulls comic, so a failed chapter list also
                // restarts from the detail.
                if (p_type == -1) {
                    if (comic == null) {
                        showView(false);
                        getDetailPresenter().loadDetail(false);
                    } else {
                        loadChapter(chapterId, true);
                    }
                }
            }
        });
        loadingView = findViewById(R.id.loading_view);


        //-----------------------------------list------------------------------------------
        recycleView = findViewById(R.id.rrv_list);
        recycleView.setLoadingListener(this);

        layoutManager = new LinearLayoutManager(context);
        recycleView.setLayoutManager(layoutManager);

        adapter = new ReadChapterAdapter(context, getHelper());
        adapter.setCommentListener(new ReadChapterAdapter.CommentActionListener() {
            @Override
            public List<CommentObjData> fetchComments(ChapterObjData chapter, int chapterPosition) {
                // Comments come from the presenter held for this chapter's id in the multi-page
                // map.
                return getComicMultiPagePresenter().getPresenter(chapter.getId()).getComments();
            }

            @Override
            public boolean isAdded(ChapterObjData chapter, int chapterPosition) {
                // Collection state belongs to the comic, not the chapter, so every chapter block
                // reports the same answer.
                return getCollectDataPresenter().isBookCollected(comicId);
            }

            @Override
            public boolean isPraised(ChapterObjData chapter, int chapterPosition) {
                return chapter.getHasPraise();
            }

            @Override
            public void onPraise(ChapterObjData chapter, int chapterPosition) {
                //点赞章节
                praiseChapter(chapter);
            }

            @Override
            public void onAddBook(ChapterObjData chapter, int chapterPosition) {
                //收藏
                if(assertLogin()){
                    // Toggles: a collected comic is removed, otherwise it is collected; both
                    // outcomes refresh the adapter in the callbacks below.
                    if(getCollectDataPresenter().isBookCollected(comicId)){
                        getCollectDataPresenter().deleteBooks(new String[]{comicId});
                    }else{
                        getCollectDataPresenter().collectBook(comicId);
                    }
                }
            }

            @Override
            public void onShare(ChapterObjData chapter, int chapterPosition) {
                // Does nothing until the comic detail has loaded.
                showDetailDialog(chapter.getId());
            }

            @Override
            public void onMoreComment(ChapterObjData chapter, int chapterPosition) {
                //全部评论
                //评论跳转
                ComicNavigator.openComments(context, comicId, chapter.getId(), false);
            }

            @Override
            public void onWriteComment(ChapterObjData chapter, int chapterPosition) {
                // Remembers this chapter as the comment target before opening the shared input
                // popup.
                showCommentPopup(chapter.getId());
            }

            @Override
            public void onAdClick(AdData adItem, int chapterPosition) {
                AdActionHandler.openAd(context,adItem);
            }
        });

        recycleView.setAdapter(adapter);

        // The header listener touches stateContent, which initStateViews assigns.
        initHeaderViews();
        initFooterViews();
        initStateViews();
    }

    /**
     * 初始化滚动状态View
     */
    private void initStateViews() {
        stateContent = findViewById(R.id.state_content);
        curChapterText = findViewById(R.id.tv_comic_cur_chapter);
        chapterReadText = findViewById(R.id.tv_comic_cur_chapter_has_read);


    }

    /**
     * 初始化底部操作选择View
     */
    private void initFooterViews() {
        footerContent = findViewById(R.id.footer_content);
        // The first resource is the hide animation and the second is the show animation, the same
        // order the header uses.
        footerContent.setAnimations(R.anim.footer_option_out2, R.anim.footer_option_in2);
        screenText = findViewById(R.id.tv_screen);
        lightText = findViewById(R.id.tv_light_turn);

        // Each of these four ids is dispatched in onViewClick.
        findViewById(R.id.ll_change_screen).setOnClickListener(this);
        findViewById(R.id.ll_turn_off).setOnClickListener(this);
        findViewById(R.id.ll_catalog).setOnClickListener(this);
        findViewById(R.id.ll_download).setOnClickListener(this);
    }

    @Override
    public void onViewClick(View p_view, int viewId) {
        // Dispatches the toolbar buttons by id; ids not listed here are ignored.
        if (viewId == R.id.iv_back) {
            onBackPressed();
        } else if (viewId == R.id.ll_change_screen) {
            onScreenChangeClick();
        } else if (viewId == R.id.ll_turn_off) {
            showBrightnessPopup();
        } else if (viewId == R.id.ll_download) {
            onDownloadClick();
        } else if (viewId == R.id.ll_catalog) {
            onCatalogClick();
        }
    }

    /**
     * 初始顶部View
     */
    private void initHeaderViews() {
        headerContent = findViewById(R.id.header_content);
        headerContent.setChangeListener(new AnimationFrameLayout.ChangeListener() {
            @Override
            public void onChanged(int visibile) {
                if (visibile == View.VISIBLE) {
                    stateContent.setVisibility(View.GONE);
                } else {
                    stateContent.setVisibility(View.VISIBLE);
                }
            }
        });

        headerContent.setAnimations(R.anim.footer_option_out, R.anim.footer_option_in);
        titleText = findViewById(R.id.tv_title_name);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void initViewListener(View p_view) {

        // Splits a touch into tap zones: only ACTION_DOWN and ACTION_UP are examined, and the
        // vertical distance between them decides whether it was a tap.
        recycleView.setOnTouchListener(new View.OnTouchListener() {
            private float downY = 0.0f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Kept in the anonymous listener so the matching ACTION_UP can measure the
                        // movement.
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        final float upY = event.getY();
                        // Less than 20 px of vertical movement counts as a tap. With screenHeight
                        // 1800, a tap above 600 scrolls up, a tap below 1200 scrolls down, and
                        // anything between shows the toolbars.
                        if (Math.abs(upY - downY) < 20) {
                            if (tapEnabled) {
                                //开启快速滚屏
                                if (!toolbarVisible) {
                                    //显示点两侧快速滚屏
                                    if (upY < screenHeight / 3f) {
                                        //点击上侧
                                        fastRead(scrollUpKey);
                                        // Consumed so the list does not also handle this tap.
                                        return true;
                                    } else if (upY > screenHeight * 2 / 3f) {
                                        //点击下侧
                                        fastRead(scrollDownKey);
                                        return true;
                                    } else {
                                        //文字区域
                                        setToolbarVisible(true);
                                    }
                                } else {
                                    // While the toolbars are shown, a tap anywhere only hides them
                                    // and never scrolls.
                                    setToolbarVisible(false);
                                }
                            } else {
                                setToolbarVisible(!toolbarVisible);
                            }
                            // Returning false lets the list still receive the event after the
                            // toolbars were toggled.
                            return false;
                        }
                        break;
                }
                return false;//true时, 长按事件无反应
            }
        });
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any scroll re-checks the first visible page and hides the toolbars if they are
                // shown.
                updateCurrentChapter();
                if (toolbarVisible) {
                    setToolbarVisible(false);
                }
            }
        });
    }


    /**
     * The button label names the orientation the user can switch to, and the height is reread
     * because the tap zones and scroll step depend on it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenText.setText(getString(R.string.cross_screen));
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenText.setText(getString(R.string.Vertical_screen));
        }
        updateScreenHeight();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        Window window = getWindow();
        // Fullscreen hides the status bar, so the whole display height is reading area.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onWindowReady() {
        super.onWindowReady();
        // The first point where the display metrics are read for screenHeight.
        updateScreenHeight();
    }

    /**
     * Empty so that no theme colour is applied to this screen.
     */
    @Override
    protected void applyThemeColor() {
    }

    private void updateScreenHeight() {
        // heightPixels follows the current orientation, so the value swaps after rotation.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels;
    }

    private void updateCurrentChapter() {
        // The work runs only when the first visible position changes, not on every scroll pixel.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition != firstVisiblePosition) {
            this.firstVisiblePosition = firstVisibleItemPosition;
            // When the adapter has no item at that position nothing updates, but the position is
            // still remembered.
            ReadChapterAdapter.ChapterPageItem item = adapter.getItem(firstVisiblePosition);
            if (item == null) {
                return;
            }
            if (currentItem != item) {
                currentItem = item;
                final ChapterObjData chapter = currentItem.getChapter();
                PageObjData page = currentItem.getPage();
                if (chapter != null) {
                    // For a chapter with order 12 and 30 pages, showing page 5, the header reads
                    // order and name, the state bar shows 12 followed by the chapter suffix, and
                    // the progress reads 5/30.
                    titleText.setText(chapter.getOrder() + " " + chapter.getName());
                    curChapterText.setText(chapter.getOrder() + "话");
                    if (page != null) {
                        chapterReadText.setText(page.getOrder() + "/" + chapter.getNumberOfPage());
                    }

                    // Progress is saved when the chapter at the top changes, not for each page.
                    saveReadProgress(chapter);
                }
            }
        }
    }

    private void saveReadProgress(ChapterObjData chapter) {
        // comic is set by setComicDetail, which always comes before the first chapter load of the
        // chain.
        if (chapter != null && currentChapter != chapter) {
            this.currentChapter = chapter;
            comic.setLastReadChapterSeq(chapter.getOrder());
            comic.setLastReadChapterId(chapter.getId());
            // The database write runs on a new thread, off the UI thread.
            new Thread() {
                @Override
                public void run() {
                    //更新订阅漫画
                    DbManager.getInstance().saveComic(comic);
                }
            }.start();
        }
    }

    /**
     * 硬按键快速滚屏
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys scroll the list and are reported as handled instead of reaching the base
        // class; every other key goes to the base class.
        boolean handle = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {// 音量增加
            fastRead(scrollUpKey);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {// 音量减少
            fastRead(scrollDownKey);
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    /**
     * 开启快速阅读
     */
    public void fastRead(int keyCode) {
        // Scrolls by half the screen height. With screenHeight 1920 each step moves 960 px, and a
        // negative distance scrolls up.
        if (tapEnabled) {
            if (keyCode == scrollUpKey) {
                //向上滚屏
                recycleView.smoothScrollBy(0, -screenHeight / 2);
            } else if (keyCode == scrollDownKey) {
                //向下滚屏
                recycleView.smoothScrollBy(0, screenHeight / 2);
            }
        }
    }


    @Override
    public void doBusiness() {
        // The loading view is shown here and hidden by onPrepare once the first chapter's pages
        // succeed or fail, or once an earlier request in the chain fails.
        showView(false);
        //请求漫画详情
        getDetailPresenter().loadDetail(false);
        // Ads load alongside the detail chain; the adapter places them when they arrive, whether
        // or not pages are shown yet.
        loadAdData();
    }

    /**
     * The parameter is not read; this always hides the error view and shows the loading view.
     */
    protected void showView(boolean p_data) {
        errorView.hide();
        loadingView.show();
    }

    @Override
    protected void onPrepare() {
        // Called from each terminal success or error callback of the loading chain.
        loadingView.hide();
    }

    /**
     * 加载广告
     */
    private void loadAdData() {
        // The ad request allows cached results and forces a load, with the given cache duration.
        AdConfig adConfig = new AdConfig(7);
        adConfig.setUseCache(true);
        adConfig.setForceLoad(true);
        adConfig.setCacheDuration(300000L);

        // On failure nothing happens, so the pages simply show without ads.
        AdManager.getInstance().getRepository()
                .loadAds(adConfig, new AdCallback<AdData>() {
                    @Override
                    public void onFailure(int code, Object message) {

                    }

                    @Override
                    public void onSuccess(List<AdData> ads, int position) {
                        //设置中间广告
                        adapter.setAds(ads, position);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the adapter's clicked item each time the screen returns to the foreground.
        adapter.refreshClickedItem();
    }

    /**
     * 显示评论Popup
     */
    private void showCommentPopup(String chapterId) {
        // Without a chapter id there is no comment target, so the popup is not shown.
        if (chapterId == null) {
            return;
        }
        // Stored in a field because the popup is reused; a submit always goes to the chapter that
        // opened it last.
        this.commentTarget = chapterId;
        if (commentPopup == null) {
            // Built once; its submit callback calls sendComment with the typed text.
            commentPopup = new CommentPopup(context);
            commentPopup.setListener(new CommentPopup.CommentListener() {
                @Override
                public void onCommentSubmit(PopupWindow win, String text) {
                    sendComment(text);
                }
            });
        }
        commentPopup.showAtBottom(getRootLayout());
    }

    /**
     * Needs login. The text goes to the comment presenter for commentTarget, and the popup closes
     * only in commitCommentOk.
     */
    private void sendComment(String comment) {
        //发送评论
        if (assertLogin()) {
            getCommentPresenter().getPresenter(commentTarget).submitComment(comment);
        }
    }

    /**
     * 得到评论Presenter
     *
     * @return 评论Presenter
     */
    public ChildCommentPresenterMap getCommentPresenter() {
        // Lazily created, so comicId must already be set by initData.
        if (commentPresenter == null) {
            commentPresenter = new ChildCommentPresenterMap(this, comicId);
        }
        return commentPresenter;
    }

    private void showDetailDialog(String chapterId) {
        // Sharing needs the loaded comic, so it is skipped until setComicDetail has run.
        if (comic == null) {
            return;
        }
        ShareDialogFragment.show(getSupportFragmentManager(), comic, chapterId);
    }

    private void onDownloadClick() {
        showToast("显示下载弹窗");
    }

    private void onCatalogClick() {
        if (comic == null) {
            return;
        }
        // Ignored until the comic has loaded; choosing a chapter dismisses the dialog and reloads
        // the list from that chapter.
        ChapterSelectDialog.newInstance(getSupportFragmentManager(),
                comic, new ChapterSelectDialog.ChapterClickListener() {
                    @Override
                    public void onChapterClick(DialogFragment dialogFragment, View view, ChapterObjData chapter) {
                        dialogFragment.dismiss();
                        // Stored so that a retry from the error view, and saved state, use the
                        // chosen chapter.
                        ActivityComicRead.this.chapterId = chapter.getId();
                        loadChapter(chapter.getId(), true);
                    }
                });
    }

    /**
     * 显示推荐漫画弹窗
     */
    private void showRecommendDialog() {
        // Shown from onBottom once the last chapter has been reached.
        RecommendDialog.newInstance(getSupportFragmentManager(),
                comicId, new RecommendDialog.RecommendClickListener() {
                    @Override
                    public void onRecommendClick(DialogFragment dialogFragment, View view, ComicObjData data) {
                        dialogFragment.dismiss();
                        openComicDetail(data.getId());
                    }
                });
    }

    private void showBrightnessPopup() {
        new PowerPopup(context).showAtCenter(getRootLayout());
    }

    /**
     * 打开漫画详情页
     *
     * @param comicId 漫画ID
     */
    protected void openComicDetail(String comicId) {
        // When the previous screen is ActivityComicChapterUi, the chosen comic id goes back to it
        // as a result with code 1107; otherwise this screen finishes and opens the comic detail
        // directly.
        if (ActivityStack.getInstance().getPreviousActivity()
                instanceof ActivityComicChapterUi) {
            //返回漫画ID
            Intent intent = new Intent();
            intent.putExtra("comicid", comicId);
            setResult(1107, intent);
            onBackPressedWithResult();
            return;
        }
        finish();
        //打开漫画详情页
        ComicNavigator.openComicDetail(context, comicId);

    }

    private void onScreenChangeClick() {
        // Requests the opposite of the current orientation; onConfigurationChanged then updates
        // the label and screenHeight.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void uiDestroy() {
        // Releases each presenter that was created and clears the field, so nothing is released
        // twice.
        ShareManager.getInstance().clearShareCallback();
        if (multiPagePresenter != null) {
            multiPagePresenter.release();
            multiPagePresenter = null;
        }
        // Which release method the detail presenter gets depends on whether the previous screen is
        // ActivityComicChapterUi.
        if (ActivityStack.getInstance().getPreviousActivity()
                instanceof ActivityComicChapterUi) {
            if (detailPresenter != null) {
                detailPresenter.release();
                detailPresenter = null;
            }
        } else {
            if (detailPresenter != null) {
                detailPresenter.release2();
                detailPresenter = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 triggers a reload of the collected book list, which then
        // refreshes the adapter in getAllBookDataOk.
        if (requestCode == 1001) {
            getCollectDataPresenter().loadAllBooks(false);
        }
    }

    /**
     * 设置View状态
     *
     * @param visible true：可看到，false: 不可见
     */
    private void setToolbarVisible(boolean visible) {
        // Both bars animate together; the header's change listener switches the chapter state bar
        // the other way.
        if (visible) {
            toolbarVisible = true;
            footerContent.show();
            headerContent.show();
        } else {
            toolbarVisible = false;
            footerContent.hide();
            headerContent.hide();
        }
    }


    //---------------------------------多页加载------------------------------------

    /**
     * 得到多页加载Presenter
     *
     * @return 加载数据Presenter
     */
    public ChapterPresenterMap getComicMultiPagePresenter() {
        // Lazily created; it holds one presenter per chapter id, and those presenters call the
        // page and comment callbacks below.
        if (multiPagePresenter == null) {
            multiPagePresenter = new ChapterPresenterMap(this, comicId);
        }
        return multiPagePresenter;
    }

    @Override
    public void getAllPageDataOk(ComicObjData comic, ChapterObjData parent, List<PageObjData> response) {
        // Pages are added with their chapter, then the first visible item is re-read because the
        // page at the top may now be different.
        adapter.addChapter(parent, response, true);
        updateCurrentChapter();
        // Cleared before onPrepare so the next top or bottom reach can start another load.
        isRequesting = false;
        onPrepare();
    }

    @Override
    public void getAllPageDataError(ComicObjData comic, ChapterObjData parent, Throwable errorDesc) {
        // If no chapter has ever loaded, the error view offers a retry; otherwise the pages
        // already shown stay and only a toast reports the failure.
        isRequesting = false;
        onPrepare();
        if (adapter.getFirstChapter() == null) {
            errorView.show();
        } else {
            showToast(TextFormatter.getErrorMessage(errorDesc));
        }
    }

    public void getAllPageCommentsOk(ComicObjData comic, ChapterObjData parent, List<CommentObjData> response) {

    }

    public void getAllPageCommentsError(ComicObjData comic, ChapterObjData parent, Throwable errorDesc) {

    }

    //--------------------------------章节详情--------------------------------------

    /**
     * 得到类型详情Presenter
     *
     * @return 详情加载Presenter
     */
    public ComicPresenter getDetailPresenter() {
        // Lazily created; the detail chain, chapter lookups by order and the total chapter count
        // all go through it.
        if (detailPresenter == null) {
            detailPresenter = new ComicPresenter(this, comicId);
        }
        return detailPresenter;
    }

    /**
     * 设置漫画详情
     *
     * @param comic 漫画详情
     */
    @Override
    public void setComicDetail(ComicObjData comic) {
        // Stored before the chapter list is requested, because saveReadProgress and the dialogs
        // need it.
        this.comic = comic;
        //请求所有章节
        getDetailPresenter().loadAllChapters(false);
        // Collection state is loaded only for a logged-in user; otherwise isAdded reflects
        // whatever the collect presenter already holds.
        if(isLogin()){
            getCollectDataPresenter().loadAllBooks(false);
        }
    }

    @Override
    public void setComicDetailError(Throwable errorDesc) {
        // Ends the loading state and offers a retry, which goes back to loadDetail because comic
        // is still null.
        showToast(TextFormatter.getErrorMessage(errorDesc));
        onPrepare();
        errorView.show();
    }

    @Override
    public void dataRequestOk(ChapterObjData chapter) {

    }

    @Override
    public void dataRequestError(Throwable errorDesc) {

    }

    @Override
    public void resetAllDatas(List<ChapterObjData> datas) {
        // The chapter list arrived, so the requested chapter loads into a cleared list; the list
        // passed in is not used here.
        loadChapter(chapterId, true);
    }

    /**
     * Loads at most one chapter at a time. A call made while a load is running is dropped, not
     * queued, so a bottom reach during a load is lost until the user reaches the bottom again.
     */
    private void loadChapter(String chapterId, boolean resetChapters) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // A reset empties the list and shows the loading view; neighbour loads from onTop or
        // onBottom keep the pages already shown.
        if (resetChapters) {
            //重置章
            adapter.clearData();
            adapter.notifyDataSetChanged();
            showView(false);
        }

        // An empty id falls back to the chapter with order 1; only the parameter changes, so the
        // chapterId field stays empty.
        if(TextUtils.isEmpty(chapterId)){
        // first chapter
            chapterId = getDetailPresenter().getChapter(1).getId();
        }
            //得到章详情,再加载子页
        getComicMultiPagePresenter().getPresenter(chapterId).loadPages(false);
    }

    @Override
    public void loadingAllDatasError(Throwable errorDesc) {
        // Nulling comic makes the error-view retry restart from the detail request.
        showToast(TextFormatter.getErrorMessage(errorDesc));
        this.comic = null;
        onPrepare();
        errorView.show();
    }

    public void resetChapterDatas(List<ChapterObjData> datas) {
    }

    public void addChapterDatas(List<ChapterObjData> datas) {

    }

    public void loadingChapterDatasError(Throwable errorDesc) {

    }

    @Override
    public void setComicRecommends(List<ComicObjData> datas) {

    }

    @Override
    public void setComicRecommendsError(Throwable errorDesc) {

    }

    @Override
    public void setComicNears(List<ComicObjData> datas) {

    }

    @Override
    public void setComicNearsError(Throwable errorDesc) {

    }


    @Override
    public void onTop(RecyclerView recyclerView) {
        // At order 1 there is nothing earlier, so the toolbars are shown; otherwise the chapter
        // one order lower is loaded. For example, a first chapter of order 5 requests order 4.
        ChapterObjData firstChapter = adapter.getFirstChapter();
        if (firstChapter != null) {
            int firstOder = firstChapter.getOrder();
            if (firstOder == 1) {
                // 已是第一章
                setToolbarVisible(true);
            } else {
                //load previous chapter // first-1
                ChapterObjData chapter = getDetailPresenter().getChapter(firstOder - 1);
                if (chapter != null) {
                    loadChapter(chapter.getId(),false);
                }
            }

        }
    }

    @Override
    public void onBottom(RecyclerView recyclerView) {
        ChapterObjData lastChapter = adapter.getLastChapter();

        if (lastChapter != null) {
            int lastOder = lastChapter.getOrder();
            // Treats chapter orders as running from 1 to the total count. With 40 chapters, a last
            // order of 40 opens the recommendations and 39 loads order 40.
            if (lastOder == getDetailPresenter().getPageRepository().getTotalElements()) {
                // 最后一章
                showRecommendDialog();
            } else {
                //load next chapter // last+1
                ChapterObjData chapter = getDetailPresenter().getChapter(lastOder+1);
                if (chapter != null) {
                    loadChapter(chapter.getId(),false);
                }
            }
        }
    }

    //-------------------------------收藏 start---------------------------------//

    public GetAllBookPresenter getCollectDataPresenter() {
        // Lazily created; it answers isBookCollected for the chapter blocks and calls the
        // collection callbacks below.
        if (collectPresenter == null) {
            collectPresenter = new GetAllBookPresenter(this);
        }
        return collectPresenter;
    }

    @Override
    public void collectBookOk(ComicObjData comicObjData) {
        // Refreshes the adapter's clicked item once collecting succeeds.
        adapter.refreshClickedItem();
    }

    @Override
    public void collectBookError(Throwable errorDesc) {
        showToast(TextFormatter.getErrorMessage(errorDesc));
    }


    @Override
    public void deleteBookOk(List<String> comicIds) {
        adapter.refreshClickedItem();
    }

    @Override
    public void deleteBookError(Throwable errorDesc) {
        showToast(TextFormatter.getErrorMessage(errorDesc));
    }

    @Override
    public void getAllBookDataOk(List<ComicObjData> datas) {
        // Called after a full reload of the collection list, from setComicDetail or
        // onActivityResult.
        adapter.refreshClickedItem();
    }

    @Override
    public void getAllBookDataError(Throwable errorDesc) {
    }
    //-------------------------------收藏 end---------------------------------//


    //--------------------------------评论start-------------------------------------//

    @Override
    public void resetDatas(List<CommentObjData> datas) {

    }

    @Override
    public void addDatas(List<CommentObjData> datas) {

    }

    @Override
    public void loadingDatasError(Throwable errorDesc) {
        // Comment loading errors are only reported as a toast.
        showToast(TextFormatter.getErrorMessage(errorDesc));
    }

    @Override
    public void commitCommentError(Throwable errorDesc) {
        showToast(TextFormatter.getErrorMessage(errorDesc));
    }

    @Override
    public void commitCommentOk(CommentObjData comment) {

        //刷新点
        adapter.refreshClickedItem();

        // The popup is dismissed only on success, so after commitCommentError the typed text stays
        // in the input.
        if (commentPopup != null) {
            commentPopup.dismiss();
        }
    }
    //--------------------------------评论end-------------------------------------//


    //--------------------------------点赞 start--------------------------------//

    /**
     * 点赞
     */
    private void praiseChapter(ChapterObjData chapter){
        // Needs login. A chapter already marked as praised only gets a toast and no request;
        // otherwise a praise is sent with true.
        if(assertLogin()){
            if(chapter.getHasPraise()){
                showToast("已点赞");
            }else{
                getPraisePresenter().praiseBook(comicId,
                        chapter.getId(),true);
            }
        }
    }

    public PraisePresenter getPraisePresenter(){
        // Lazily created; results arrive in praiseResult or praiseError.
        if(praisePresenter==null){
            praisePresenter =new PraisePresenter(this);
        }
        return praisePresenter;
    }

    @Override
    public void praiseResult(UserPraiseData data) {
        // The toast follows the praise state returned by the server, and the adapter is refreshed
        // either way.
        if(data.hasPraise){
            showToast("点赞成功");
        }else{
            showToast("已取消点赞");
        }
        adapter.refreshClickedItem();
    }
    @Override
    public void praiseError(Throwable errorDesc) {
        // Praise errors are shown through UserCallBackTips instead of TextFormatter.
        showToast( UserCallBackTips.getCodeTip( errorDesc) );
    }

    //--------------------------------点赞 end--------------------------------//

}
