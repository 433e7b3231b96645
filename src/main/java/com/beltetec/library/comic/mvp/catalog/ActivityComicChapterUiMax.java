/*
 * Shows one comic's detail page: header and covers, a horizontal chapter strip, hot comments,
 * recommendations and a collect toggle. initData takes the comic id from saved state or the
 * launching intent, initView wires the views, and doBusiness calls loadComic, which shows the
 * loading view and asks the detail presenter for that comic. The setComicDetail callback stores
 * comicData and fans out: it fills the header, sets the chapter count, refreshes comments, checks
 * the collect state, requests nearby comics or updates the genre line, and always requests
 * recommendations, whose callbacks hide the loading view. comicId, comicData, forceRefresh and
 * nearsShown are shared across these callbacks. The comment and detail presenter maps are created
 * lazily and released in uiDestroy.
 */
package com.beltetec.library.comic.mvp.catalog;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.bumptech.glide.Priority;
import com.beltetec.base.utils.base.DisplayUtils;
import com.beltetec.lib.recycleview.decoration.SpaceItemDecoration;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.adapter.BaseClickAdapter;
import com.beltetec.library.comic.adapter.HotCommentAdapter;
import com.beltetec.library.comic.adapter.RecommendAdapter;
import com.beltetec.library.comic.adapter.ReversibleChapterAdapter;
import com.beltetec.library.comic.ui.popup.CommentPopup;
import com.beltetec.library.comic.ui.base.BaseRxMainActivity;
import com.beltetec.library.comic.ui.dialog.ChapterSelectMaxDialog;
import com.beltetec.library.comic.ui.dialog.ShareDialogFragment;
import com.beltetec.library.comic.util.ComicNavigator;
import com.beltetec.library.comic.util.SocialHelper;
import com.beltetec.library.comic.util.TextFormatter;
import com.beltetec.library.comic.view.ChildFrameLayout;
import com.beltetec.library.comic.view.DataErrorView;
import com.beltetec.library.comic.view.DataLoadingView;
import com.beltetec.library.comic.view.HeaderScrollView;
import com.beltetec.library.comic.view.ParentScrollFrameLayout;
import com.beltetec.library.ui.view.AbstractErrorView;
import com.beltetec.third.ShareManager;

import comic.qingman.request.manager.CacheManager;
import comic.qingman.request.collect.BaseCollectPresenter;
import comic.qingman.request.collect.CollectContract;
import comic.qingman.request.data.cbdata.CbComicTypesData;
import comic.qingman.request.data.cbdata.CommentObjData;
import comic.qingman.request.data.uidata.ChapterObjData;
import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.presenter.ComicContract;
import comic.qingman.request.presenter.ComicPresenter;
import comic.qingman.request.presenter.ComicPresenterMap;
import comic.qingman.request.presenter.CommentContract;
import comic.qingman.request.presenter.CommentPresenter;
import comic.qingman.request.presenter.CommentPresenterMap;

import java.util.List;

/**
 * 更大气的漫画详情
 */

public class ActivityComicChapterUiMax extends BaseRxMainActivity implements
                                                                 CommentContract.CommentView,
                                                                   ComicContract.ComicView,
                                                                   CollectContract.CollectView {

    /**
     * Outer scroll container. Its vertical offset drives the title's alpha, and loadComic scrolls
     * it back to the top for every new comic.
     */
    private HeaderScrollView headerScroll;// 滑动布局
    View titleNameView;// 标题
    TextView titleText;// 标题
    private DataErrorView errorView;
    private DataLoadingView loadingView;
    private TextView downloadTitleText;
    private TextView addTitleText;
    private TextView shareTitleText;
    /**
     * Cover carousel. Frame 0 holds the current comic and frames 1 and 2 hold nearby comics. When
     * a different frame comes to the front, the comic tagged on it is loaded without resetting the
     * covers.
     */
    private ParentScrollFrameLayout frontScrollLayout;
    /**
     * Starts with a count of 0 and receives the real chapter count in setComicDetail. Its items
     * are fetched lazily through the data provider set in initChapterViews.
     */
    private ReversibleChapterAdapter chapterAdapter;
    private Animation bottomAnimation;
    private CommentPopup commentPopup;
    /**
     * Created on first use by getCommentPresenter() and released and nulled in uiDestroy.
     */
    private CommentPresenterMap commentPresenter;
    /**
     * Created on first use by getDetailPresenter() and released and nulled in uiDestroy. It hands
     * out one ComicPresenter per comic id.
     */
    private ComicPresenterMap detailPresenter;
    /**
     * Stays null until the first setComicDetail arrives, so every method that reads it either
     * checks for null or runs only after that callback.
     */
    private ComicObjData comicData;
    private BaseCollectPresenter<CollectContract.CollectView> collectPresenter;

    ImageView addIcon;
    ImageView descToggleIcon;
    TextView comicNameText,authorText;
    TextView readNumText,labelsText;
    TextView typeText,descText;
    //两边图片都显示的时候
    ImageView frontImage,leftImage,rightImage;
    //中间一个图片显示的时候
    ImageView aloneImage;
    TextView leftText,rightText,frontText;
    RecyclerView chaptersList;
    TextView statusText,updateTimeText;
    RecyclerView commentList;
    TextView writeCommentText,commentTitleText,emptyCommentText;
    LinearLayout recommendLayout;
    com.beltetec.library.comic.adapter.HotCommentAdapter commentAdapter;
    TextView changeRecommendText;
    ViewPager recommendPager;
    RecommendAdapter recommendAdapter;

    /**
     * Id of the comic currently shown. loadComic replaces it before each request, and
     * onSaveInstanceState stores it so that a recreated activity reopens the last comic rather
     * than the launching one.
     */
    private String comicId = "";
    /**
     * When true the description shows up to 10 lines; when false it shows 2. toggleDesc flips it.
     */
    private boolean descExpanded = false;
    /**
     * Set once the three-cover carousel has been bound, so later nearby results do not rebind it.
     * Only loadComic with loadChapter true clears it. Switching covers in the carousel therefore
     * keeps the same three covers.
     */
    private boolean nearsShown = false;
    /**
     * Copies the loadChapter flag of the latest loadComic call. setComicDetail reads it to decide
     * whether to request nearby comics or only refresh the genre line.
     */
    private boolean forceRefresh = false;


    @Override
    public void initView(View rootView) {
        titleText = findViewById(R.id.tv_title_name);
        downloadTitleText =   findViewById(R.id.tv_comic_download_title);
        addTitleText =   findViewById(R.id.tv_comic_add_title);
        shareTitleText =   findViewById(R.id.tv_comic_share_title);
        addTitleText.setOnClickListener(this);
        shareTitleText.setOnClickListener(this);


        errorView = findViewById(R.id.error_view);
        errorView.setOnItemClickListener(new AbstractErrorView.OnItemClickListener() {
            @Override
            public void onItemClick(AbstractErrorView errorview, int state, View view) {
                // State -1 is the only one acted on. It reloads the current comicId fully,
                // including nearby covers.
                if (state == -1) {
                    loadComic(comicId, true);
                }
            }
        });
        loadingView = findViewById(R.id.loading_view);
        bottomAnimation = AnimationUtils.loadAnimation(context,
                                                       R.anim.comment_add_click_bottom);

        initHeaderViews();
        initChapterViews();
        initCommentViews();
        initRecommendViews();

        // Hides the title at start, because setAlpha(0) makes it invisible until the header is
        // scrolled.
        setAlpha(0);

    }

    private void initHeaderViews() {
        //最外层的 滑动布局
        headerScroll = findViewById(R.id.hsv_scroll);

        titleNameView = findViewById(R.id.tv_title_name);

        headerScroll.setOnScrollerListener(new HeaderScrollView.OnScrollerListener() {
            // Remembers the last applied alpha, so scroll events that give the same ratio skip the
            // view update.
            private float lastAlpha = 0;

            @Override
            public void onScroll(int l, int t, int oldl, int oldt, int maxScrollY) {
                // The ratio of scroll offset to maximum offset is clamped to the range 0 to 1. For
                // example, t=150 with maxScrollY=300 gives an alpha of 0.5, and t=450 gives 1.5,
                // which is clamped to 1.
                float alpha = t * 1f / maxScrollY;
                alpha = alpha > 1 ? 1 : alpha;
                alpha = alpha < 0 ? 0 : alpha;
                if (lastAlpha != alpha) {
                    lastAlpha = alpha;
                    setAlpha(lastAlpha);
                }

            }
        });


        frontScrollLayout = findViewById(R.id.psfl_leo);
        // Converts 80dp to pixels so that the value passed to setRound scales with screen density.
        int target=DisplayUtils.dpToPx(context,80);
        frontScrollLayout.setRound(target);
        frontScrollLayout.setScale(0.7f);
        frontScrollLayout.setOnTouchListener(null);



        frontImage =   findViewById(R.id.iv_front);
        leftImage =   findViewById(R.id.iv_left);
        rightImage =   findViewById(R.id.iv_right);
        aloneImage =   findViewById(R.id.iv_alone);

        leftText =   findViewById(R.id.tv_left);
        rightText =   findViewById(R.id.tv_right);
        frontText =   findViewById(R.id.tv_front);


        addIcon=     findViewById(R.id.iv_comic_add);

        comicNameText=
            findViewById(R.id.tv_comic_name);
        authorText=
            findViewById(R.id.tv_comic_author);
        readNumText=
            findViewById(R.id.tv_comic_read_num);
        labelsText=
             findViewById(R.id.tv_comic_lables);
        typeText=
             findViewById(R.id.tv_comic_type);
        descText=
            findViewById(R.id.tv_comic_desc);
        descToggleIcon =   findViewById(R.id.iv_change_desc);

        // All these listeners are the activity itself, so every click ends up in onViewClick and
        // is dispatched there by view id.
        addIcon.setOnClickListener(this);
        descToggleIcon.setOnClickListener(this);
        findViewById(R.id.iv_comic_download).setOnClickListener(this);



    }

    private void initChapterViews() {
        statusText=   findViewById(R.id.tv_comic_on);
        updateTimeText=
            findViewById(R.id.tv_comic_update_time);

        chaptersList =   findViewById(R.id.rv_all_chapters);
        // Keeps the horizontal chapter list out of nested scrolling, so vertical drags are handled
        // by the enclosing header scroll layout.
        chaptersList.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        chaptersList.setLayoutManager(manager);
        chapterAdapter = new ReversibleChapterAdapter(this, 0);
        // The chapter passed here may be null when it has not been fetched yet. startIntoPage
        // covers that case by loading the chapter from CacheManager.
        chapterAdapter.setOnItemClickListener(new BaseClickAdapter.ClickListener<Integer, ChapterObjData>() {
            @Override
            public void onItemClick(View itemView, Integer index, ChapterObjData chapterObjData, int viewId) {
                startIntoPage(index, chapterObjData);
            }
        });
        chapterAdapter.setDataProvider(new ReversibleChapterAdapter.ChapterDataProvider() {
            @Override
            public boolean isSelected(int position) {
                // Highlights the item whose position equals the comic's last-read chapter
                // sequence. Nothing is highlighted before comicData exists.
                if (comicData != null && position == comicData.getLastReadChapterSeq()) {
                    return true;
                }
                return false;
            }

            @Override
            public ChapterObjData getChapter(int position) {
                // Asks the current comic's presenter for the chapter at this position. The result
                // can be null, which the click path handles.
                return getDetailPresenter(comicId).getChapterOrLoad(position, true);
            }
        });

        int space= DisplayUtils.dpToPx(context,10);
        // Only the right edge gets 10dp, which gives a gap after each horizontal item and no
        // vertical padding.
        Rect rect=new Rect(0,0,space,0);
        SpaceItemDecoration itemDecoration=new SpaceItemDecoration(rect);
        chaptersList.addItemDecoration(itemDecoration);
        chaptersList.setAdapter(chapterAdapter);


        findViewById(R.id.tv_all_chapters).setOnClickListener(this);

    }

    public void startIntoPage(int index, ChapterObjData chapterObjData) {
        // With a chapter in hand the reader opens at once. Otherwise the chapter is fetched by
        // index first.
        if (chapterObjData != null) {
            ComicNavigator.openReader(context, chapterObjData.getComicid(),
                chapterObjData.getId(),
                chapterObjData.getOrder().intValue(),
                true
            );
        } else {
            // Uses comicData.getId() without a null check. This relies on chapter items appearing
            // only after setComicDetail has set both comicData and the adapter count. The
            // subscription is handed to addDisposable and delivers on the main thread, so the
            // reader is opened and the error toast shown from the UI thread.
            addDisposable(CacheManager.getInstance()
                .getOrCreateChapterModel(comicData.getId())
                .getChapterObservable(index)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChapterObjData>() {
                    @Override
                    public void accept(ChapterObjData data) {
                        ComicNavigator.openReader(context, data.getComicid(),
                            data.getId(), data.getOrder().intValue(), true
                        );
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showToast(R.string.chapter_loading_error);
                    }
                }));
        }
    }

    @Override
    public boolean initData(Bundle savedInstanceState) {
        // A restored instance takes priority over the intent, because loadComic may have switched
        // to another comic since launch.
        if (savedInstanceState != null) {
            comicId = savedInstanceState.getString("comicid");
        } else {
            comicId = getIntent().getStringExtra("comicid");
        }
        // Without a comic id the method returns false and skips the superclass initialisation.
        if (TextUtils.isEmpty(comicId)) {
            return false;
        }
        return super.initData(savedInstanceState);
    }

    /**
     * Each label that is a direct child of the new front frame is hidden and the others are shown,
     * so the frame in front never shows its own label. The comic tagged on the frame is then
     * loaded with loadChapter false, which keeps nearsShown and the current covers.
     */
    private void updateFrontViews(ChildFrameLayout frameLayout, String dataTag) {
        if (frameLayout.indexOfChild(leftText) > -1) {
            leftText.setVisibility(View.GONE);
        } else {
            leftText.setVisibility(View.VISIBLE);
        }

        if (frameLayout.indexOfChild(rightText)>-1) {
            rightText.setVisibility(View.GONE);
        } else {
            rightText.setVisibility(View.VISIBLE);
        }

        if (frameLayout.indexOfChild(frontText) > -1) {
            frontText.setVisibility(View.GONE);
        } else {
            frontText.setVisibility(View.VISIBLE);
        }

        loadComic(dataTag, false);
    }


    public void setAlpha(float alpha) {
        // View.setAlpha exists only from API 11, which is why the call is guarded by SDK_INT > 10.
        // Visibility is still switched on every version.
        if (Build.VERSION.SDK_INT > 10) {
            titleText.setAlpha(alpha);
        }
        // An alpha of exactly 0 also makes the title INVISIBLE, so on older versions the title
        // simply appears or disappears.
        if (alpha == 0) {
            titleText.setVisibility(View.INVISIBLE);
        } else {
            titleText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View getTitleBar() {
        return findViewById(R.id.ll_bg_title);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.comic_activity_chapter;
    }

    @Override
    public void initViewListener(View rootView) {

        findViewById(R.id.iv_back).setOnClickListener(this);
        frontScrollLayout
            .setOnFrontViewChangeListener(new ParentScrollFrameLayout.OnFrontViewChangeListener() {
                @Override
                public void onFrontViewScroll(float view) {

                }

                @Override
                public void onFrontViewChanged(ChildFrameLayout frontView, int index) {
                    // The first child of a cover frame is the image that bindFrontImages tagged
                    // with a comic id. An untagged frame yields null, which loadComic ignores.
                    View childView = frontView.getChildAt(0);
                    String dataTag = (String) childView.getTag(R.id.data_tag);
                    updateFrontViews(frontView,dataTag);
                }
            });
    }


    @Override
    public void doBusiness() {
        // The first load uses loadChapter true, so nearby covers are requested after the detail
        // arrives.
        loadComic(comicId, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-binds the chapter items so that isSelected is evaluated again against comicData when
        // the page returns to the front.
        chapterAdapter.notifyDataSetChanged();
        // Comic info and comments are refreshed only after a detail has been loaded, so the first
        // resume before any data does nothing more.
        if (comicData != null) {
            refreshComicInfo();
            getCommentPresenter(comicId).refresh(false);
        }


    }


    @Override
    public void uiDestroy() {
        if(chaptersList!=null){
            // Stops any running fling before the presenters and adapter listeners are released.
            chaptersList.stopScroll();
        }

        if (commentPresenter != null) {
            commentPresenter.release();
            commentPresenter = null;
        }

        if (detailPresenter != null) {
            detailPresenter.releaseChildren();
            detailPresenter = null;
        }
        // chapterAdapter was created in initChapterViews, so it is not null here, unlike the
        // presenters.
        chapterAdapter.clearListeners();

    }

    private void startDownload() {
        showToast("下载");
    }

    private void showShareDialog() {
        if (comicData != null) {
            // Looks up the chapter at position 1. If the presenter returns null, no share dialog
            // is shown.
            ChapterObjData chapterObj = getDetailPresenter(comicId).getChapter(1);
            if (chapterObj != null) {
                ShareDialogFragment
                    .show(getSupportFragmentManager(), comicData, chapterObj.getId());
            }
        }
    }

    private void toggleDesc() {
        if(descExpanded){
            // Collapsed state: 2 lines with the expand icon. The expanded branch allows 10 lines.
            descText.setMaxLines(2);
            descToggleIcon.setImageResource(R.drawable.ic_desc_expand);
            descExpanded=false;

        }else{
            descText.setMaxLines(10);
            descToggleIcon.setImageResource(R.drawable.ic_desc_expand_up);
            descExpanded=true;
        }
    }


    private void showChapterDialog() {
        if (comicData != null) {
            ChapterSelectMaxDialog
                .newInstance(getSupportFragmentManager(), comicData,
                    new ChapterSelectMaxDialog.ChapterSelectMaxClickListener() {
                        @Override
                        public void onChapterClick(DialogFragment dialog, View view,
                            ChapterObjData chapterObj) {
                            // The dialog is dismissed first. A null chapter only closes it.
                            dialog.dismiss();
                            if (chapterObj != null) {
                                ComicNavigator.openReader(context, chapterObj.getComicid(),
                                    chapterObj.getId(), chapterObj.getOrder().intValue(), true);
                            }
                        }
                    });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with code 1101 are handled here and never passed on to ShareManager.
        if (resultCode == 1101) {
            if (requestCode == 1008) {
                if (data != null) {
                    boolean loginOk = data.getBooleanExtra("login_state", false);
                    if (loginOk) {
                    }
                }
            }
        } else if (resultCode == 1107 && data != null) {
            String otherComicId = data.getStringExtra("comicid");
            if (otherComicId != null) {
                loadComic(otherComicId, true);
            }
        } else {
            ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }


    private void refreshComicInfo() {
        if (comicData != null) {

            comicNameText.setText(comicData.getName());
            titleText.setText(comicData.getName());
            authorText.setText(comicData.getAuthor());
            // Both counts are formatted with TextFormatter.formatCount. labelsText receives the
            // bookshelf count.
            readNumText.setText(TextFormatter.formatCount(comicData.getWatchs().longValue()));
            labelsText.setText(TextFormatter.formatCount(comicData.getBookshelfs().longValue()));

            // The intro is prefixed with a black 14-size label, and the intro text itself is grey
            // at size 13.
            descText.setText(TextFormatter.buildStyledText(context,"简介：",R.color.black,14,
                comicData.getIntro(),R.color.c_999999,13));
            statusText.setText(TextFormatter.formatComicStatus(context,comicData));
            updateTimeText.setText(getString(R.string.last_update_time)+TextFormatter.formatDate(comicData.getUpdated().longValue()));
            // Ends by refreshing the collect icon, so every info refresh also reflects the current
            // collect state.
            setCollectResult();
        }

    }

    private void initCommentViews() {
        commentList = findViewById(R.id.rv_comment_list);
        commentList.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        commentList.setLayoutManager(manager);
        commentTitleText=
            findViewById(R.id.tv_comic_comment_title);
        writeCommentText=
             findViewById(R.id.tv_write_comment);
        emptyCommentText=
            findViewById(R.id.tv_bg_comment);
        commentAdapter = new HotCommentAdapter(context, getHelper(),5);

        commentList.setAdapter(commentAdapter);
        // Both the "more" text and its arrow icon open the full comment page.
        findViewById(R.id.tv_comic_comment_more).setOnClickListener(this);
        findViewById(R.id.iv_more_comment).setOnClickListener(this);
        findViewById(R.id.rl_write_comment).setOnClickListener(this);

    }

    @Override
    public void onViewClick(View v, int id) {
        if (id == R.id.iv_back){
            onBackPressed();
        }else if(id==R.id.iv_comic_add||id==R.id.tv_comic_add_title){
            SocialHelper.logEvent(context, "event78", "点击漫画详情页-收藏（右上）");
            if(assertLogin()){
                if(isCollected()){
                    getCollectPresenter().deleteBooks(new String[]{comicId});
                }else{
                    getCollectPresenter().collectBook(comicId);
                }
            }

        }else if(id==R.id.tv_comic_share_title){
            SocialHelper.logEvent(context, "event79", "点击漫画详情页-分享（右上）");
            showShareDialog();

        }else if(id==R.id.iv_comic_download){
            startDownload();
        }else if(id==R.id.iv_change_desc){
            toggleDesc();
        }else if(id==R.id.tv_all_chapters){
            showChapterDialog();
        }else if(id==R.id.tv_comic_comment_more||id==R.id.iv_more_comment){
            ComicNavigator.openComments(context, comicId, null, false);
        }else if(id==R.id.rl_write_comment){
            // Writing a comment requires login before the popup is shown. sendComment checks login
            // again when the comment is submitted.
            if(assertLogin()){
                showCommentPopup();
            }
        }else if(id==R.id.tv_change_recommend){
            // Cycles the recommendation pages and wraps around. With 3 pages and current page 2,
            // next is (2+1)%3 = 0. With a single page nothing happens.
            if(recommendAdapter.getCount()>1){
                int next = (recommendPager.getCurrentItem() + 1) % recommendAdapter.getCount();
                recommendPager.setCurrentItem(next,true);
            }
        }

    }

    private void showCommentPopup() {
        // The popup is built once and reused. Each submit goes through sendComment.
        if(commentPopup==null){
            commentPopup=new CommentPopup(context);
            commentPopup.setListener(new CommentPopup.CommentListener() {
                @Override
                public void onCommentSubmit(PopupWindow pw, String commentContent) {
                    sendComment(commentContent);
                }
            });
        }
        commentPopup.showAtBottom(getRootLayout());
    }

    private void initRecommendViews() {
        changeRecommendText=
            findViewById(R.id.tv_change_recommend);
        recommendLayout=
            findViewById(R.id.ll_recommend);
        recommendPager=findViewById(R.id.vp_recommends);
        ViewGroup.LayoutParams layoutParams = recommendPager.getLayoutParams();
        // The pager spans the full screen width. Its height is the height of one of three covers
        // at a 1.39 aspect ratio. For example, width 1080 and a 10dp space of 30px give
        // w=(1080-30)/3=350 and a height of (int)(350*1.39)=486.
        int width=getWindowManager().getDefaultDisplay().getWidth();
        int space= DisplayUtils.dpToPx(context,10);
        int w=(width-space)/3;
        layoutParams.width=width;
        layoutParams.height=(int)(w*1.39f);

        recommendAdapter=new RecommendAdapter(context,getHelper());
        recommendAdapter.setItemClickListener(new RecommendAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, ComicObjData data) {
                // Tapping a recommendation turns this page into that comic, including new nearby
                // covers.
                loadComic(data.getId(),true);
            }
        });

        recommendPager.setAdapter(recommendAdapter);

        changeRecommendText.setOnClickListener(this);
    }

    private void showRecommends(List<ComicObjData> datas) {
        // A null or empty list hides both the section header and the pager.
        if(datas==null||datas.isEmpty()){
            recommendLayout.setVisibility(View.GONE);
            recommendPager.setVisibility(View.GONE);
        }else{
            recommendLayout.setVisibility(View.VISIBLE);
            recommendPager.setVisibility(View.VISIBLE);
            // Replaces the recommendations and jumps to the first page without animation, so a new
            // comic does not open on an old page index.
            recommendAdapter.setComics(datas,true);
            recommendPager.setCurrentItem(0,false);
        }

    }


    private void bindFrontImages(List<ComicObjData> dataList) {
        // Does nothing once the carousel is bound or before the detail has loaded.
        if(nearsShown||comicData==null){
            return;
        }
        // The carousel needs at least two nearby comics. Entries after the second are ignored, and
        // fewer than two, including null from the error path, fall back to the single cover.
        if(dataList!=null&&dataList.size()>=2){
            aloneImage.setVisibility(View.GONE);
            frontScrollLayout.setVisibility(View.VISIBLE);
            FrameLayout frameLayout = frontScrollLayout.getFrontLayout(0);
            if(frameLayout!=null){
                ImageView imageView= (ImageView) frameLayout.getChildAt(0);
                if(imageView!=null){
                    // Each cover is tagged with its comic id. onFrontViewChanged reads the tag
                    // back to know which comic to load.
                    imageView.setTag(R.id.data_tag,comicData.getId());
                    // The current comic's cover is loaded at IMMEDIATE priority and its gap view
                    // is hidden. The two nearby covers use NORMAL priority and show their gap
                    // views.
                    getHelper().loadCoverWithPriority(comicData.getResource(),imageView, Priority.IMMEDIATE);
                }
                View gapView = frameLayout.getChildAt(1);
                if(gapView!=null){
                    gapView.setVisibility(View.GONE);
                }
            }


            ComicObjData objData = dataList.get(0);
            if(objData!=null){
                FrameLayout frameLayout1 = frontScrollLayout.getFrontLayout(1);
                if(frameLayout1!=null){
                    ImageView imageView= (ImageView) frameLayout1.getChildAt(0);
                    if(imageView!=null){
                        imageView.setTag(R.id.data_tag,objData.getId());
                        getHelper().loadCoverWithPriority(objData.getResource(),imageView, Priority.NORMAL);
                    }
                    View gapView = frameLayout1.getChildAt(1);
                    if(gapView!=null){
                        gapView.setVisibility(View.VISIBLE);
                    }
                }

            }
            objData = dataList.get(1);
            if(objData!=null){
                FrameLayout frameLayout2 = frontScrollLayout.getFrontLayout(2);
                if(frameLayout2!=null){
                    ImageView imageView= (ImageView) frameLayout2.getChildAt(0);
                    if(imageView!=null){
                        imageView.setTag(R.id.data_tag,objData.getId());
                        getHelper().loadCoverWithPriority(objData.getResource(),imageView, Priority.NORMAL);
                    }
                    View gapView = frameLayout2.getChildAt(1);
                    if(gapView!=null){
                        gapView.setVisibility(View.VISIBLE);
                    }
                }

            }
            // Set only in this branch. After a fallback to the single cover a later call can still
            // bind the carousel.
            nearsShown=true;
        }else{
            aloneImage.setVisibility(View.VISIBLE);
            frontScrollLayout.setVisibility(View.GONE);
            // The single-cover fallback loads at HIGH priority and leaves nearsShown false.
            getHelper().loadCoverWithPriority(comicData.getResource(),aloneImage,Priority.HIGH);
         }

    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the comic shown now, which after navigation inside the page may differ from the
        // intent extra.
        outState.putString("comicid", comicId);
        super.onSaveInstanceState(outState);
    }



    public CommentPresenterMap getCommentPresenter() {
        // Created lazily. After uiDestroy has nulled it, a new map would be created on the next
        // call.
        if (commentPresenter == null) {
            commentPresenter = new CommentPresenterMap(this);
        }
        return commentPresenter;
    }

    public CommentPresenter getCommentPresenter(String comicId) {
        // One comment presenter per comic id, taken from the shared map.
        return getCommentPresenter().getPresenter(comicId);
    }


    private void updateCommentEmptyState() {
        // An empty adapter shows the "no comment" hint instead of the list. Each comment callback
        // calls this afterwards.
        if (commentAdapter.getItemCount() == 0) {
            emptyCommentText.setVisibility(View.VISIBLE);
            commentList.setVisibility(View.GONE);
            emptyCommentText.setText(R.string.no_comment_add_one_info);
        } else {
            emptyCommentText.setVisibility(View.GONE);
            commentList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resetDatas(List<CommentObjData> list) {
        // Replaces all comments, then recomputes the empty hint.
        commentAdapter.setItems(list, true);
        updateCommentEmptyState();
    }

    @Override
    public void addDatas(List<CommentObjData> list) {
        // Appends a page of comments, then recomputes the empty hint.
        commentAdapter.addItems(list, true);
        updateCommentEmptyState();
    }

    @Override
    public void loadingDatasError(Throwable throwable) {
        // On a load error only the empty hint is recomputed from what the adapter already holds.
        updateCommentEmptyState();
    }

    @Override
    public void commitCommentError(Throwable throwable) {
        showToast(R.string.send_comment_fail);
    }

    @Override
    public void commitCommentOk(CommentObjData commentObj) {
        showToast(R.string.send_comment_ok);
        // The new comment is added and the list refreshed with notifyDataSetChanged. The popup is
        // closed only after a successful submit, so the typed text survives a failure.
        commentAdapter.addItem(commentObj, false);
        commentAdapter.notifyDataSetChanged();
        updateCommentEmptyState();
        if (commentPopup != null) {
            commentPopup.dismiss();
        }

    }

    public ComicPresenterMap getDetailPresenter() {
        // Created lazily. uiDestroy releases its children and nulls it.
        if (detailPresenter == null) {
            detailPresenter = new ComicPresenterMap(this);
        }
        return detailPresenter;
    }

    public ComicPresenter getDetailPresenter(String comicId) {
        // Every detail request goes through the presenter for the given id. The callbacks use the
        // current comicId, which loadComic has already replaced.
        return getDetailPresenter().getPresenter(comicId);
    }

    @Override
    public void resetAllDatas(List<ChapterObjData> datas) {
        // A chapter list result only hides the loading view.
        onPrepare();
    }

    @Override
    public void loadingAllDatasError(Throwable e) {
        // A failed chapter list load shows the error view, whose retry state reloads the comic.
        errorView.show();
    }

    public void resetChapterDatas(List<ChapterObjData> datas) {
        // Like resetAllDatas, this only ends the loading state.
        onPrepare();
    }

    public void addChapterDatas(List<ChapterObjData> datas) {

    }

    public void loadingChapterDatasError(Throwable e) {
        // Chapter page errors are reported as a toast and leave the page visible.
        showToast(TextFormatter.getErrorMessage(e));
    }


    @Override
    public void setComicRecommends(List<ComicObjData> datas) {
        // Recommendations are the last request issued by setComicDetail. Success and failure both
        // end the loading state through onPrepare.
        showRecommends(datas);
        onPrepare();
    }

    @Override
    public void setComicRecommendsError(Throwable e) {
        // A failure hides the recommendation section and still hides the loading view.
        showRecommends(null);
        onPrepare();
    }

    @Override
    public void setComicNears(List<ComicObjData> datas) {
        // The genre line is refreshed first, because on this path setComicDetail did not update it
        // directly.
        updateComicTypes();
        bindFrontImages(datas);
    }

    @Override
    public void setComicNearsError(Throwable e) {
        updateComicTypes();
        // Passing null makes bindFrontImages fall back to the single cover.
        bindFrontImages(null);
    }

    private void updateComicTypes() {
        List<CbComicTypesData> typesData = getDetailPresenter(comicId).getCachedTypes();
        // Builds the genre line from the presenter's cached types, joined by "/". Types A, B and C
        // give "题材：A/B/C". With no cached types the line is cleared.
        if(typesData!=null&&!typesData.isEmpty()){
             typeText.setText("题材：");
            int s=typesData.size();
            for(int i=0;i<s;i++){
                if(i==s-1){
                    typeText.append(typesData.get(i).getName());
                }else{
                    typeText.append(typesData.get(i).getName()+"/");
                }
            }

        }else{
            typeText.setText("");
        }
    }


    @Override
    public void setComicDetail(ComicObjData comicDetail) {
        // comicData must be assigned before refreshComicInfo, because that method and the chapter
        // data provider read it.
        comicData=comicDetail;
        refreshComicInfo();
        // Gives the chapter strip its real size. Until now it held 0 items.
        chapterAdapter.setCount(comicDetail.getNumberOfChapter().intValue(),true);
        getCommentPresenter(comicId).refresh(false);
        isCollectedAsync();
        // A full load requests nearby comics, which updates the genre line in its callbacks. A
        // load from switching covers keeps the covers and only refreshes the genre line.
        if(forceRefresh){
            getDetailPresenter(comicId).loadNears(false);
        }else{
            updateComicTypes();
        }
        getDetailPresenter(comicId).loadRecommends(false);
    }

    @Override
    public void setComicDetailError(Throwable e) {
        // The error view's retry reloads the current comic.
        showToast(TextFormatter.getErrorMessage(e));
        errorView.show();
    }

    @Override
    public void dataRequestOk(ChapterObjData data) {

    }

    @Override
    public void dataRequestError(Throwable throwable) {

    }


    @Override
    protected void onFullScreenChanged(boolean b) {
        // Called at the start of every loadComic. It clears any earlier error and shows the
        // loading view, ignoring its argument.
        errorView.hide();
        loadingView.show();
    }


    @Override
    protected void onPrepare() {
        // Hides the loading view. Chapter and recommendation callbacks call it.
        loadingView.hide();
    }

    private void loadComic(String newComicId, boolean loadChapter) {
        // Empty or null ids are ignored entirely, so neither the loading state nor the current
        // comic changes.
        if (!TextUtils.isEmpty(newComicId)) {
            onFullScreenChanged(false);
            // comicId is replaced before the request, so the callbacks look up presenters for the
            // new comic.
            comicId = newComicId;
            forceRefresh=loadChapter;
            if(loadChapter){
                // Only a full load clears nearsShown. A load from switching covers leaves the
                // current three covers in place.
                nearsShown=false;
            }
            getDetailPresenter(newComicId).loadDetail(false);
            // Every new comic starts at the top of the page, which also resets the title alpha
            // through the scroll listener.
            headerScroll.scrollTo(0, 0);
        }

    }


    public BaseCollectPresenter<CollectContract.CollectView> getCollectPresenter() {
        // Created lazily on the first collect query or action.
        if (collectPresenter == null) {
            collectPresenter = new BaseCollectPresenter<>(this);
        }
        return collectPresenter;
    }

    /**
     * 该漫画是否已收藏
     */
    public boolean isCollected() {
        // Synchronous check for the current comicId. onViewClick and setCollectResult both use it
        // to choose between adding and removing.
        return getCollectPresenter().isBookCollected(comicId);
    }

    /**
     * 异步查询漫画是否已收藏
     */
    public void isCollectedAsync() {
        // The emitted Boolean is not used. Success and failure both call setCollectResult, which
        // reads isCollected again.
        getCollectPresenter().observeCollectState(comicId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isCollected) {
                    setCollectResult();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    //failed to load
                    setCollectResult();
                }
            });
    }

    public void setCollectResult() {
        // The icon and the title-bar text background are switched together, so both always show
        // the same collect state.
        if (isCollected()) {
            addIcon.setImageResource(R.drawable.comic_add_book_ok);
            addTitleText.setBackgroundResource(R.drawable.page_add);
        } else {
            addIcon.setImageResource(R.drawable.comic_add_book_no);
            addTitleText.setBackgroundResource(R.drawable.page_unadd);
        }
    }

    @Override
    public void collectBookOk(ComicObjData comicObjData) {
        // Refreshing the info also calls setCollectResult, which updates the collect icon after
        // adding.
        refreshComicInfo();
    }

    @Override
    public void collectBookError(Throwable e) {
        showToast(TextFormatter.getErrorMessage(e));

    }

    @Override
    public void deleteBookOk(List<String> comicIds) {
        // Same as after adding: the info refresh redraws the collect state after removal.
        refreshComicInfo();
    }

    @Override
    public void deleteBookError(Throwable e) {
        showToast(TextFormatter.getErrorMessage(e));
    }

    private void sendComment(String commentContent) {
        // Login is checked again at submit time before the comment is sent for the current
        // comicId.
        if (assertLogin()) {
            getCommentPresenter(comicId).submitComment(commentContent);
        }
        
    }

}
