/*
 * Shows a story's detail header and a horizontal chapter strip whose items are fetched lazily, and
 * passes share, read and chapter-update events to a ChapterListener. doBusiness asks a
 * StoryPresenter to reload. Its onGetStory callback caches the story through StoryCache, binds the
 * header and sizes the chapter adapter. The adapter then requests each chapter by position through
 * a provider: a cache miss starts a ChapterPresenter load, and addData redraws the strip when data
 * arrives. Collect taps read the starred state from the collect manager, then ask a
 * CollectOptPresenter for the opposite action, and its callbacks refresh the icon.
 */
package com.beltetec.czklibrary.mvp.page;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.ChapterAdapter2;
import com.beltetec.czklibrary.adapter.DetailStoryAdapter;
import com.beltetec.czklibrary.adapter.StoryLabelAdapter;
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
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.fragment.base.BaseFragment;
import com.beltetec.czklibrary.view.decoration.RectItemDecoration;
import com.beltetec.lib.recycleview.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 *
 * 章节列表
 */
public class ChapterListFragment extends BaseFragment
        implements ChapterContract.ChapterView,
        CollectContract.CollectView,
        StoryContract.View2
{
    /**
     * Header views assigned in bindViews. chapterNum shows the story's star count and updateTime
     * shows the start or continue reading label, not what their names suggest.
     */
    ImageView storyBg;
    ImageView userAvatar;
    ImageView shareIcon;
    ImageView collectIcon;
    ImageView orderIcon;
    TextView storyName;
    TextView authorName;
    TextView storyDesc;
    TextView chapterNum;
    TextView hotsNum;
    TextView praiseNum;
    TextView commentsNum;
    TextView updateTime;
    private RecyclerView chapterList;
    private RecyclerView labelList;
    private ChapterAdapter2 chapterAdapter;
    private StoryLabelAdapter labelAdapter;
    /**
     * chapterDataPresenter serves chapters by position and chapterPresenter loads the story
     * itself. Both are built lazily by their getters and nulled in uiDestroy, so reach them only
     * through the getters.
     */
    private ChapterPresenter chapterDataPresenter;
    private StoryPresenter chapterPresenter;
    /**
     * Read by the chapter provider and the click handlers, and passed to the StoryPresenter when
     * it is first created, so setStoryId has to come before doBusiness.
     */
    private String storyId;
    /**
     * The instance returned by StoryCache in onGetStory; null until the story arrives, so the bind
     * and refresh methods check it first.
     */
    private UiStoryData storyData;
    private ChapterListener listener;
    private LinearLayoutManager layoutManager;

    /**
     * Creates the presenter on first use, and again after uiDestroy has cleared it, so a late
     * provider call still gets a working presenter.
     */
    public ChapterPresenter getChapterDataPresenter() {
        if(chapterDataPresenter==null){
            chapterDataPresenter = new ChapterPresenter(this);
        }
        return chapterDataPresenter;
    }

    /**
     * storyId is handed over only at creation, so a later setStoryId call is not seen by a
     * presenter that already exists.
     */
    public StoryPresenter getChapterPresenter() {
        if(chapterPresenter==null){
            chapterPresenter = new StoryPresenter(this, storyId);
        }
        return chapterPresenter;
    }

    private UiStoryData getStoryData() {
        return storyData;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.czk_activity_chapter_new;
    }

    /**
     * bindViews must run first, because updateSortIcon below uses orderIcon and the header click
     * listeners are attached there.
     */
    @Override
    public void initView(View fragmentView) {
        bindViews(fragmentView);
        chapterList = fragmentView.findViewById(R.id.rv_list);
        labelList = fragmentView.findViewById(R.id.rv_labels);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        chapterList.setLayoutManager(layoutManager);

        int dp20 = DensityUtil.dp2px(getActivity(),20.0F);
        int dp5 = DensityUtil.dp2px(getActivity(),5.0F);
        // 20dp on the left and 5dp on the right, with zero top and bottom, handed to
        // RectItemDecoration for the chapter items.
        Rect rect = new Rect(dp20,0,dp5,0);
        chapterList.addItemDecoration(new RectItemDecoration(rect));

        chapterAdapter = new ChapterAdapter2(getActivity(), 0, true);
        // The adapter keeps no chapter list of its own; it asks this provider for each position
        // and reports order changes back through it.
        chapterAdapter.setChapterProvider(new ChapterAdapter2.ChapterProvider() {
            @Override
            public void onOrderChanged(boolean isDesc) {
                updateSortIcon(isDesc);
            }

            @Override
            public UiStoryChapterData provideChapter(int position) {
                UiStoryChapterData chapter = getChapterDataPresenter()
                        .getChapter(storyId, position);

                if(chapter==null){
                    // 加载数据
                    getChapterDataPresenter()
                            .loadChapters(storyId, position);
                }
                return chapter;
            }
        });
        chapterAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Integer, UiStoryChapterData>() {
            @Override
            public void onItemClick(View v, int viewType, Integer position, UiStoryChapterData item) {
                // A null item means its chapter is still loading, so the tap only shows a loading
                // toast.
                if (item == null) {
                    showToast(R.string.czk_data_loading);
                } else {
                    ActivityNavigator.openStoryboardPage(getActivity(), storyId, item.getSequence());
                }
            }
        });
        chapterAdapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener<Integer, UiStoryChapterData>() {
            @Override
            public boolean onItemLongClick(View v, int viewType, Integer position, UiStoryChapterData item) {
                // A long press opens the storyboard browser instead of the page view, and
                // returning true always consumes the event.
                if (item == null) {
                    showToast(R.string.czk_data_loading);
                } else {
                    ActivityNavigator.openStoryboardBrowser(getActivity(), storyId, item.getSequence());
                }
                return true;
            }
        });
        chapterList.setAdapter(chapterAdapter);

        // onOrderChanged only reports later changes, so the icon for the adapter's initial order
        // is set here.
        updateSortIcon(chapterAdapter.isDescending());

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        labelList.setLayoutManager(flexboxLayoutManager);
        // Starts with no items; bindStoryInfo fills it once the story is known.
        labelAdapter = new StoryLabelAdapter(getActivity(), null);
        labelList.setAdapter(labelAdapter);
    }

    private void updateSortIcon(boolean desc) {
        // czk_sort_2 marks descending order and czk_sort_1 marks ascending order.
        if(desc) {
            orderIcon.setImageResource(R.drawable.czk_sort_2);
        }else{
            orderIcon.setImageResource(R.drawable.czk_sort_1);
        }
    }

    @Override
    public void initViews(View view) {
        // Only the back button is wired here; the other header buttons get this fragment as their
        // click listener in bindViews.
        view.findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v, int viewId) {
        // Dispatches header clicks by view id. The collect branch returns early until storyData is
        // loaded.
        if (viewId == R.id.iv_back) {
            //返回
            getActivity().onBackPressed();
        } else if (viewId == R.id.iv_collect) {
            //收藏
            toggleCollect(getStoryData());
        } else if (viewId == R.id.iv_order) {
            //顺序
            toggleOrder();
        } else if (viewId == R.id.ll_continue_read) {
            //继续阅读
            continueRead();
        } else if (viewId == R.id.iv_share) {
            share();
            //分享
        }
    }

    /**
     * Passes the current story to the listener, even if it is still null; without a listener the
     * click is ignored.
     */
    private void share(){
        if(listener!=null){
            listener.onShare(getStoryData());
        }
    }
    /**
     * A clamped sequence below 1 means no story is loaded yet. If that chapter is not cached, a
     * load starts and the user is asked to try again, so a second tap after loading reaches the
     * listener.
     */
    private void continueRead(){
        int chapterSeq = getClampedLastRead(getStoryData());
        if(chapterSeq<1){
            return;
        }

        UiStoryChapterData chapter = getChapterDataPresenter().getChapter(storyId, chapterSeq);
        if (chapter == null) {
            getChapterDataPresenter().loadChapters(storyId, chapterSeq);
            showToast(R.string.czk_data_loading_try_again_later);
        } else {
            if(listener!=null){
                listener.onChapterRead(chapter);
            }
        }
    }
    /**
     * A sequence of 1 or less shows the start label. Anything higher fills the continue label with
     * the number: last read 5 of 10 shows the continue text with 5.
     */
    private void refreshContinueText(UiStoryData data){
        int chapterSeq = getClampedLastRead(data);
        String text;
        if(chapterSeq<=1){
            text = getString(R.string.czk_start_read);
        }else{
            text = String.format(getString(R.string.czk_continue_read)
                    ,chapterSeq);
        }
        updateTime.setText(text);
    }
    /**
     * Clamps the last read sequence into 1 through the chapter count, and returns 0 for a missing
     * story. Example: 0 becomes 1, and 12 with 10 chapters becomes 10. With zero chapters and a
     * last read of 3, the result is 0.
     */
    private int getClampedLastRead(UiStoryData data){
        if(data==null){
            return 0;
        }else{
            Integer lastReadSeq = data.getLast_read_seq();
            if(lastReadSeq<1){
                lastReadSeq=1;
            }else{
                if(lastReadSeq>data.getNumberOfChapter()){
                    lastReadSeq = data.getNumberOfChapter();
                }
            }
            return lastReadSeq;
        }
    }
    private void toggleOrder() {
        // The adapter flips its own order; the sort icon follows through onOrderChanged.
        chapterAdapter.toggleOrder();
    }

    /**
     * Lazily created presenter for adding and removing stars. Its outcome returns through
     * collectOk, cancelCollectOk and the two error callbacks.
     */
    private CollectOptPresenter collectPresenter;
    public CollectOptPresenter getCollectPresenter() {
        if (collectPresenter == null) {
            collectPresenter = new CollectOptPresenter(this);
        }
        return collectPresenter;
    }
    /**
     * Needs a loaded story and a logged-in user; when assertLogin returns false, nothing is
     * requested.
     */
    private void toggleCollect(UiStoryData data) {
        if(data==null){
            return;
        }
        if (!assertLogin()) {
            return;
        }
        requestCollect(data.getId());
    }

    /**
     * Observes the starred state on the main thread and sends the opposite request for each
     * emitted value: a starred story is uncollected, any other is collected. The value is cast to
     * Boolean, so the stream must emit Booleans.
     */
    private void requestCollect(final String storyId){
        ProviderRegistry.getInstance()
                .getCollectManager()
                .observeStarred(storyId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) {
                        onCollectResult((Boolean) o);
                    }

                    public void onCollectResult(Boolean isCollected) {
                        // Skipped once the view is gone, since the presenter's results update
                        // views.
                        if(!isViewCreated()){
                            return;
                        }
                        if (isCollected) {
                            getCollectPresenter().cancelCollect(storyId);
                        } else {
                            getCollectPresenter().collect(storyId);
                        }
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) {
                        onCollectError((Throwable) o);
                    }

                    public void onCollectError(Throwable throwable) {

                    }
                });
    }

    private boolean isCollected(String storyId){
        return ProviderRegistry.getInstance().getCollectManager().isStarred(storyId);
    }
    /**
     * Uses the manager's synchronous isStarred: czk_collect_no_full for a starred story,
     * czk_collect_no otherwise. Then it rebinds the star count shown in chapterNum.
     */
    private void refreshCollectIcon(UiStoryData data) {
        if(data!=null){
            if(isCollected(data.getId())) {
                collectIcon.setImageResource(R.drawable.czk_collect_no_full);
            }else{
                collectIcon.setImageResource(R.drawable.czk_collect_no);
            }
            bindStars(data);
        }
    }

    @Override
    public void doBusiness() {
        // Starts the story load; the answer comes back through onGetStory or onGetStoryError.
        getChapterPresenter().reload(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds on every resume, so progress, counters and collect state are read again from
        // storyData and the collect manager.
        refreshAll();

    }

    /**
     * Rebinds labels and counters from the held story without reloading it, then redraws the strip
     * so the adapter queries the provider again.
     */
    public void refreshAll(){
        UiStoryData data = getStoryData();
        if(data!=null){
            refreshContinueText(data);
            refreshCollectIcon(data);

            bindReads(data);
            bindDanmakus(data);
            bindStars(data);
        }
        if(chapterAdapter!=null){
            chapterAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Sets the chapter count before scrolling so the adapter can map positions. The scroll uses
     * the raw last read value, not the clamped one.
     */
    public void showStory(UiStoryData story) {
        if(story!=null){
            bindStoryInfo(story);
            chapterAdapter.setChapterCount(story.getNumberOfChapter(),true);
            chapterList.scrollToPosition(chapterAdapter.positionOf(story.getLast_read_seq()));
        }

    }

    @Override
    public void onDestroyView() {
        // Releases presenter subscriptions before the base class tears the view down.
        uiDestroy();
        super.onDestroyView();
    }

    @Override
    public void uiDestroy() {
        // After clearing, both fields are null, so the getters build fresh presenters if they are
        // called again.
        if(chapterDataPresenter!=null){
            chapterDataPresenter.clearDisposables();
            chapterDataPresenter = null;
        }
        if(chapterPresenter!=null){
            chapterPresenter.clearDisposables();
            chapterPresenter=null;
        }
    }

    @Override
    public void loadError(String msg) {
        showMessage(msg);
        hideLoading4();
    }

    /**
     * Called on both the success and error paths and does nothing itself.
     */
    private void hideLoading4() {
    }

    @Override
    public void addData(List<UiStoryChapterData> data) {
        chapterAdapter.notifyDataSetChanged();
        if(listener!=null){
            listener.onChaptersUpdated();
        }
        hideLoading4();
    }



    private void bindViews(View view) {
        orderIcon = view.findViewById(R.id.iv_order);

        storyBg = view.findViewById(R.id.iv_story_bg);
        userAvatar = view.findViewById(R.id.iv_user_image);
        shareIcon = view.findViewById(R.id.iv_share);
        collectIcon = view.findViewById(R.id.iv_collect);
        storyName = view.findViewById(R.id.tv_story_name);
        authorName = view.findViewById(R.id.tv_author_name);
        storyDesc = view.findViewById(R.id.tv_story_desc);
        chapterNum = view.findViewById(R.id.tv_chapter_num);
        hotsNum = view.findViewById(R.id.tv_hots_num);
        praiseNum = view.findViewById(R.id.tv_praise_num);
        commentsNum = view.findViewById(R.id.tv_comments_num);
        storyName = view.findViewById(R.id.tv_story_name);
        updateTime = view.findViewById(R.id.tv_update_time);

        // This fragment is the click listener for these views, and onViewClick tells them apart by
        // id.
        view.findViewById(R.id.ll_continue_read).setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        orderIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
    }

    /**
     * Fills every header field. For a logged-out user the praise flag is cleared on the passed
     * object itself, which from onGetStory is the same instance held in storyData.
     */
    private void bindStoryInfo(UiStoryData story){
        if(story!=null){
            getImageLoader().loadStoryBackgroundCrop(story.getResource(), storyBg);
            /*-------------------用户头像-------------------*/
            getImageLoader().loadAvatar100(story.getAuthorAvatar(), userAvatar);
            /*-------------------设置名称-------------------*/
            storyName.setText(story.getName());
            /*-------------------作者名称-------------------*/
            authorName.setText(story.getAuthorName());
            storyDesc.setText(story.getDescription());
            bindStars(story);
            if (!isUserLogin()) {
                story.setHasPraise(false);
            }

            bindReads(story);
            bindLikes(story);
            bindDanmakus(story);
            /*-------------------显示收藏图标-------------------*/
            refreshCollectIcon(story);
            /*---------------------刷新继续阅读部分---------------------*/
            refreshContinueText(story);
            // Categories pass through DetailStoryAdapter.filterCategories before they reach the
            // label list.
            List<CbCateChildren> labels = story.getCategories();
            if(labelAdapter!=null){
                labelAdapter.setItems(DetailStoryAdapter.filterCategories(labels),true);
            }
        }
    }
    /**
     * Every counter is formatted with FormatUtil.formatCountW: reads go to hotsNum, stars to
     * chapterNum, danmakus to commentsNum and likes to praiseNum.
     */
    private void bindReads(UiStoryData data){
        if(data!=null){
            hotsNum
                    .setText(FormatUtil.formatCountW(data.getReads()));
        }
    }
    private void bindStars(UiStoryData data){
        if(data!=null){
            chapterNum.setText(FormatUtil.formatCountW(data.getStars()));
        }
    }
    private void bindDanmakus(UiStoryData data){
        if(data!=null){
            commentsNum.setText(FormatUtil.formatCountW(data.getDanmakus()));
        }
    }
    private void bindLikes(UiStoryData data){
        if(data!=null){
            praiseNum.setText(FormatUtil.formatCountW(data.getLikes()));
        }
    }

    @Override
    public void collectOk(String storyID) {
        showToast(R.string.czk_collect_ok);
        refreshCollectIcon(getStoryData());
    }

    @Override
    public void collectError(String msg) {
        showMessage(msg);
    }

    @Override
    public void cancelCollectOk(String storyID) {
        showToast(R.string.czk_cancel_collect_ok);
        refreshCollectIcon(getStoryData());
    }

    @Override
    public void cancelCollectError(String msg) {
        showMessage(msg);
    }

    public void setListener(ChapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGetStory(UiStoryData story) {
        // Keeps whatever StoryCache returns for the story, not the argument itself, and displays
        // that.
        storyData = StoryCache.getInstance().cacheStory(story);
        showStory(storyData);
    }

    @Override
    public void onGetStoryError(String str) {
        showMessage(str);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this exact request and result code pair matches. It resets the story's chapter
        // store and redraws, so the provider's next lookups go to the reset store.
        if (requestCode == 114
                && resultCode == 115) {
            getChapterDataPresenter()
                    .getChapterStore(storyId)
                    .reset();
            chapterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callbacks for the host: share requests, continue-reading requests with a resolved chapter,
     * and notice that more chapters were loaded.
     */
    public interface ChapterListener{
        public void onShare(UiStoryData storyData);
        public void onChapterRead(UiStoryChapterData chapter);
        public void onChaptersUpdated();
    }
}
