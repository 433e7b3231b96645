/*
 * Shows a story's detail screen: header fields, category labels, a horizontal chapter strip whose
 * order can be flipped, and actions to collect, share and start or resume reading. The story id
 * comes from saved state or the launching intent; doBusiness asks StoryPresenter to reload, and
 * onGetStory caches the result and binds it through refreshStoryData. Chapters are fetched lazily:
 * the adapter asks provideChapter for each sequence number, and a miss starts
 * ChapterPresenter.loadChapters, whose addData and resetData callbacks redraw the strip. onResume
 * re-renders counters and the continue button from the stored story, and uiDestroy clears both
 * presenters' disposables.
 */
package com.beltetec.czklibrary.mvp.page;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.ChapterAdapter2;
import com.beltetec.czklibrary.adapter.DetailStoryAdapter;
import com.beltetec.czklibrary.adapter.StoryLabelAdapter;
import com.beltetec.czklibrary.share.ShareHelper;
import com.beltetec.czklibrary.config.FormatUtil;
import com.beltetec.czklibrary.config.util.DensityUtil;
import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.cbentity.CbCateChildren;
import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.cache.ProviderRegistry;
import com.beltetec.czklibrary.mvp.chapter.ChapterContract;
import com.beltetec.czklibrary.mvp.chapter.ChapterPresenter;
import com.beltetec.czklibrary.mvp.collect.CollectContract;
import com.beltetec.czklibrary.mvp.collect.CollectOptPresenter;
import com.beltetec.czklibrary.mvp.story2.StoryContract;
import com.beltetec.czklibrary.mvp.story2.StoryPresenter;
import com.beltetec.czklibrary.ui.acitivity.base.BaseRxMainActivity;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.dialog.ShareDialog;
import com.beltetec.czklibrary.view.decoration.RectItemDecoration;
import com.beltetec.lib.recycleview.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 小说详情页，章节列表可排序
 */
public class ActivityStoryChapter extends BaseRxMainActivity
        implements ChapterContract.ChapterView, CollectContract.CollectView, StoryContract.View2 {

    /**
     * Header views assigned in bindViews; they stay null until findViews runs, so every refresh
     * method depends on that call having happened first.
     */
    ImageView orderView;
    ImageView storyBgView;
    ImageView userImageView;
    ImageView shareView;
    ImageView collectView;

    TextView storyNameView;
    TextView authorNameView;
    TextView storyDescView;
    TextView chapterNumView;
    TextView hotsNumView;
    TextView praiseNumView;
    TextView commentsNumView;
    TextView updateTimeView;

    /**
     * storyId is set by loadArguments; storyData is set only in onGetStory and stays null until
     * the first story load returns, which is why the refresh methods check for null.
     */
    private RecyclerView chaptersRecycler;
    private RecyclerView labelsRecycler;
    private ChapterAdapter2 chapterAdapter;
    private StoryLabelAdapter labelAdapter;
    private ChapterPresenter presenter;
    private StoryPresenter storyPresenter;
    private String storyId;
    private UiStoryData storyData;
    private LinearLayoutManager chapterLayoutManager;

    /**
     * Built on first use; after uiDestroy nulls it, the next call builds a fresh presenter.
     */
    public ChapterPresenter getPresenter() {
        if (presenter == null) {
            presenter = new ChapterPresenter(this);
        }
        return presenter;
    }

    /**
     * The presenter captures storyId when created, so this must not run before loadArguments has
     * set the id.
     */
    public StoryPresenter getStoryPresenter() {
        if (storyPresenter == null) {
            storyPresenter = new StoryPresenter(this, storyId);
        }
        return storyPresenter;
    }

    private UiStoryData getStoryData() {
        return storyData;
    }

    /**
     * Saved state wins over the intent so a recreated activity keeps its story; an empty or
     * missing id returns false without calling the superclass, because && short-circuits.
     */
    @Override
    protected boolean loadArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            storyId = savedInstanceState.getString("INTENT_STORY_DATA");
        } else {
            storyId = getIntent().getStringExtra("INTENT_STORY_DATA");
        }
        boolean flag = !TextUtils.isEmpty(storyId);
        return flag && super.loadArguments(savedInstanceState);
    }

    /**
     * Stored under the same key that loadArguments reads back after recreation.
     */
    @Override
    protected void saveArguments(Bundle outState) {
        super.saveArguments(outState);
        outState.putString("INTENT_STORY_DATA", storyId);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.czk_activity_chapter_new;
    }

    @Override
    protected void findViews() {
        bindViews();

        chaptersRecycler = findViewById(R.id.rv_list);
        labelsRecycler = findViewById(R.id.rv_labels);

        // Chapters scroll horizontally; each item gets a 20dp left and 5dp right inset, converted
        // to pixels for the screen density.
        chapterLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        chaptersRecycler.setLayoutManager(chapterLayoutManager);
        int dpToLft = DensityUtil.dpToPx(activity, 20);
        int dpToRt = DensityUtil.dpToPx(activity, 5);
        chaptersRecycler.addItemDecoration(new RectItemDecoration(new Rect(dpToLft,0,dpToRt,0)));


        chapterAdapter = new ChapterAdapter2(activity,0,false);
        // The adapter holds no chapter data itself: onOrderChanged keeps the sort icon in step,
        // and provideChapter returns whatever the presenter already has for a sequence number.
        chapterAdapter.setChapterProvider(new ChapterAdapter2.ChapterProvider() {
            @Override
            public void onOrderChanged(boolean isDesc) {
                updateOrderIcon(isDesc);
            }

            @Override
            public UiStoryChapterData provideChapter(int seqNo) {
                UiStoryChapterData chapter = getPresenter().getChapter(storyId,seqNo);
                // On a miss a load for that sequence number is started and null is returned at
                // once; the row is redrawn when addData or resetData calls notifyDataSetChanged.
                if(chapter==null){
                    getPresenter().loadChapters(storyId,seqNo);
                }
                return chapter;
            }
        });
        chapterAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Integer, UiStoryChapterData>() {
            @Override
            public void onItemClick(View itemView, int viewType, Integer integer, UiStoryChapterData item) {
                ShareHelper.share(activity, "event56","点击小说详情页-任意章节");
                // A null item is a chapter whose data has not arrived yet, so a loading message is
                // shown instead of opening the reader.
                if(item==null){
                    showMessageRes(R.string.czk_data_loading);
                }else{
                    ActivityNavigator.openStoryboardPage(activity,storyId,item.getSequence());
                }
            }
        });
        chaptersRecycler.setAdapter(chapterAdapter);
        // Sets the icon from the adapter's starting order right away rather than waiting for an
        // onOrderChanged callback.
        updateOrderIcon(chapterAdapter.isDescending());

        // Labels flow in rows from the start edge; the adapter starts with no items until
        // bindStoryData supplies the filtered categories.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        labelsRecycler.setLayoutManager(layoutManager);

        labelAdapter = new StoryLabelAdapter(activity, null);
        labelsRecycler.setAdapter(labelAdapter);

    }



    @Override
    protected void initComponents() {
        // Only the back button is wired here; the continue-read button gets its listener in
        // bindViews.
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * czk_sort_2 marks descending order and czk_sort_1 ascending.
     */
    private void updateOrderIcon(boolean isDesc){
        if(isDesc){
            orderView.setImageResource(R.drawable.czk_sort_2);
        }else{
            orderView.setImageResource(R.drawable.czk_sort_1);
        }
    }

    @Override
    protected void applyTheme() {

    }


    /**
     * Dispatches by view id, each branch handing off to a private helper.
     */
    @Override
    public void onViewClick(View view, int id) {
        if (id == R.id.iv_back) {
            activity.onBackPressed();
        } else if (id == R.id.iv_collect) {
            //收藏/取消收藏
            collectStory(getStoryData());
        } else if (id == R.id.iv_order) {
            //排序
            toggleOrder();
        } else if (id == R.id.ll_continue_read) {
            //开始阅读/继续阅读
            continueReading();
        }else if(id == R.id.iv_share){
            //分享
            share();
        }
    }

    private void share(){
        ShareDialog.show(this, getStoryData(),null);
    }

    /**
     * getLastReadChapter returns 0 when no story is loaded, and its clamp can also yield 0 for a
     * story with zero chapters and a saved position above 0; both cases make the tap do nothing.
     */
    private void continueReading(){
        //开始阅读/继续阅读
        int seqNo = getLastReadChapter(getStoryData());
        if(seqNo<1){
            return;
        }
        // If the chapter is not held yet, a load is started and the user is asked to retry, so a
        // later tap after the load finishes opens the reader.
        UiStoryChapterData chapter = getPresenter().getChapter(storyId,seqNo);
        if(chapter==null){
            getPresenter().loadChapters(storyId,seqNo);
            showMessageRes(R.string.czk_data_loading_try_again_later);
        }else{
            ShareHelper.share(activity, "event55","点击小说详情页-开始阅读或继续阅读");
            ActivityNavigator.openStoryboardPage(activity,storyId,chapter.getSequence());
        }
    }

    /**
     * Sequence 0 or 1 shows the start-reading text, anything higher the continue text formatted
     * with the number; last read 7 gives the continue string filled with 7.
     */
    private void updateContinueButton(UiStoryData data){
        int seqNo = getLastReadChapter(data);
        updateTimeView.setText(seqNo<=1?getString(R.string.czk_start_read):
                String.format(getString(R.string.czk_continue_read),seqNo));
    }

    /**
     * Clamps the saved position into 1..numberOfChapter: with 20 chapters, 0 becomes 1, 25 becomes
     * 20 and 8 stays 8. The lower bound is checked first, so a story with 0 chapters and a saved
     * position of 0 returns 1.
     */
    private int getLastReadChapter(UiStoryData data){
        if(data==null){
            return 0;
        }

        Integer lastRead = data.getLast_read_seq();
        if(lastRead<1/*第一章*/)
            lastRead = 1;
        else if(lastRead>data.getNumberOfChapter()/*最后一章*/){
            lastRead = data.getNumberOfChapter();
        }
        return lastRead;
    }

    private void toggleOrder(){
        chapterAdapter.toggleOrder();
    }

    private CollectOptPresenter collectOptPresenter;
    /**
     * Created on first use, from toggleCollect's subscriber.
     */
    public CollectOptPresenter getCollectOptPresenter() {
        if (collectOptPresenter == null) {
            collectOptPresenter = new CollectOptPresenter(this);
        }
        return collectOptPresenter;
    }

    /** 收藏/取消收藏 */
    private void collectStory(UiStoryData data) {
        if (data == null) {
            return;
        }

        if (!assertLogin()) {
            return;
        }

        toggleCollect(data.getId());
    }

    /**
     * Reads the starred state from the collect manager and calls the opposite operation,
     * cancelCollect when starred and collect otherwise, with one call per emitted value. Values
     * are handled on the main thread, and the subscription goes through addSubscription. The
     * outcome returns via collectOk or cancelCollectOk, which redraw the icon.
     */
    private void toggleCollect(final String id){
        addSubscription(ProviderRegistry.getInstance().getCollectManager().observeStarred(id)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())/*切换为主线程触发*/
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) {
                        handleCollectState(b);
                    }

                    public void handleCollectState(Boolean b){
                        if(b){
                            getCollectOptPresenter().cancelCollect(id);
                        }else{
                            getCollectOptPresenter().collect(id);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleCollectError(throwable);
                    }
                    public void handleCollectError(Throwable throwable){

                    }
                }));
    }

    /**
     * A direct query, unlike the observable in toggleCollect, so the icon can be set without
     * subscribing.
     */
    private boolean isCollected(String id){
        return ProviderRegistry.getInstance().getCollectManager().isStarred(id);
    }

    /**
     * The full icon marks a starred story and the outlined one an unstarred story; the star count
     * is redrawn as well.
     */
    private void refreshCollectIcon(UiStoryData data){
        if(data==null)
            return;
        if(isCollected(data.getId()))
            collectView.setImageResource(R.drawable.czk_collect_no_full);
        else
            collectView.setImageResource(R.drawable.czk_collect_no);
        refreshStarCount(data);
    }

    @Override
    public void doBusiness() {
        // Passes false to reload; the result comes back through onGetStory or onGetStoryError.
        getStoryPresenter().reload(false);
    }

    @Override
    protected void hideTitleBar() {
        super.hideTitleBar();
        // Adds the fullscreen window flag on top of the base class hiding its title bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        //登录或者返回本页都刷新当前页
        refreshData();
    }

    /**
     * Re-renders only from the story already in memory, with no request; before the first load
     * only the chapter list is redrawn, and only once findViews has created the adapter.
     */
    public void refreshData() {
        UiStoryData data = getStoryData();
        if(data!=null){
            updateContinueButton(data);
            refreshCollectIcon(data);
            refreshReadCount(data);
            refreshDanmakuCount(data);
            refreshLikeCount(data);
            refreshStarCount(data);
        }
        //刷新列表
        if(chapterAdapter!=null)
            chapterAdapter.notifyDataSetChanged();
    }

    /**
     * Header and labels are bound first, then the chapter count is handed to the adapter. The
     * strip scrolls to the position the adapter's positionOf gives for the raw last_read_seq, so
     * mapping a sequence number to a row is left to the adapter's ordering.
     */
    public void refreshStoryData(UiStoryData data) {
        if(data==null){
            return;
        }
        bindStoryData(data);

        chapterAdapter.setChapterCount(data.getNumberOfChapter(),true);
        chapterAdapter.notifyDataSetChanged();
        //从上次阅读的地方开始
        chaptersRecycler.scrollToPosition(chapterAdapter.positionOf(data.getLast_read_seq()));
    }

    @Override
    public void uiDestroy() {
        // Each presenter's disposables are cleared and the field dropped, so a later getter call
        // builds a new instance.
        if (presenter != null) {
            presenter.clearDisposables();
            presenter = null;
        }
        if(storyPresenter!=null){
            storyPresenter.clearDisposables();
            storyPresenter = null;
        }
    }

    @Override
    public void loadError(String message) {
        showMessage(message);
        // The error text is shown as a message.
        hideLoading3();
    }

    private void hideLoading3(){
    }

    /**
     * The list argument goes unused because rows pull their chapters through provideChapter; a
     * redraw is enough to pick up the new data.
     */
    @Override
    public void addData(List<UiStoryChapterData> data) {
        chapterAdapter.notifyDataSetChanged();
        hideLoading3();
    }

    public void resetData(List<UiStoryChapterData> data) {
        chapterAdapter.notifyDataSetChanged();
        hideLoading3();
    }

    private void bindViews() {
        orderView = findViewById(R.id.iv_order);
        storyBgView = findViewById(R.id.iv_story_bg);
        userImageView = findViewById(R.id.iv_user_image);
        shareView = findViewById(R.id.iv_share);
        collectView = findViewById(R.id.iv_collect);

        storyNameView = findViewById(R.id.tv_story_name);
        authorNameView = findViewById(R.id.tv_author_name);
        storyDescView = findViewById(R.id.tv_story_desc);
        chapterNumView = findViewById(R.id.tv_chapter_num);
        hotsNumView = findViewById(R.id.tv_hots_num);
        praiseNumView = findViewById(R.id.tv_praise_num);
        commentsNumView = findViewById(R.id.tv_comments_num);
        storyNameView = findViewById(R.id.tv_story_name);
        updateTimeView = findViewById(R.id.tv_update_time);

        findViewById(R.id.ll_continue_read).setOnClickListener(this);
    }

    /**
     * Without a login the praise flag is set to false on the data object itself, which is the
     * instance kept in storyData by onGetStory. Labels go through
     * DetailStoryAdapter.filterCategories before reaching the label adapter.
     */
    private void bindStoryData(UiStoryData data) {
        if (data == null)
            return;
        getImageLoader().loadStoryBackgroundPlain(data.getResource(), storyBgView);
        getImageLoader().loadAvatar100(data.getAuthorAvatar(), userImageView);
        storyNameView.setText(data.getName());
        authorNameView.setText(data.getAuthorName());
        storyDescView.setText(data.getDescription());

        refreshStarCount(data);
        if (!isUserLogin()) {
            //未登录
            data.setHasPraise(false);
        }
        refreshReadCount(data);
        refreshLikeCount(data);
        refreshDanmakuCount(data);
        refreshCollectIcon(data);
        updateContinueButton(data);

        List<CbCateChildren> labels = data.getCategories();
        if(labelAdapter!=null)
            labelAdapter.setItems(DetailStoryAdapter.filterCategories(labels),true);
    }

    private void refreshReadCount(UiStoryData data){
        if(data!=null){
            // Counts are formatted by FormatUtil.formatCountW before display.
            hotsNumView.setText(FormatUtil.formatCountW(data.getReads()));
        }
    }
    private void refreshStarCount(UiStoryData data){
        if(data!=null){
            // The star count is written into the view bound to tv_chapter_num.
            chapterNumView.setText(FormatUtil.formatCountW(data.getStars()));
        }
    }

    private void refreshDanmakuCount(UiStoryData data){
        if(data!=null){
            commentsNumView.setText(FormatUtil.formatCountW(data.getDanmakus()));
        }
    }

    /**
     * The like count is raised locally by one rather than re-fetched: 41 likes shows as 42 after a
     * praise.
     */
    public void praiseOk(String message) {
        showMessage(getString(R.string.czk_praise_ok));
        UiStoryData data =getStoryData();
        if(data!=null){
            data.setLikes(data.getLikes()+1);
            refreshLikeCount(data);
        }
    }

    private void refreshLikeCount(UiStoryData data){
        if(data!=null){
            praiseNumView.setText(FormatUtil.formatCountW(data.getLikes()));
        }
    }

    public void praiseError(String message) {
        showMessage(message);
    }

    @Override
    public void collectOk(String message) {
        // The icon is redrawn from the collect manager's current state rather than from a local
        // flag.
        showMessageRes(R.string.czk_collect_ok);
        refreshCollectIcon(getStoryData());
    }

    @Override
    public void collectError(String message) {
        showMessage(message);
    }

    @Override
    public void cancelCollectOk(String message) {
        showMessageRes(R.string.czk_cancel_collect_ok);
        refreshCollectIcon(getStoryData());
    }

    @Override
    public void cancelCollectError(String message) {
        showMessage(message);
    }

    @Override
    public void onGetStory(UiStoryData data) {
        // The value returned by cacheStory, not the argument, is kept as storyData and bound to
        // the screen.
        storyData = StoryCache.getInstance().cacheStory(data);
        refreshStoryData(storyData);
    }

    @Override
    public void onGetStoryError(String message) {
        showMessage(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 114 with result 115 resets this story's chapter store; the redraw then
        // makes the adapter call provideChapter again, which starts loads for chapters the store
        // no longer returns.
        if(requestCode==114 && resultCode == 115){
            //清空章节缓存后刷新列表
            getPresenter().getChapterStore(storyId).reset();
            chapterAdapter.notifyDataSetChanged();
        }
    }
}
