/*
 * Shows one comic's detail page: a cover carousel with two neighbouring comics, header info, a
 * horizontal chapter strip, hot comments and a recommendation pager, plus collect, share and
 * comment actions. initData reads the comic id and doBusiness calls loadComic, which shows the
 * loading view, stores the id and the refresh flag, and asks the detail presenter for the comic.
 * The setComicDetail callback stores the comic, fills the header and then requests chapters,
 * comments, collect state, recommendations and, only when refreshDetail is set, neighbours.
 * Presenters are looked up by the current comicId field, so loadComic must set that field before
 * any request is sent.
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

import com.bumptech.glide.Priority;
import com.beltetec.base.utils.base.DensityUtils;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.beltetec.lib.recycleview.decoration.SpaceItemDecoration;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.adapter.ChapterAdapter;
import com.beltetec.library.comic.adapter.HotCommentAdapter;
import com.beltetec.library.comic.adapter.RecommendAdapter;
import com.beltetec.library.comic.ui.base.BaseComicActivity;
import com.beltetec.library.comic.ui.dialog.ChapterSelectDialog;
import com.beltetec.library.comic.ui.dialog.ShareDialogFragment;
import com.beltetec.library.comic.ui.popup.CommentPopup;
import com.beltetec.library.comic.util.ComicNavigator;
import com.beltetec.library.comic.util.TextFormatter;
import com.beltetec.library.comic.view.ChildFrameLayout;
import com.beltetec.library.comic.view.DataErrorView;
import com.beltetec.library.comic.view.DataLoadingView;
import com.beltetec.library.comic.view.HeaderScrollView;
import com.beltetec.library.comic.view.ParentScrollFrameLayout;
import com.beltetec.library.ui.view.AbstractErrorView;
import com.beltetec.third.ShareManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import comic.qingman.request.presenter.CommentContract;
import comic.qingman.request.presenter.CommentPresenter;
import comic.qingman.request.presenter.CommentPresenterMap;
import comic.qingman.request.presenter.ComicContract;
import comic.qingman.request.presenter.ComicPresenter;
import comic.qingman.request.presenter.ComicPresenterMap;
import comic.qingman.request.data.cbdata.CbComicTypesData;
import comic.qingman.request.data.cbdata.CommentObjData;
import comic.qingman.request.data.uidata.ChapterObjData;
import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.collect.CollectContract;
import comic.qingman.request.collect.BaseCollectPresenter;

import java.util.List;

/**
 * 专辑章节
 */
public class ActivityComicChapterUi extends BaseComicActivity
        implements
        CommentContract.CommentView,
        ComicContract.ComicView,
        CollectContract.CollectView {
    // 标题
    TextView titleText;
    // 标题视图
    View titleView;
    // 收藏
    private TextView addTitleText;
    // 下载
    private TextView downloadTitleText;
    // 分享
    private TextView shareTitleText;
    // 收藏结果
    ImageView collectIcon;
    // 简介展开/收缩
    ImageView descToggleIcon;
    // 专辑名称
    TextView nameText;
    // 作者
    TextView authorText;
    // 阅读量
    TextView readNumText;
    // 收藏数
    TextView labelsText;
    // 简介
    TextView descText;
    // 状态
    TextView onText;
    // 更新时间
    TextView updateTimeText;
    TextView leftText;
    TextView rightText;
    TextView frontText;
    // 前面缩略图
    ImageView frontImage;
    // 左边缩略图
    ImageView leftImage;
    // 右边缩略图
    ImageView rightImage;
    // 单独显示
    ImageView aloneImage;
    //章节列表
    RecyclerView chapterList;
    //换一换推荐
    TextView changeRecommendText;
    //评论
    RecyclerView commentList;
    //写评论
    TextView writeCommentText;
    //评论标题
    TextView commentTitleText;
    //无评论提示
    TextView emptyCommentText;
    //题材
    TextView typeText;
    //相关专辑
    LinearLayout recommendLayout;
    ViewPager recommendPager;
    RecommendAdapter recommendAdapter;
    private ParentScrollFrameLayout frontScrollLayout;
    //错误，加载页面
    private DataErrorView errorView;
    private DataLoadingView loadingView;

    private ChapterAdapter chapterAdapter;
    private HeaderScrollView headerScroll;
    private CommentPopup commentPopup;
    //评论
    private CommentPresenterMap commentPresenter;
    private ComicPresenterMap detailPresenter;
    HotCommentAdapter commentAdapter;
    //漫画数据
    private ComicObjData comic;
    private BaseCollectPresenter<CollectContract.CollectView> collectPresenter;
    // 动画
    private Animation fadeAnimation;
    private String comicId = "";
    private boolean pending = false;
    // 简介是否展开
    private boolean descExpanded = false;
    private boolean nearsLoaded = false;
    private boolean refreshDetail = false;

    /**
     * Child views are found and wired before setAlpha(0), because setAlpha uses titleText; the
     * error view's retry reloads the current comic with refresh true, so the neighbour carousel is
     * rebuilt as well.
     */
    @Override
    public void initView(View view) {
        //标题
        titleText = findViewById(R.id.tv_title_name);
        //标题下载
        downloadTitleText = findViewById(R.id.tv_comic_download_title);
        //标题添加
        addTitleText = findViewById(R.id.tv_comic_add_title);
        //标题分享
        shareTitleText = findViewById(R.id.tv_comic_share_title);
        addTitleText.setOnClickListener(this);
        shareTitleText.setOnClickListener(this);
        errorView = findViewById(R.id.error_view);

        errorView.setOnItemClickListener(new AbstractErrorView.OnItemClickListener() {
            @Override
            public void onItemClick(AbstractErrorView dataView, int position, View itemView) {
                // Only position -1 triggers a retry; any other item index is ignored.
                if (position == -1) {
                    loadComic(comicId,true);
                }
            }
        });

        loadingView = findViewById(R.id.loading_view);
        // 加载动画
        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.comment_add_click_bottom);
        initHeaderViews();
        initChapterList();
        initCommentList();
        initRecommendList();
        // Starts with the title hidden; the header scroll listener fades it in as the page
        // scrolls.
        setAlpha(0);
    }

    private void initHeaderViews() {
        headerScroll = findViewById(R.id.hsv_scroll);
        titleView = findViewById(R.id.tv_title_name);
        // Title alpha is the scroll offset over the maximum offset, clamped to the range 0..1; for
        // example t=150 and maxy=300 give 0.5, and t=400 gives 1.
        headerScroll.setOnScrollerListener(new HeaderScrollView.OnScrollerListener() {
            // Last applied alpha, kept so setAlpha runs only when the value changes.
            private float alpha = 0;
            @Override
            public void onScroll(int l, int t, int oldl, int oldt, int maxy) {
                float move = t * 1.0f / maxy;
                move = move > 1 ? 1 : move;
                move = move < 0 ? 0 : move;
                if (alpha != move) {
                    alpha = move;
                    setAlpha(alpha);
                }
            }
        });
        // 滚动
        frontScrollLayout = findViewById(R.id.psfl_leo);
        // Carousel geometry is set in code: corner radius of 80dp converted to pixels, and side
        // covers scaled to 0.7.
        frontScrollLayout.setRound(DensityUtils.dp2px(context, 80));
        frontScrollLayout.setScale(0.7f);
        frontScrollLayout.setOnTouchListener(null);
        frontImage = findViewById(R.id.iv_front);
        leftImage = findViewById(R.id.iv_left);
        rightImage = findViewById(R.id.iv_right);
        aloneImage = findViewById(R.id.iv_alone);
        leftText = findViewById(R.id.tv_left);
        rightText = findViewById(R.id.tv_right);
        frontText = findViewById(R.id.tv_front);
        collectIcon = findViewById(R.id.iv_comic_add);
        //专辑名称
        nameText = findViewById(R.id.tv_comic_name);
        authorText = findViewById(R.id.tv_comic_author);// 作者
        readNumText = findViewById(R.id.tv_comic_read_num);//阅读数量
        labelsText = findViewById(R.id.tv_comic_lables);//标签
        typeText = findViewById(R.id.tv_comic_type); // 题材
        descText = findViewById(R.id.tv_comic_desc);//描述
        descToggleIcon = findViewById(R.id.iv_change_desc);//描述展开与收缩
        collectIcon.setOnClickListener(this);
        //描述展开/收缩事件
        descToggleIcon.setOnClickListener(this);
        findViewById(R.id.iv_comic_download).setOnClickListener(this);
    }

    private void initChapterList() {
        onText = findViewById(R.id.tv_comic_on);
        updateTimeText = findViewById(R.id.tv_comic_update_time);//更新时间

        chapterList = findViewById(R.id.rv_all_chapters);
        chapterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        chapterAdapter = new ChapterAdapter(this, null);
        // A tapped chapter opens the reader with its comic id, chapter id and order.
        chapterAdapter.setItemClickListener(new RecyclerListeners.ItemClickListener<ChapterObjData>() {
            @Override
            public void onItemClick(View v, ChapterObjData obj, int pos) {
                ComicNavigator.openReader(context, obj.getComicid(), obj.getId(), obj.getOrder(),true);
            }
        });
        // A chapter counts as selected when its id equals the comic's last-read chapter id; before
        // the detail arrives comic is null, so nothing is selected.
        chapterAdapter.setSelectionListener(new ChapterAdapter.ChapterSelectionListener() {
            @Override
            public boolean isSelected(String chapterId) {
                return chapterId != null && comic != null && chapterId.equals(comic.getLastReadChapterId());
            }
        });
        // Adds a 10dp gap to the right of each chapter item in the horizontal strip.
        int space = DensityUtils.dp2px(context, 10);
        chapterList.addItemDecoration(new SpaceItemDecoration(new Rect(0, 0, space, 0)));
        chapterList.setAdapter(chapterAdapter);
        findViewById(R.id.tv_all_chapters).setOnClickListener(this);
    }

    @Override
    public boolean initData(Bundle bundle) {
        // A saved bundle takes precedence over the launch intent, so a recreated activity reopens
        // the comic that was shown last, which onSaveInstanceState stored under the same key.
        if (bundle != null) {
            comicId = bundle.getString("comicid");
        } else {
            comicId = getIntent().getStringExtra("comicid");
        }
        // Returns false for a missing or empty id, and super.initData is then not called because
        // of the short-circuit.
        return !TextUtils.isEmpty(comicId) && super.initData(bundle);
    }

    /**
     * 切换到前面显示的书籍
     * @param layout 前面图布局
     * @param comicId 漫画id
     */
    private void onFrontViewSelected(ChildFrameLayout layout, String comicId) {
        if (layout.indexOfChild(leftText) > -1) {
            leftText.setVisibility(View.GONE);
        } else {
            leftText.setVisibility(View.VISIBLE);
        }
        if (layout.indexOfChild(rightText) > -1) {
            rightText.setVisibility(View.GONE);
        } else {
            rightText.setVisibility(View.VISIBLE);
        }
        if (layout.indexOfChild(frontText) > -1) {
            frontText.setVisibility(View.GONE);
        } else {
            frontText.setVisibility(View.VISIBLE);
        }
        loadComic(comicId,false);
    }

    public void setAlpha(float a) {
        // View.setAlpha exists only from API 11, so older devices get just the visibility change;
        // alpha 0 makes the title INVISIBLE.
        if (Build.VERSION.SDK_INT > 10) {
            titleText.setAlpha(a);
        }
        titleText.setVisibility(a == 0 ? View.INVISIBLE : View.VISIBLE);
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
    public void initViewListener(View view) {
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Reacts only to a finished change of the front cover; the scroll progress callback does
        // nothing.
        frontScrollLayout.setOnFrontViewChangeListener(new ParentScrollFrameLayout.OnFrontViewChangeListener() {
            @Override
            public void onFrontViewScroll(float v) {
            }

            @Override
            public void onFrontViewChanged(ChildFrameLayout layout, int index) {
                // The id comes from the data_tag that showNearComics put on each cover image; a
                // missing tag gives null, which loadComic ignores.
                String id = (String) layout.getChildAt(0).getTag(R.id.data_tag);
                onFrontViewSelected(layout, id);
            }
        });
    }

    @Override
    public void doBusiness() {
        // The first load uses refresh true so the neighbour carousel is built.
        loadComic(comicId,true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (comic != null) {
            refreshComicInfo();
            getCommentPresenter(comicId).refresh(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every chapter item so isSelected is asked again for the last-read chapter after
        // returning, for example from the reader.
        chapterAdapter.notifyDataSetChanged();
    }

    @Override
    public void uiDestroy() {
        if(chapterList!=null){
            chapterList.stopScroll();
        }
        //评论页面释放
        if (commentPresenter != null) {
            commentPresenter.release();
            commentPresenter = null;
        }
        //详情页面释放
        if (detailPresenter != null) {
            detailPresenter.releaseChildren();
            detailPresenter = null;
        }
        chapterAdapter.releaseListeners();
    }

    /**
     * 下载
     */
    private void onDownloadClick(){
        showToast("下载");
    }
    /**
     * 分享
     */
    private void showShareDialog() {
        // Sharing needs a loaded comic and a non-null chapter from getChapter(1); that chapter's
        // id is passed to the share dialog.
        if (comic != null) {
            ChapterObjData obj = getDetailPresenter(comicId).getChapter(1);
            if(obj!=null) {
                ShareDialogFragment.show(getSupportFragmentManager(), comic, obj.getId());
            }
        }
    }

    /**
     * 展开描述
     */
    private void toggleDescription() {
        // Collapsed shows 2 lines of the intro and expanded shows up to 10, with the icon swapped
        // to match.
        if (descExpanded) {
            descText.setMaxLines(2);
            descToggleIcon.setImageResource(R.drawable.ic_desc_expand);
            descExpanded = false;
        } else {
            descText.setMaxLines(10);
            descToggleIcon.setImageResource(R.drawable.ic_desc_expand_up);
            descExpanded = true;
        }
    }
    /**
     * 章节选择
     */
    private void showChapterDialog(){
        // The dialog opens only after the detail has loaded; a picked chapter dismisses the dialog
        // before the reader opens.
        if(comic!=null){
            ChapterSelectDialog.newInstance(getSupportFragmentManager(), comic, new ChapterSelectDialog.ChapterClickListener() {
                @Override
                public void onChapterClick(DialogFragment dialog, View view,ChapterObjData data) {
                    dialog.dismiss();
                    ComicNavigator.openReader(context, data.getComicid(), data.getId(), data.getOrder(),true);
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1101 is never forwarded to ShareManager; 1107 with a non-null comicid extra
        // loads that comic with neighbours; every other result goes to ShareManager.
        if (resultCode == 1101) {
            if (requestCode == 1008 && data != null && data.getBooleanExtra("login_state", false)) {
            }
        } else if (resultCode == 1107 && data != null) {
            String outid = data.getStringExtra("comicid");
            if(outid!=null){
                loadComic(outid,true);
            }
        } else {//分享返回
            ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onViewClick(View v, int id) {
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_comic_add || id == R.id.tv_comic_add_title) {
            //收藏
            if (assertLogin()) {
                if (isCollected()) {
                    getCollectPresenter().deleteBooks(new String[]{comicId});
                } else {
                    getCollectPresenter().collectBook(comicId);
                }
            }
        } else if (id == R.id.tv_comic_share_title) {//分享
            showShareDialog();
        } else if (id == R.id.iv_comic_download) {//下载
            onDownloadClick();
        } else if(id == R.id.iv_change_desc) {
            //展开/收缩
            toggleDescription();
        } else if(id==R.id.tv_all_chapters){
            showChapterDialog();
        } else if (id == R.id.tv_comic_comment_more || id == R.id.iv_more_comment) {
            ComicNavigator.openComments(context,comicId,null,false);
        }else if (id == R.id.rl_write_comment) {
            //评论展开
            if (assertLogin()) {
                showCommentPopup();
            }
        }else if (id == R.id.tv_change_recommend) {
            // Advances the recommendation pager one page and wraps around; with 3 pages and page 2
            // current, (2+1)%3 moves to page 0. Does nothing with one page or none.
            if(recommendAdapter.getCount()>1){
                int pos = recommendPager.getCurrentItem();
                pos = (pos+1)%recommendAdapter.getCount();
                recommendPager.setCurrentItem(pos,true);
            }
        }
    }

    /**
     * 展开评论
     */
    private void showCommentPopup() {
        // The popup is created once and reused; a submit goes through sendComment, and the popup
        // is dismissed only in commitCommentOk.
        if (commentPopup == null) {
            commentPopup = new CommentPopup(context);
            commentPopup.setListener(new CommentPopup.CommentListener() {
                @Override
                public void onCommentSubmit(PopupWindow window, String content) {
                    sendComment(content);
                }
            });
        }
        commentPopup.showAtBottom(getRootLayout());
    }

    /**
     * 初始化推荐列表
     */
    private void initRecommendList() {

        changeRecommendText = findViewById(R.id.tv_change_recommend);
        recommendLayout = findViewById(R.id.ll_recommend);
        recommendPager = findViewById(R.id.vp_recommends);
        //设置长宽
        ViewGroup.LayoutParams params = recommendPager.getLayoutParams();
        int windowsWidth = getWindowManager().getDefaultDisplay().getWidth();
        int width = (windowsWidth - DensityUtils.dp2px(context, 10))/3;
        params.width = windowsWidth;
        params.height = (int) (width * 1.39f);
        recommendAdapter = new RecommendAdapter(context, getHelper());
        recommendAdapter.setItemClickListener(new RecommendAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, ComicObjData obj) {
                // Choosing a recommendation loads that comic in this same activity, with refresh
                // true so its neighbours are loaded too.
                loadComic(obj.getId(),true);
            }
        });
        recommendPager.setAdapter(recommendAdapter);
        changeRecommendText.setOnClickListener(this);
    }

    /**
     * 展示推荐书籍
     * @param list 书籍
     */
    @SuppressWarnings("unchecked")
    private void showRecommends(List<ComicObjData> list){
        // A null or empty list hides the whole section; a non-empty list replaces the pages and
        // jumps to the first page without animation.
        if((list==null)||(list.isEmpty())){
            recommendLayout.setVisibility(View.GONE);
            recommendPager.setVisibility(View.GONE);
        }else{
            recommendLayout.setVisibility(View.VISIBLE);
            recommendPager.setVisibility(View.VISIBLE);
            recommendAdapter.setComics(list,true);
            recommendPager.setCurrentItem(0,false);
        }
    }

    /**
     * 展示附近书籍
     * @param list 列表
     */
    private void showNearComics(List<ComicObjData> list) {
        // Does nothing once the carousel is built, or before the detail has arrived.
        if (nearsLoaded || comic == null) {
            return ;
        }
        // With fewer than two neighbours only the single cover is shown, and nearsLoaded stays
        // false, so a later result with at least two neighbours can still build the carousel.
        if (list == null || list.size() < 2) {
            aloneImage.setVisibility(View.VISIBLE);
            frontScrollLayout.setVisibility(View.GONE);
            ImageView mainImage = aloneImage;
            getHelper().loadCoverWithPriority(comic.getResource(), mainImage, Priority.HIGH);
        } else {
            aloneImage.setVisibility(View.GONE);
            frontScrollLayout.setVisibility(View.VISIBLE);
            //当前书籍
            FrameLayout leftlayout = frontScrollLayout.getFrontLayout(0);
            if (leftlayout != null) {
                ImageView left = (ImageView) leftlayout.getChildAt(0);
                if (left != null) {
                    // This tag is what onFrontViewChanged reads to know which comic was brought to
                    // the front.
                    left.setTag(R.id.data_tag, comic.getId());
                    getHelper().loadCoverWithPriority(comic.getResource(), left, Priority.IMMEDIATE);
                }
                View imggray = leftlayout.getChildAt(1);
                if (imggray != null) {
                    imggray.setVisibility(View.GONE);
                }
            }
            //第一本附近书籍
            ComicObjData obj1=list.get(0);
            if(obj1!=null){
                FrameLayout layout2 = frontScrollLayout.getFrontLayout(1);
                if (layout2 != null) {
                    ImageView image = (ImageView) layout2.getChildAt(0);
                    if (image != null) {
                        image.setTag(R.id.data_tag,obj1.getId());
                        getHelper().loadCoverWithPriority(obj1.getResource(), image, Priority.NORMAL);
                    }
                    View imggray = layout2.getChildAt(1);
                    if (imggray != null) {
                        imggray.setVisibility(View.VISIBLE);
                    }
                }
            }
            //第二本附近书籍
            ComicObjData obj2 = list.get(1);
            if(obj2!=null){
                FrameLayout layout3 = frontScrollLayout.getFrontLayout(2);
                if (layout3 != null) {
                    ImageView image = (ImageView) layout3.getChildAt(0);
                    if (image != null) {
                        image.setTag(R.id.data_tag,obj2.getId());
                        getHelper().loadCoverWithPriority(obj2.getResource(), image, Priority.NORMAL);
                    }
                    View imggray = layout3.getChildAt(1);
                    if (imggray != null) {
                        imggray.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Stays true until loadComic runs with refresh true, so switching between covers does
            // not rebuild the carousel under the user.
            nearsLoaded = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the id under the key that initData reads first.
        outState.putString("comicid", comicId);
        super.onSaveInstanceState(outState);
    }

    // ======================================================
    public CommentPresenterMap getCommentPresenter() {
        if (commentPresenter == null) {
            commentPresenter = new CommentPresenterMap(this);
        }
        return commentPresenter;
    }

    public CommentPresenter getCommentPresenter(String comicId) {
        return getCommentPresenter().getPresenter(comicId);
    }

    /**
     * The empty-comment hint replaces the list whenever the adapter has no items, including after
     * a load error with nothing cached.
     */
    private void updateCommentEmptyState() {
        if (commentAdapter.getItemCount() == 0) {
            emptyCommentText.setVisibility(View.VISIBLE);
            commentList.setVisibility(View.GONE);
            emptyCommentText.setText(R.string.no_comment_add_one_info);
        } else {
            emptyCommentText.setVisibility(View.GONE);
            commentList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载评论
     *
     * @param list 评论
     */
    @SuppressWarnings("unchecked")
    @Override
    public void resetDatas(List<CommentObjData> list) {
        // Replaces all comments, whereas addDatas appends a further page; both then update the
        // empty state.
        commentAdapter.setItems(list,true);
        updateCommentEmptyState();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addDatas(List<CommentObjData> list) {
        commentAdapter.addItems(list,true);
        updateCommentEmptyState();
    }

    @Override
    public void loadingDatasError(Throwable error) {
        updateCommentEmptyState();
    }

    @Override
    public void commitCommentError(Throwable error) {
        showMessageRes(R.string.send_comment_fail);
    }

    @Override
    public void commitCommentOk(CommentObjData obj) {
        // The new comment is added to the shown list without reloading; the popup is closed only
        // here, so after a failed send it stays open.
        showMessageRes(R.string.send_comment_ok);
        //刷新数据
        commentAdapter.addItem(obj,false);
        commentAdapter.notifyDataSetChanged();
        updateCommentEmptyState();
        if (commentPopup != null) {
            commentPopup.dismiss();
        }
    }
    // ======================================================

    public ComicPresenterMap getDetailPresenter() {
        if (detailPresenter == null) {
            detailPresenter = new ComicPresenterMap(this);
        }
        return detailPresenter;
    }

    /**
     * 获取书籍详情presenter
     * @param comicId 书籍id
     * @return 书籍详情presenter
     */
    public ComicPresenter getDetailPresenter(String comicId) {
        return getDetailPresenter().getPresenter(comicId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void resetAllDatas(List<ChapterObjData> list) {
        // Replaces the chapters, scrolls the strip to the last-read chapter and hides the loading
        // view, so the page counts as ready only once chapters arrive.
        chapterAdapter.setItems(list,true);
        chapterList.scrollToPosition(chapterAdapter.getSelectedPosition());
        onPrepare();//隐藏加载页面
    }

    @Override
    public void loadingAllDatasError(Throwable error) {
        // A chapter load failure shows the error view, whose retry reloads the whole comic.
        errorView.show();
    }

    @SuppressWarnings("unchecked")
    public void resetChapterDatas(List<ChapterObjData> list) {
        // Does the same as resetAllDatas: replaces the chapters, scrolls to the selected chapter
        // and hides the loading view.
        chapterAdapter.setItems(list,true);
        chapterList.scrollToPosition(chapterAdapter.getSelectedPosition());
        onPrepare();//隐藏加载页面
    }

    @SuppressWarnings("unchecked")
    public void addChapterDatas(List<ChapterObjData> list) {
        chapterAdapter.addItems(list,true);
    }

    public void loadingChapterDatasError(Throwable error) {
        showToast(TextFormatter.getErrorMessage(error));
    }
    @SuppressWarnings("unchecked")
    @Override
    public void setComicRecommends(List<ComicObjData> list) {
        showRecommends(list);
    }

    /**
     * 错误
     * @param error 错误
     */
    @Override
    public void setComicRecommendsError(Throwable error) {
        showRecommends(null);
    }

    /**
     * 附近书籍
     * @param list 书籍
     */
    @Override
    public void setComicNears(List<ComicObjData> list) {
        // Genres are refreshed from the presenter cache before the neighbours are drawn; the error
        // path does the same with a null list.
        updateComicTypes();
        showNearComics(list);
    }

    /**
     * 书的题材
     */
    private void updateComicTypes() {
        // Builds "题材：" followed by the genre names joined with "/"; for example, names A, B and C
        // give "题材：A/B/C". A null or empty list clears the text.
        List<CbComicTypesData> list = getDetailPresenter(comicId).getCachedTypes();
        if(list==null||list.isEmpty()){
            typeText.setText("");
        }else{
            typeText.setText("题材：");
            int size = list.size();
            for(int i=0;i<size;i++){
                if(i==size-1){
                    typeText.append(list.get(i).getName());
                }else{
                    typeText.append(list.get(i).getName()+"/");
                }
            }
        }
    }

    @Override
    public void setComicNearsError(Throwable error) {
        updateComicTypes();
        showNearComics(null);
    }

    @Override
    public void setComicDetail(ComicObjData comicObjData) {
        // The comic is stored first so that refreshComicInfo and the chapter selection check see
        // it; the follow-up requests all use the current comicId.
        comic = comicObjData;
        refreshComicInfo();
        getDetailPresenter(comicId).loadAllChapters(false);
        getCommentPresenter(comicId).refresh(false);
        isCollectedAsync();
        getDetailPresenter(comicId).loadRecommends(false);
        // Neighbours are requested only on a refresh load; switching covers keeps the carousel and
        // updates only the genre text.
        if (refreshDetail) {
            getDetailPresenter(comicId).loadNears(false);
        } else {
            updateComicTypes();
        }
    }

    @Override
    public void setComicDetailError(Throwable error) {
        // Besides the toast, the error view is shown so the user can retry the load.
        showToast(TextFormatter.getErrorMessage(error));
        errorView.show();
    }

    @Override
    public void dataRequestOk(ChapterObjData request) {

    }

    @Override
    public void dataRequestError(Throwable error) {

    }

    @Override
    protected void onFullScreenChanged(boolean fullScreen) {
        // The flag is ignored: every call hides the error view and shows the loading view, which
        // onPrepare hides again once chapters arrive.
        errorView.hide();
        loadingView.show();
    }

    @Override
    protected void onPrepare() {
        loadingView.hide();
    }

    /**
     * 加载漫画
     * @param comicId 漫画id
     * @param refresh 是否重新加载附近书籍
     */
    private void loadComic(String comicId,boolean refresh) {
        // An empty or null id is ignored, leaving the current page as it is.
        if (!TextUtils.isEmpty(comicId)) {
            onFullScreenChanged(false);
            // The fields are set before loadDetail because the presenter lookups in the callbacks
            // read this.comicId and refreshDetail.
            this.comicId = comicId;
            this.refreshDetail = refresh;
            if (refresh) {//重新加载书
                // Clearing the flag lets the next neighbour result rebuild the carousel for the
                // new comic.
                nearsLoaded = false;
            }
            getDetailPresenter(comicId).loadDetail(false);
            // Returns the page to the top for the newly loaded comic.
            headerScroll.scrollTo(0, 0);
        }
    }

    // ======================================================
    public BaseCollectPresenter<CollectContract.CollectView> getCollectPresenter() {
        if (collectPresenter == null) {
            collectPresenter = new BaseCollectPresenter<>(this);
        }
        return collectPresenter;
    }

    /**
     * 是否收藏了
     * @return true 收藏了
     */
    public boolean isCollected() {
        // Synchronous query of the collect presenter for the current comicId; it drives both the
        // toggle action and the icons.
        return getCollectPresenter().isBookCollected(comicId);
    }

    public void isCollectedAsync() {
        // Both the emitted value and an error lead to setCollectResult on the main thread, and
        // that method queries isCollected again instead of using the emitted Boolean.
        getCollectPresenter().observeCollectState(comicId).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        setCollectResult();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        setCollectResult();
                    }
                });
    }

    public void setCollectResult() {
        // Keeps the header icon and the title-bar button in step.
        if (isCollected()) {
            collectIcon.setImageResource(R.drawable.comic_add_book_ok);
            addTitleText.setBackgroundResource(R.drawable.page_add);
        } else {
            collectIcon.setImageResource(R.drawable.comic_add_book_no);
            addTitleText.setBackgroundResource(R.drawable.page_unadd);
        }
    }

    @Override
    public void collectBookOk(ComicObjData comicObjData) {
        // Redraws the header, including the collect icon, after a successful collect; deleteBookOk
        // does the same.
        refreshComicInfo();
    }

    @Override
    public void collectBookError(Throwable error) {
        showToast(TextFormatter.getErrorMessage(error));
    }

    @Override
    public void deleteBookOk(List<String> list) {
        refreshComicInfo();
    }

    @Override
    public void deleteBookError(Throwable error) {
        showToast(TextFormatter.getErrorMessage(error));
    }

    private void refreshComicInfo() {
        // Does nothing before the first detail arrives; the intro is shown with a black 14 label
        // followed by grey 13 text.
        if (comic != null) {
            nameText.setText(comic.getName());
            titleText.setText(comic.getName());
            authorText.setText(comic.getAuthor());
            readNumText.setText(TextFormatter.formatCount(comic.getWatchs()));
            labelsText.setText(TextFormatter.formatCount(comic.getBookshelfs()));
            descText.setText(TextFormatter.buildStyledText(context,
                    "简介：", R.color.black, 14,
                    comic.getIntro(), R.color.c_999999, 13));
            onText.setText(TextFormatter.formatComicStatus(context, comic));
            updateTimeText.setText(getString(R.string.last_update_time)+
                    TextFormatter.formatDate(comic.getUpdated()));
            setCollectResult();
        }
    }

    private void initCommentList() {
        commentList = findViewById(R.id.rv_comment_list);
        // With nested scrolling off, the comment list moves with the page's scroll view instead of
        // scrolling on its own.
        commentList.setNestedScrollingEnabled(false);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentTitleText = findViewById(R.id.tv_comic_comment_title);
        writeCommentText = findViewById(R.id.tv_write_comment);
        emptyCommentText = findViewById(R.id.tv_bg_comment);
        commentAdapter = new HotCommentAdapter(context, getHelper(), 5);
        commentList.setAdapter(commentAdapter);
        findViewById(R.id.tv_comic_comment_more).setOnClickListener(this);
        findViewById(R.id.iv_more_comment).setOnClickListener(this);
        findViewById(R.id.rl_write_comment).setOnClickListener(this);
    }

    private void sendComment(String content) {
        // Login is checked again at submit time, not only when the popup opens.
        if (assertLogin()) {
            getCommentPresenter(comicId).submitComment(content);
        }
    }

}
