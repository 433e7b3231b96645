/*
 * Shows the pictures of one group in a two-column grid under a header row. The header shows the
 * cover, the group name, the hot count and the subscribe state, and it links to the rank list,
 * comments, upload and subscribe. Paging, reordering by rank and list updates go through the
 * shared presenter. Subscribe state is read from TopicCache and changed there after the server
 * answers. loadData fills the header and the admin row from the group, then fetches the admin's
 * profile and writes the name and avatar back into the same group object.
 */
package com.prisavia.haoduo.mvp.picgroupimages;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.haoduo.adapter.HeaderWrapperAdapter;
import com.prisavia.haoduo.adapter.ImageGridAdapter;
import com.prisavia.haoduo.api.request.ApiRequests;
import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.cbentity.CbResult;
import com.prisavia.haoduo.data.uidata.RankData;
import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.data.uidata.UiUserData;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.format.UserSession;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.prisavia.haoduo.ui.popwindow.RankPopWindow;
import com.beltetec.lib.recycleview.LoadRecycleView;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

import lon.ei.acncb.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ActivityIpPicGroupImages
    extends ActivityBasePicGroupImages
    implements RankPopWindow.ItemClickListener {


    /**
     * Receives the presenter's loadMore calls through the listener set in initListeners.
     */
    private LoadRecycleView recyclerView;
    /**
     * Holds the picture items only; the header is not one of its items.
     */
    private ImageGridAdapter adapter;
    /**
     * The adapter actually attached to the grid; it wraps adapter and puts the header at position
     * 0.
     */
    private HeaderWrapperAdapter headerAdapter;

    @Override
    protected void release() {
        // Detaching the loading listener stops later scroll events from asking the presenter for
        // more pages.
        if (recyclerView != null) {
            recyclerView.setLoadingListener(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_pic_group_detail;
    }

    private ImageView subscribeIconView;
    private View rankUserLayout;
    private View rankTypeLayout;
    private View headerView;
    private ImageView topicHeaderView;
    private ImageView groupHeadView;
    private TextView topicNameView;
    private TextView praiseNumView;
    private TextView subscribeView;
    private TextView rankUserNameView;
    private ImageView rankUserHeadView;
    private TextView rankTypeView;

    @Override
    protected void initViews() {

        rankTypeView = findViewById(R.id.tv_rank_type);
        rankUserNameView = findViewById(R.id.tv_rank_user_name);
        rankUserHeadView = findViewById(R.id.iv_rank_user_head);
        rankUserLayout = findViewById(R.id.ll_rank_user);
        rankTypeLayout = findViewById(R.id.ll_rank_type);

        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adapter positions include the header. Position 0 gets only a 4-pixel bottom gap.
                // After it, odd positions get a 2-pixel right gap and even positions a 2-pixel
                // left gap, so positions 1 and 2 together leave 2 + 2 = 4 pixels between them.
                int position = parent.getChildAdapterPosition(view);

                // position 0 is the header; grid items get a gap between the two columns
                if (position == 0) {
                    outRect.set(0, 0, 0, 4);
                } else {
                    if (position % 2 == 1) {
                        outRect.set(0, 0, 2, 4);
                    } else {
                        outRect.set(2, 0, 0, 4);
                    }
                }
            }
        });
    }

    private void showRankUser(UiTopicItemData pic) {
        // The name is hidden first and shown again only when every check below passes.
        rankUserNameView.setVisibility(View.GONE);

        // The whole admin row is hidden when there is no group, when the admin id is not valid, or
        // when the admin name is empty.
        if (pic == null
            || !UserSession.isValidUserId(pic.getTopic_admin_user_id())
            || TextUtils.isEmpty(pic.getAdmin_name())) {
            rankUserLayout.setVisibility(View.GONE);
        } else {
            rankUserLayout.setVisibility(View.VISIBLE);
            rankUserNameView.setVisibility(View.VISIBLE);
            rankUserNameView.setText(pic.getAdmin_name());
            getImageLoader().loadAvatarSmall(pic.getAdmin_pic(),
                                                    rankUserHeadView);
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        // These layouts are assigned in initViews, so that method must run before this one.
        rankTypeLayout.setOnClickListener(this);
        rankUserLayout.setOnClickListener(this);
        recyclerView.setLoadingListener(new LoadRecycleView.LoadingListener() {
            @Override
            public void onTop(RecyclerView recyclerView) {

            }

            @Override
            public void onBottom(RecyclerView recyclerView) {
                getPresenter().loadMore();
            }
        });

        // The adapters are created here, not in loadData, so resetDatas and addDatas depend on
        // initListeners having run.
        adapter = new ImageGridAdapter(this, null, getImageLoader());
        adapter.setItemClickListener(new RecyclerListeners.ItemClickListener<UiPicItemData>() {
            @Override
            public void onItemClick(View view, UiPicItemData item, int position) {
                // A tap opens the image browser for the whole group, starting at the tapped
                // picture's id.
                ActivityNavigator.openImageBrowserByMode(activity,
                                           getPicBagData(),
                                           item.getId());

            }
        });
        adapter.setItemLongClickListener(new RecyclerListeners.ItemLongClickListener<UiPicItemData>() {
            @Override
            public boolean onItemLongClick(View viewParent, UiPicItemData item, int position) {
                // A long press opens the browser through the reversed-config route and returns
                // true, so the event counts as handled.
                ActivityNavigator.openImageBrowserByConfigReversed(activity,
                                           getPicBagData(),
                                           item.getId());
                return true;
            }
        });

        headerAdapter = new HeaderWrapperAdapter<>(adapter);
        // getHeaderView builds the header once and returns the same view afterwards.
        headerAdapter.setHeaderView(getHeaderView());
        recyclerView.setAdapter(headerAdapter);
    }

    @Override
    protected void handleClick(View v, int id) {
        switch (id) {

        case R.id.iv_back:
            onBackPressed();
            break;
        case R.id.ll_rank_type:
            showRankPopWindow();
            break;
        case R.id.ll_rank_user:
            openAdminProfile();
            break;

        // The cases from here on are header views; getHeaderView routes their clicks to this
        // method.
        case R.id.ll_rank:
            BaiduHelper.reportEvent(activity, "event47", "点击图片列表页-排行榜");
            ActivityNavigator.openTopicHotRank(activity, getPicBagData());
            break;
        case R.id.fl_comment:
            BaiduHelper.reportEvent(activity, "event46", "点击图片列表页-讨论区");
            openComments();
            break;
        case R.id.ll_upload_pic:
            BaiduHelper.reportEvent(activity, "event48", "点击图片列表页-上传图片");
            openUpload();
            break;
        case R.id.ll_subcribe:
            BaiduHelper.reportEvent(activity, "event50", "点击图片列表页-订阅");
            toggleSubscribe();
            break;
        default:
            break;
        }
    }

    private void openComments() {
        ActivityNavigator.openComments(activity,
                                       getPicBagData().getId(), "");
    }

    private void openUpload() {
        ActivityNavigator.openUploadPics(activity, getPicBagData(), false);
    }

    private void toggleSubscribe() {
        // Nothing happens unless checkGuideShown returns true.
        if (checkGuideShown()) {

            final UiTopicItemData topicData = getPicBagData();

            // The group counts as subscribed when it is in TopicCache. An existing subscription is
            // cancelled by sending state "2"; otherwise state "1" subscribes.
            if (TopicCache.getInstance().containsTopic(topicData)) {//已经订阅，尝试去除
                BaiduHelper.reportEvent(activity, "event50", "canceltopiccollet");
                addSubscription(ApiRequests.changeTopicCollectState(getUserId_2(), topicData.getId(), "2")
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<CbResult>() {
                                        @Override
                                        public void accept(CbResult cbResult) {
                                            handleCancelResult(cbResult);
                                        }

                                        private void handleCancelResult(CbResult cbResult) {
                                            // Only result 1 removes the group from the cache and
                                            // redraws the subscribe button; any other result just
                                            // shows a failure message.
                                            if (cbResult.getResult() == 1) {
                                                TopicCache.getInstance().removeTopicById(getPicBagData().getId());
                                                showMessage("已取消订阅");
                                                refreshSubscribe();
                                            } else {
                                                showMessage("取消订阅失败");
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            hideLoading();
                                            showMessage("取消订阅失败");
                                        }
                                    }));
            } else {

                BaiduHelper.reportEvent(activity, "event50", "topiccollet");
                addSubscription(ApiRequests.changeTopicCollectState(getUserId_2(), topicData.getId(), "1")
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<CbResult>() {
                                        @Override
                                        public void accept(CbResult cbResult) {
                                            handleSubscribeResult(cbResult);
                                        }

                                        private void handleSubscribeResult(CbResult cbResult) {
                                            // Results 1 and -1 (the latter shows the
                                            // already-subscribed message) both mark the group as
                                            // subscribed in the cache and redraw the button; any
                                            // other result shows nothing.
                                            if (cbResult.getResult() == 1) {
                                                showMessage("订阅成功");
                                                TopicCache.getInstance().saveTopicFlagged(getPicBagData(), true);
                                                refreshSubscribe();
                                            } else {
                                                if (cbResult.getResult() == -1) {
                                                    showMessage("已订阅");
                                                    TopicCache.getInstance().saveTopicFlagged(getPicBagData(), true);
                                                    refreshSubscribe();
                                                }
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            // On an error the exception's own message is shown.
                                            showMessage(throwable.getMessage());
                                        }
                                    }));
            }

        }
    }

    private void openAdminProfile() {
        // Passes the group's admin user id to the navigator.
        ActivityNavigator.openOtherPersonCenterIfNotSelf(activity,
                                       getPicBagData().getTopic_admin_user_id());
    }

    public void showRankPopWindow() {
        BaiduHelper.reportEvent(activity, "click_change__order", "修改图集图片显示顺序");
        RankPopWindow popWindow = new RankPopWindow(activity);
        popWindow.setItemClickListener(this);
        // The popup gets the presenter's rank list and current rank; a choice comes back through
        // onItemClick.
        popWindow.setData(getPresenter().getRankList(), getPresenter().getCurrentRank());
        popWindow.showAsDropDown(rankTypeLayout);
    }

    @Override
    protected void loadData() {
        UiTopicItemData topicItem = getPicBagData();
        // The rank-type label is set to the group's name.
        rankTypeView.setText(topicItem.getStr_name());

        showRankUser(topicItem);
        refreshBagData(topicItem);
        // The admin row is drawn first from the group's own fields, then redrawn when the fetched
        // profile arrives.
        loadAdminUser(topicItem.getTopic_admin_user_id());
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().refresh(false);
    }

    private void loadAdminUser(String userId) {
        if (UserSession.isValidUserId(userId)) {
            // Fetches the admin's user info through the repository TopicCache holds for that id,
            // with the work on the io scheduler and the result on the main thread. Errors are
            // ignored, so the first drawing stays. Invalid ids skip the request.
            addSubscription(TopicCache.getInstance()
                                .getRepoHolder()
                                .getRepoFor(userId)
                                .getUserInfo(false)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<UiUserData>() {
                                    @Override
                                    public void accept(UiUserData user) {
                                        handleAdminUser(user);
                                    }

                                    private void handleAdminUser(UiUserData ugcUserData) {
                                        UiTopicItemData topicItem = getPicBagData();
                                        // The fetched avatar and nickname are written into the
                                        // group object that getPicBagData returns, and the row is
                                        // redrawn from it.
                                        topicItem.setAdmin_pic(ugcUserData.getUser_pic());
                                        topicItem.setAdmin_name(ugcUserData.getUser_nickname());
                                        showRankUser(topicItem);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                    }
                                }));
        }
    }

    @Override
    public void onItemClick(View view, int position, final RankData bean) {
        // Asks the presenter to reload the pictures in the order of the chosen rank.
        getPresenter().loadPicsByRank(bean);
    }

    public View getHeaderView() {
        // The header is inflated once with no parent, and its child views are kept in fields.
        // refreshBagData and refreshSubscribe need these fields, so getHeaderView must run before
        // them.
        if (headerView == null) {
            headerView =
                LayoutInflater.from(activity)
                    .inflate(R.layout.new_layout_group_images, null);
            topicHeaderView = headerView.findViewById(R.id.iv_topic_header);
            groupHeadView = headerView.findViewById(R.id.iv_group_head);
            praiseNumView = headerView.findViewById(R.id.tv_praise_num);
            subscribeView = headerView.findViewById(R.id.tv_subscribe);

            topicNameView = headerView.findViewById(R.id.tv_topic_name);
            subscribeIconView = headerView.findViewById(R.id.iv_subcribe);


            (
                headerView.findViewById(R.id.ll_rank)).setOnClickListener(this);
            (
                headerView.findViewById(R.id.ll_upload_pic)).setOnClickListener(this);
            (
                headerView.findViewById(R.id.ll_subcribe)).setOnClickListener(this);
            (
                headerView.findViewById(R.id.fl_comment)).setOnClickListener(this);
        }
        return headerView;
    }

    public void refreshBagData(UiTopicItemData data) {
        if (data != null) {
            // The same head_url feeds both the large cover and the cropped round image. The hot
            // count becomes text through string concatenation.
            getImageLoader().loadImage(
                data.getHead_url(),
                topicHeaderView);
            getImageLoader().loadAvatarCropped(data.getHead_url(), groupHeadView);
            praiseNumView.setText(data.getHot() + "");
            topicNameView.setText(data.getStr_name());
            refreshSubscribe();
        }
    }

    public void refreshSubscribe() {
        // The icon and label show only whether the group is in TopicCache; the server is not
        // asked.
        if (TopicCache.getInstance().containsTopic(getPicBagData())) {
            subscribeIconView
                .setImageResource(R.drawable.new_subcribed);
            subscribeView.setText("已订阅");
        } else {
            subscribeIconView
                .setImageResource(R.drawable.new_unsubcribe);
            subscribeView.setText("订阅它");
        }

    }

    @Override
    public void resetDatas(List<UiPicItemData> picList) {
        adapter.setItems(picList, false);
        // The wrapper is the adapter attached to the grid, so it is notified after the inner items
        // change.
        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void addDatas(List<UiPicItemData> addPicList) {
        adapter.addItems(addPicList, false);
        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadingError(int requestCode, String msg) {
        // The presenter's error message is shown unchanged.
        showMessage(msg);
    }
}
