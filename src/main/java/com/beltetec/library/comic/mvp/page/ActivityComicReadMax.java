/*
 * Shows a comic as one vertical scroll of pages. Chapters load one at a time, and the list grows
 * upward or downward when the reader reaches either end. Startup loads the comic detail first;
 * setComicDetail then calls loadChapter, which asks the per-chapter presenter map for pages, and
 * getAllPageDataOk hands those pages to ReadChapterAdapter. Scrolling drives updateCurrentChapter,
 * which refreshes the title and progress texts and saves reading progress on a background thread.
 * Taps, volume keys and the header and footer menus share tapTurnEnabled, headerVisible and
 * screenHeight, and the loadingChapter flag keeps only one chapter request in flight.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltetec.lib.recycleview.LoadRecycleView;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.adapter.ReadChapterAdapter;
import com.beltetec.library.comic.mvp.catalog.ActivityComicChapterUiMax;
import com.beltetec.library.comic.ui.popup.CommentPopup;
import com.beltetec.library.comic.ui.popup.PowerPopup;
import com.beltetec.library.comic.ui.base.BaseComicActivity;
import com.beltetec.library.comic.ui.dialog.ChapterSelectMaxDialog;
import com.beltetec.library.comic.ui.dialog.RecommendDialog;
import com.beltetec.library.comic.ui.dialog.ShareDialogFragment;
import com.beltetec.library.comic.util.ComicNavigator;
import com.beltetec.library.comic.util.SocialHelper;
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
import comic.qingman.request.presenter.ComicContract;
import comic.qingman.request.presenter.ComicPresenter;
import comic.qingman.request.presenter.CommentContract;

import java.util.List;

import oacg.com.adlib.AdManager;
import oacg.com.adlib.core.AdActionHandler;
import oacg.com.adlib.core.AdCallback;
import oacg.com.adlib.core.AdConfig;
import oacg.com.adlib.core.AdData;

public class ActivityComicReadMax extends BaseComicActivity
        implements LoadRecycleView.LoadingListener, CommentContract.CommentView, ComicContract.ComicView,
        ChapterContract.ChapterView, GetAllBookContract.GetAllBookView,PraiseContract.PraiseView {
    /**
     * Required: initData stops without it, and it keys every presenter created here.
     */
    private String comicId;
    /**
     * Order of the chapter that was opened or last requested. loadChapter keeps it current and
     * onSaveState saves it; it starts at 1 when no extra is given.
     */
    private int chapterSeq = 1;

    private DataErrorView errorView;
    private DataLoadingView loadingView;
    private AnimationLinearLayout footerContent;
    private AnimationFrameLayout headerContent;
    private ReadRecycleView readRecycleView;
    LinearLayoutManager layoutManager;
    private ReadChapterAdapter readAdapter;
    /**
     * When true, taps in the top or bottom third and the volume keys scroll the list. When false,
     * any tap only toggles the menus, and volume keys are still consumed but move nothing.
     */
    private boolean tapTurnEnabled = true;
    /**
     * Window height in pixels, used for the tap zones and the scroll distance. 1000 is only a
     * placeholder until onWindowReady measures the display.
     */
    private int screenHeight = 1000;
    private TextView titleText;
    private ChapterPresenterMap multiPagePresenter;
    private ComicPresenter detailPresenter;
    private ComicObjData comicDetail;
    /**
     * Adapter item last shown in the title bar. It is compared by identity, so the texts are
     * rewritten only when the top item really changes.
     */
    private ReadChapterAdapter.ChapterPageItem currentItemHolder = null;
    /**
     * First visible adapter position seen on the last scroll; starting at -1 makes the first check
     * always run.
     */
    private int lastPosition = -1;
    /**
     * Chapter whose progress was last saved, so scrolling inside one chapter writes to the
     * database only once.
     */
    private ChapterObjData lastReadChapter = null;
    private TextView lightTurnText;
    private TextView screenText;
    /**
     * prevPageIndex and nextPageIndex are direction tokens for fastRead, not page numbers;
     * fastRead compares its argument against them.
     */
    private int prevPageIndex = -1;
    private int nextPageIndex = 1;
    /**
     * Follows the header animation state through its change listener; the touch and scroll
     * handlers read it to choose between scrolling and closing the menus.
     */
    protected boolean headerVisible = false;
    private View stateContent;
    private TextView curChapterText;
    private TextView hasReadText;
    private GetAllBookPresenter collectPresenter;


    @Override
    public boolean initData(Bundle b) {
        // A saved state bundle wins over the launching intent, so a recreated screen resumes at
        // the chapter it had reached rather than the one it was opened with.
        if (b != null) {
            comicId = b.getString("comicid");
            chapterSeq = b.getInt("chapterseq", 1);
        } else {
            comicId = getIntent().getStringExtra("comicid");
            chapterSeq = getIntent().getIntExtra("chapterseq", 1);
        }
        // Without a comic id nothing can be loaded, so initialization returns false here before
        // the base class runs.
        if (TextUtils.isEmpty(comicId)) {
            return false;
        }
        return super.initData(b);
    }

    @Override
    protected void onSaveState(Bundle bundle) {
        super.onSaveState(bundle);
        // Uses the same keys that initData reads, so both values survive recreation.
        bundle.putString("comicid", comicId);
        bundle.putInt("chapterseq", chapterSeq);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.comic_activity_read;
    }

    @Override
    public void initView(View view) {
        errorView = findViewById(R.id.error_view);
        errorView.setOnItemClickListener(new AbstractErrorView.OnItemClickListener() {
            @Override
            public void onItemClick(AbstractErrorView abstractErroeView, int errorCode, View view1) {
                // Only error code -1 retries. If the detail never arrived, the chain restarts at
                // loadDetail and later reaches setComicDetail; otherwise only the current chapter
                // reloads, with the list cleared.
                if (errorCode == -1) {
                    if (comicDetail == null) {
                        onFullScreenChanged(false);
                        getDetailPresenter().loadDetail(false);
                    } else {
                        onFullScreenChanged(false);
                        loadChapter(chapterSeq, true);
                    }
                }
            }
        });
        loadingView = findViewById(R.id.loading_view);
        readRecycleView = findViewById(R.id.rrv_list);
        readRecycleView.setLoadingListener(this);
        layoutManager = new LinearLayoutManager(context);
        readRecycleView.setLayoutManager(layoutManager);
        readAdapter = new ReadChapterAdapter(context, getHelper());
        readAdapter.setCommentListener(new ReadChapterAdapter.CommentActionListener() {
            @Override
            public List<CommentObjData> fetchComments(ChapterObjData chapter, int count) {
                // Comments come from the presenter kept for that chapter id, so each chapter shows
                // its own list.
                return getComicMultiPagePresenter().getPresenter(chapter.getId()).getComments();
            }

            @Override
            public boolean isAdded(ChapterObjData chapter, int count) {
                // Collection state belongs to the whole comic, so every chapter footer shows the
                // same value.
                return getCollectDataPresenter().isBookCollected(comicId);
            }

            @Override
            public boolean isPraised(ChapterObjData chapter, int pos) {
                return chapter.getHasPraise();
            }

            @Override
            public void onPraise(ChapterObjData chapter, int count) {
                praiseChapter(chapter);
            }

            @Override
            public void onAddBook(ChapterObjData chapter, int count) {
                // Works as a toggle: a collected comic is removed, otherwise it is added. Both
                // result callbacks refresh the adapter.
                if (assertLogin()) {
                    if (getCollectDataPresenter().isBookCollected(comicId)) {
                        getCollectDataPresenter().deleteBooks(new String[]{comicId});
                    } else {
                        getCollectDataPresenter().collectBook(comicId);
                    }
                }
            }

            @Override
            public void onShare(ChapterObjData chapter, int count) {
                showChapterDialog(chapter.getId());
            }

            @Override
            public void onMoreComment(ChapterObjData chapter, int count) {
                ComicNavigator.openComments(context, comicId, chapter.getId(), false);
            }

            @Override
            public void onWriteComment(ChapterObjData chapter, int count) {
                showCommentPopup(chapter.getId());
            }

            @Override
            public void onAdClick(AdData ad, int count) {
                SocialHelper.logEvent(context, "event81", "点击漫画阅读页-广告位（章节之间）");
                AdActionHandler.openAd(context, ad);
            }
        });
        readRecycleView.setAdapter(readAdapter);
        initHeaderViews();
        initFooterViews();
        initStateViews();
    }

    private void initStateViews() {
        stateContent = findViewById(R.id.state_content);
        curChapterText = findViewById(R.id.tv_comic_cur_chapter);
        hasReadText = findViewById(R.id.tv_comic_cur_chapter_has_read);

    }

    private void initFooterViews() {
        footerContent = findViewById(R.id.footer_content);
        // Footer and header each get their own out/in animation pair, played by show and hide in
        // setChromeVisible.
        footerContent.setAnimations(R.anim.footer_option_out2, R.anim.footer_option_in2);
        screenText = findViewById(R.id.tv_screen);
        lightTurnText = findViewById(R.id.tv_light_turn);
        findViewById(R.id.ll_change_screen).setOnClickListener(this);
        findViewById(R.id.ll_turn_off).setOnClickListener(this);
        findViewById(R.id.ll_catalog).setOnClickListener(this);
        findViewById(R.id.ll_download).setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v, int id) {
        // Every footer button except download logs an analytics event before it acts.
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.ll_change_screen) {
            SocialHelper.logEvent(context, "event82", "点击漫画阅读页-横竖屏切换（左下）");
            toggleOrientation();
        } else if (id == R.id.ll_turn_off) {
            SocialHelper.logEvent(context, "event83", "点击漫画阅读页-亮度调节（下）");
            showBrightnessDialog();
        } else if (id == R.id.ll_catalog) {
            SocialHelper.logEvent(context, "event84", "点击漫画阅读页-目录（右下）");
            showCatalog();
        } else if (id == R.id.ll_download) {
            showDownloadDialog();
        }
    }

    private void initHeaderViews() {


        headerContent = findViewById(R.id.header_content);
        headerContent.setChangeListener(new AnimationFrameLayout.ChangeListener() {
            @Override
            public void onChanged(int visibility) {
                // The progress strip in stateContent shows only while the header is hidden, so the
                // two never overlap.
                if (visibility == View.VISIBLE) {
                    headerVisible = true;
                    stateContent.setVisibility(View.GONE);
                } else {
                    headerVisible = false;
                    stateContent.setVisibility(View.VISIBLE);
                }
            }
        });
        headerContent.setAnimations(R.anim.footer_option_out, R.anim.footer_option_in);
        titleText = findViewById(R.id.tv_title_name);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void initViewListener(View v) {
        readRecycleView.setOnTouchListener(new View.OnTouchListener() {
            // Y of the last ACTION_DOWN, kept in the listener so ACTION_UP can tell a tap from a
            // drag.
            private float downY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Movement of 20 pixels or more counts as a drag. It falls through and
                        // returns false, so the list scrolls normally.
                        float eventY = event.getY();
                        // a tap in the top or bottom third scrolls, in the middle toggles the menus
                        if (Math.abs(eventY - downY) < 20) {
                            if (tapTurnEnabled) {
                                if (!headerVisible) {
                                    // With screenHeight 1800 the zones split at 600 and 1200. A
                                    // tap at y=500 calls fastRead(prevPageIndex), scrolling up 900
                                    // pixels, and consumes the event.
                                    if (eventY < (screenHeight / 3f)) {
                                        fastRead(prevPageIndex);
                                        return true;
                                    } else if (eventY > (2 * screenHeight / 3f)) {
                                        fastRead(nextPageIndex);
                                        return true;
                                    } else {
                                        setChromeVisible(true);
                                    }
                                } else {
                                    // While the menus are open, any tap only closes them and never
                                    // scrolls.
                                    setChromeVisible(false);
                                }
                            } else {
                                setChromeVisible(!headerVisible);
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the RecyclerView; only taps in the scroll
                // zones are consumed.
                return false;
            }
        });
        readRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step, which is why updateCurrentChapter returns early when
                // the first visible position has not changed.
                updateCurrentChapter();
                // Any scroll closes the menus, including one started by fastRead.
                if (headerVisible) {
                    setChromeVisible(false);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sets the button label from the orientation just entered, then re-reads screenHeight so
        // the tap zones and scroll distance match the rotated window.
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
        // Full-screen flags hide the status bar; the reader shows its own header instead.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onWindowReady() {
        super.onWindowReady();
        // The height is measured once the window is ready; before that, screenHeight keeps its
        // placeholder.
        updateScreenHeight();
    }

    @Override
    protected void applyThemeColor() {
    }

    private void updateScreenHeight() {
        // getHeight on the default display gives its height in pixels for the current orientation.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
    }

    private void updateCurrentChapter() {
        int position = layoutManager.findFirstVisibleItemPosition();
        // An unchanged position means the same item, so nothing is redone.
        if (position != lastPosition) {
            lastPosition = position;
            ReadChapterAdapter.ChapterPageItem item = readAdapter.getItem(lastPosition);
            if (item != null && currentItemHolder != item) {   //该item有修改
                currentItemHolder = item;
                ChapterObjData chapterObjData = item.getChapter();
                PageObjData pageObjData = item.getPage();
                if (chapterObjData != null) {
                    // Example: for chapter order 12 on page 3 of 20, the title starts with "12 ",
                    // the strip shows 12 with its suffix, and the progress reads "3/20". The page
                    // count is set only when the item carries a page.
                    titleText.setText(chapterObjData.getOrder() + " " + chapterObjData.getName());
                    curChapterText.setText(chapterObjData.getOrder() + "话");
                    if (pageObjData != null) {
                        hasReadText.setText(pageObjData.getOrder() + "/" + chapterObjData.getNumberOfPage());
                    }
                    recordChapterRead(chapterObjData);
                }

            }
        }
    }

    private void recordChapterRead(ChapterObjData chapterObjData) {
        // The identity check writes progress once per chapter entered, not once per page, and
        // nothing is saved before the detail has loaded.
        if (comicDetail != null && chapterObjData != null && lastReadChapter != chapterObjData) {
            lastReadChapter = chapterObjData;
            comicDetail.setLastReadChapterSeq(chapterObjData.getOrder());
            comicDetail.setLastReadChapterId(chapterObjData.getId());
            comicDetail.setHasUpdate(ComicObjData.NORMAL);
            // Database work runs off the main thread. It saves the same comicDetail object and
            // removes this comic's id from search history.
            new Thread() {
                @Override
                public void run() {
                    DbManager.getInstance().saveComic(comicDetail);
                    DbManager.getInstance().removeSearchHistory(comicDetail.getId());
                }
            }.start();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are always consumed here, so they do not change the system volume; fastRead
        // decides whether the list moves.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            fastRead(prevPageIndex);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            fastRead(nextPageIndex);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Only the two direction tokens do anything; any other value is ignored. Each step scrolls
     * half a window, e.g. 900 pixels on an 1800-pixel screen, so each view overlaps the one before
     * it.
     */
    public void fastRead(int direction) {
        if (tapTurnEnabled) {
            if (direction == prevPageIndex) {
                readRecycleView.smoothScrollBy(0, -screenHeight / 2);
            } else if (direction == nextPageIndex) {
                readRecycleView.smoothScrollBy(0, screenHeight / 2);
            }
        }
    }

    @Override
    public void doBusiness() {
        //显示loading
        onFullScreenChanged(false);
        //开始下载界面内容
        getDetailPresenter().loadDetail(false);

        // The ad request runs alongside the detail request without waiting for it, and its results
        // go straight to the adapter.
        loadAd();
    }

    @Override
    protected void onFullScreenChanged(boolean fullScreen) {
        errorView.hide();
        loadingView.show();
    }

    @Override
    protected void onPrepare() {
        // Counterpart of onFullScreenChanged, called when a load finishes, whether it succeeded or
        // failed.
        loadingView.hide();
    }

    private void loadAd() {
        // A cache duration of 3600000 ms is one hour. Failure does nothing, so the chapter list
        // simply stays without ads.
        AdConfig adConfig = new AdConfig(7);
        adConfig.setUseCache(true);
        adConfig.setForceLoad(true);
        adConfig.setCacheDuration(3600000L);
        AdManager.getInstance().getRepository().loadAds(adConfig, new AdCallback<AdData>() {
            @Override
            public void onFailure(int code, Object error) {

            }

            @Override
            public void onSuccess(List<AdData> data, int requestCode) {
                readAdapter.setAds(data, requestCode);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-binds the item the reader last tapped, so its collect, praise or comment state is
        // current when the screen comes back.
        readAdapter.refreshClickedItem();
    }

    private CommentPopup commentPopup;
    /**
     * Chapter the open comment popup belongs to; commitComment reads it at submit time.
     */
    private String commentChapterId;

    private void showCommentPopup(String chapterId) {
        if (chapterId != null) {
            // The popup is built once and reused, so the target chapter is stored on every open
            // instead of being captured in the listener.
            commentChapterId = chapterId;
            if (commentPopup == null) {
                commentPopup = new CommentPopup(context);
                commentPopup.setListener(new CommentPopup.CommentListener() {
                    @Override
                    public void onCommentSubmit(PopupWindow popupWindow, String text) {
                        commitComment(text);
                    }
                });
            }
            commentPopup.showAtBottom(getRootLayout());

        }
    }

    private void commitComment(String text) {
        // Login is checked on submit. If assertLogin fails, nothing is sent and the popup stays
        // open, since only commitCommentOk dismisses it.
        if (assertLogin()) {
            getCommentPresenter().getPresenter(commentChapterId).submitComment(text);
        }
    }

    private ChildCommentPresenterMap commentPresenter;

    /**
     * Created lazily and keyed by comic id; getPresenter(chapterId) picks the per-chapter
     * instance.
     */
    public ChildCommentPresenterMap getCommentPresenter() {
        if (commentPresenter == null) {
            commentPresenter = new ChildCommentPresenterMap(this, comicId);
        }
        return commentPresenter;
    }

    private void showChapterDialog(String chapterId) {
        // Share and catalog both need the loaded detail; before it arrives, these actions do
        // nothing.
        if (comicDetail != null) {
            ShareDialogFragment.show(getSupportFragmentManager(), comicDetail, chapterId);
        }
    }

    private void showDownloadDialog() {
        showToast("显示下载弹窗");
    }


    private void showCatalog() {
        if (comicDetail != null) {
            ChapterSelectMaxDialog.newInstance(getSupportFragmentManager(), comicDetail,
                    new ChapterSelectMaxDialog.ChapterSelectMaxClickListener() {
                        @Override
                        public void onChapterClick(DialogFragment dialogFragment, View view, ChapterObjData chapterData) {
                            dialogFragment.dismiss();
                            // Picking a chapter replaces the whole list with that chapter. If
                            // another chapter is still loading, the pick is dropped, because
                            // loadChapter ignores calls while loadingChapter is set.
                            loadChapter(chapterData.getOrder(), true);
                        }
                    });
        }
    }

    private void showNextComicDialog() {
        // Opened when the reader passes the last chapter. Choosing a comic leaves this screen
        // through returnToComic.
        RecommendDialog.newInstance(getSupportFragmentManager(), comicId, new RecommendDialog.RecommendClickListener() {
            @Override
            public void onRecommendClick(DialogFragment dialogFragment, View view,
                                         ComicObjData comicObjData) {
                dialogFragment.dismiss();
                returnToComic(comicObjData.getId());
            }
        });

    }

    protected void returnToComic(String comicId) {
        // When the catalog screen is directly below, the new comic id goes back with result code
        // 1107. Otherwise this screen closes and opens that comic's detail screen.
        if (ActivityStack.getInstance().getPreviousActivity() instanceof ActivityComicChapterUiMax) {
            Intent intent = new Intent();
            intent.putExtra("comicid", comicId);
            setResult(1107, intent);
            onBackPressedWithResult();
        } else {
            finish();
            ComicNavigator.openComicDetail(this.context, comicId);
        }

    }


    private void toggleOrientation() {
        // Requesting a fixed orientation locks it, and onConfigurationChanged then updates the
        // label and height. An orientation that is neither landscape nor portrait is left
        // unchanged.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void showBrightnessDialog() {
        // A new brightness popup is built on every press.
        PowerPopup powerPopup = new PowerPopup(context);
        powerPopup.showAtCenter(getRootLayout());
    }


    @Override
    public void uiDestroy() {
        ShareManager.getInstance().clearShareCallback();
        // Each presenter is released and set to null, so a getter called afterwards would build a
        // fresh one.
        if (multiPagePresenter != null) {
            multiPagePresenter.release();
            multiPagePresenter = null;
        }
        // The detail presenter is released with release when the previous screen is the catalog
        // screen, and with release2 otherwise.
        boolean isNormalComic = ActivityStack.getInstance().getPreviousActivity() instanceof ActivityComicChapterUiMax;
        if (isNormalComic) {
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
        // Request code 1001 reloads the collected list; getAllBookDataOk then refreshes the
        // adapter.
        if (requestCode == 1001) {
            getCollectDataPresenter().loadAllBooks(false);
        }
    }

    private void setChromeVisible(boolean visible) {
        if (visible) {
            footerContent.show();
            headerContent.show();
        } else {
            footerContent.hide();
            headerContent.hide();
        }
    }

    public ChapterPresenterMap getComicMultiPagePresenter() {
        if (multiPagePresenter == null) {
            multiPagePresenter = new ChapterPresenterMap(this, comicId);
        }
        return multiPagePresenter;
    }

    @Override
    public void getAllPageDataOk(ComicObjData comicObj, ChapterObjData chapterObj, List<PageObjData> pageObjDatas) {
        readAdapter.addChapter(chapterObj, pageObjDatas, true);
        updateCurrentChapter();
        // loadingChapter clears only after the pages are in the adapter. Edge events fired during
        // the load were dropped, not queued, so reaching an edge again requests the next chapter.
        loadingChapter = false;
        onPrepare();
    }

    @Override
    public void getAllPageDataError(ComicObjData comicObj, ChapterObjData chapterObj, Throwable error) {
        loadingChapter = false;
        onPrepare();
        // A failed chapter keeps the pages already shown. The error view appears only when the
        // list is empty, and its retry reloads chapterSeq.
        if(readAdapter.getItemCount()==0){
            errorView.show();
        }
    }

    public void getAllPageCommentsOk(ComicObjData comicObj, ChapterObjData chapterObj, List<CommentObjData> datas) {

    }

    public void getAllPageCommentsError(ComicObjData comicObj, ChapterObjData chapterObj, Throwable error) {

    }

    public ComicPresenter getDetailPresenter() {
        if (detailPresenter == null) {
            detailPresenter = new ComicPresenter(this, comicId);
        }
        return detailPresenter;
    }

    @Override
    public void setComicDetail(ComicObjData comicObjData) {
           // The detail must exist before chapters load: onBottom reads the chapter total from the
           // same presenter, and recordChapterRead writes into this object. Collection state is
           // fetched only for a logged-in user.
           this.comicDetail = comicObjData;
        loadChapter(chapterSeq, true);
        if (isLogin()) {
            getCollectDataPresenter().loadAllBooks(false);
        }
    }

    @Override
    public void setComicDetailError(Throwable error) {
        // Shows the error view. On a first failure comicDetail is still null, so its retry starts
        // again from loadDetail.
        showToast(TextFormatter.getErrorMessage(error));
        onPrepare();
        errorView.show();
    }

    @Override
    public void dataRequestOk(ChapterObjData chapterObjData) {

    }

    @Override
    public void dataRequestError(Throwable error) {

    }

    @Override
    public void resetAllDatas(List<ChapterObjData> chapterObjData) {
        // Resetting the full chapter list reloads the current chapter from scratch.
        loadChapter(chapterSeq, true);
    }

    /**
     * Single-request guard: loadChapter sets it, and only getAllPageDataOk and getAllPageDataError
     * clear it.
     */
    private boolean loadingChapter = false;

    private void loadChapter(int seq, boolean reload) {
        // Any call made while a request is in flight is dropped, not queued.
        if (!loadingChapter) {
            loadingChapter = true;
            if (reload) {
                // With reload, the list is emptied and the loading view shown. Without it, the
                // shown pages stay and the new chapter joins them.
                readAdapter.clearData();
                readAdapter.notifyDataSetChanged();
                onFullScreenChanged(false);
            }
            // Orders start at 1; a request for 0 loads chapter 1 and sets chapterSeq to 1.
            if (seq < 1) {
                seq = 1;
            }
            chapterSeq = seq;
            getComicMultiPagePresenter().loadChapterList(seq);
        }
    }

    @Override
    public void loadingAllDatasError(Throwable error) {
      showToast(TextFormatter.getErrorMessage(error));
    }

    public void resetChapterDatas(List<ChapterObjData> chapterObjDatas) {

    }

    public void addChapterDatas(List<ChapterObjData> chapterObjDatas) {

    }

    public void loadingChapterDatasError(Throwable error) {

    }

    @Override
    public void setComicRecommends(List<ComicObjData> recommends) {

    }

    @Override
    public void setComicRecommendsError(Throwable error) {

    }

    @Override
    public void setComicNears(List<ComicObjData> nears) {

    }

    @Override
    public void setComicNearsError(Throwable error) {

    }

    @Override
    public void onTop(RecyclerView rv) {
        // At the top with chapter 1 first, the menus open. With chapter 5 first, chapter 4 loads
        // without clearing the list. Nothing happens while the adapter holds no chapter.
        ChapterObjData chapterObjData = readAdapter.getFirstChapter();
        if (chapterObjData != null) {
            int chapterSeq = chapterObjData.getOrder();
            if (chapterSeq == 1) {
                setChromeVisible(true);
            } else {
                chapterSeq = chapterSeq - 1;
                loadChapter(chapterSeq, false);
            }
        }
    }

    @Override
    public void onBottom(RecyclerView rv) {
        ChapterObjData chapterObjData = readAdapter.getLastChapter();
        if (chapterObjData != null) {
            int chapterSeq = chapterObjData.getOrder();
            // The detail presenter's total element count is taken as the last chapter's order.
            // With a total of 30, a last loaded chapter of 30 opens the recommend dialog, while 29
            // loads chapter 30.
            int lastChapterSeq = getDetailPresenter().getPageRepository().getTotalElements();
            if (chapterSeq == lastChapterSeq) {
                showNextComicDialog();
            } else {
                chapterSeq = chapterSeq + 1;
                loadChapter(chapterSeq, false);
            }

        }
    }

    public GetAllBookPresenter getCollectDataPresenter() {
        if (collectPresenter == null) {
            collectPresenter = new GetAllBookPresenter(this);
        }
        return collectPresenter;
    }

    @Override
    public void collectBookOk(ComicObjData comicObjData) {
        // Collecting and removing both re-bind the clicked item so its button shows the new state.
        readAdapter.refreshClickedItem();
    }

    @Override
    public void collectBookError(Throwable error) {
        showToast(TextFormatter.getErrorMessage(error));
    }

    @Override
    public void deleteBookOk(List<String> bookIds) {
        readAdapter.refreshClickedItem();
    }

    @Override
    public void deleteBookError(Throwable error) {
        showToast(TextFormatter.getErrorMessage(error));
    }

    @Override
    public void getAllBookDataOk(List<ComicObjData> list) {
        readAdapter.refreshClickedItem();
    }

    @Override
    public void getAllBookDataError(Throwable error) {
    }

    @Override
    public void resetDatas(List<CommentObjData> datas) {

    }

    @Override
    public void addDatas(List<CommentObjData> datas) {

    }

    @Override
    public void loadingDatasError(Throwable error) {
        showToast(TextFormatter.getErrorMessage(error));
    }

    @Override
    public void commitCommentError(Throwable error) {
        showToast(TextFormatter.getErrorMessage(error));
    }

    @Override
    public void commitCommentOk(CommentObjData commentData) {
        readAdapter.refreshClickedItem();
        if (commentPopup != null) {
            commentPopup.dismiss();
        }
    }

    private void praiseChapter(ChapterObjData chapter) {
       if(assertLogin()){
           // An already praised chapter only gets a toast and no request; otherwise praiseBook is
           // always called with true.
           if(chapter.getHasPraise()){
               showToast("已点赞");
           }else{
               getPraisePresenter().praiseBook(comicId,chapter.getId(),true);
           }
       }
    }



    private PraisePresenter praisePresenter;
    public PraisePresenter getPraisePresenter() {
        if(praisePresenter==null){
            praisePresenter = new PraisePresenter(this);
        }
        return praisePresenter;
    }

    @Override
    public void praiseResult(UserPraiseData data) {
        // hasPraise in the returned record picks the toast, and the clicked item is re-bound to
        // show the new state.
        if(data.hasPraise){
            showToast("点赞成功");
        }else{
            showToast("已取消点赞");
        }
        readAdapter.refreshClickedItem();
    }

    @Override
    public void praiseError(Throwable error) {
        showToast(UserCallBackTips.getCodeTip(error));
        // The clicked item is re-bound on error too, so it shows its stored state again.
        readAdapter.refreshClickedItem();
    }
}
