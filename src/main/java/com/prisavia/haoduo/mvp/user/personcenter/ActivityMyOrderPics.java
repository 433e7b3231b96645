/*
 * Lists the topics the user follows in a two-column grid with pull-to-refresh, and lets the user
 * unfollow one after a confirmation dialog. Every onResume asks CurrentUserPresenter for the
 * followed list, which comes back through refreshUserCollectList into the adapter; a pull refresh
 * makes the same call with true. Unfollowing calls ApiRequests.changeTopicCollectState; on result
 * 1 the topic is removed from TopicCache and the list reloads. The other UserView callbacks, for
 * user info and own topics, do nothing here.
 */
package com.prisavia.haoduo.mvp.user.personcenter;

import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.prisavia.haoduo.adapter.PersonTopicAdapter;
import com.prisavia.haoduo.api.request.ApiRequests;
import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.cbentity.CbResult;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.data.uidata.UiUserData;
import com.beltetec.base.utils.base.DensityUtils;
import com.prisavia.haoduo.mvp.presenter.impl.CurrentUserPresenter;
import com.prisavia.haoduo.mvp.presenter.impl.UserContract;
import com.prisavia.haoduo.ui.dialog.TopicDeleteDialog;
import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.beltetec.czklibrary.view.decoration.RectItemDecoration;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import lon.ei.acncb.R;

public class ActivityMyOrderPics extends BaseMainActivity implements UserContract.UserView {
    private CurrentUserPresenter presenter;

    private PersonTopicAdapter topicAdapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.hd_activity_my_order_pics;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("订阅图集");

        refreshLayout = findViewById(R.id.srl_refresh);
        // The content cannot be used while a load or refresh is running.
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh spinner is stopped in finishRefresh, which both the list callback
                // and the error callback reach.
                getPersonCenterPresenter().loadCollects(true);
            }
        });

        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Spacing is converted from dp to pixels. The Rect is left, top, right, bottom, giving 8dp
        // at the sides, 14dp above and 3dp below each item.
        int w = DensityUtils.dp2px(mContext, 8.0F);
        int h = DensityUtils.dp2px(mContext, 14.0F);
        int h2 = DensityUtils.dp2px(mContext, 3.0F);

        recyclerView.addItemDecoration(new RectItemDecoration(new Rect(w, h, w, h2)));
        // The adapter starts with no data; items arrive only through refreshUserCollectList.
        topicAdapter = new PersonTopicAdapter(mContext, null, true,getImageLoader());
        topicAdapter.setOnItemClickListener(new RecyclerListeners.ItemClickListener<UiTopicItemData>() {
            @Override
            public void onItemClick(View v, UiTopicItemData picGroupBySortIdItemData, int position) {
                ActivityNavigator.openPicGroupBySortId(mContext, picGroupBySortIdItemData);
            }
        });
        // The edit action on an item does not unfollow directly; it first shows the confirmation
        // dialog.
        topicAdapter.setListener(new PersonTopicAdapter.PersonTopicEditListener() {
            @Override
            public void onEditClick(View v, UiTopicItemData item) {
                showSubNotify(item);
            }
        });
        recyclerView.setAdapter(topicAdapter);
    }

    @Override
    protected void applyThemeColor(int color) {
        super.applyThemeColor(color);
        if (refreshLayout != null) {
            // The null check means a call made while refreshLayout is still unset does nothing.
            refreshLayout.setPrimaryColors(new int[]{color, getResources().getColor(R.color.white)});
        }
    }

    public void showSubNotify(final UiTopicItemData data) {
        // The dialog message is the first text, then the topic, then the second text. Only confirm
        // dismisses and unfollows; cancel just dismisses.
        TopicDeleteDialog.show(mContext, "你确定不在订阅图集“", data, "”吗？", new TopicDeleteDialog.TopicDeleteListener() {
            @Override
            public void onConfirmed(DialogFragment dialog, View view, UiTopicItemData topic) {
                dialog.dismiss();
                disSubTopic(topic);
            }

            @Override
            public void onCancelled(DialogFragment dialog, View view, UiTopicItemData topic) {
                dialog.dismiss();
            }
        });
    }

    //取消订阅
    public void disSubTopic(final UiTopicItemData topic) {
        showLoading(false);
        ApiRequests.changeTopicCollectState(getUserId_2(), topic.getId(), "2")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CbResult>() {
                    @Override
                    public void accept(CbResult cbResult) {
                        handleResult(cbResult);
                    }

                    void handleResult(CbResult cbResult) {
                        hideLoading();
                        // Only result 1 counts as success: the topic leaves TopicCache and the
                        // list reloads without the refresh flag. Any other value, or an error,
                        // only shows a failure toast and leaves the list as it was.
                        if (cbResult.getResult() == 1) {
                            TopicCache.getInstance().removeTopic(topic);
                            showToast("已取消订阅");
                            getPersonCenterPresenter().loadCollects(false);
                        } else {
                            showToast("取消订阅失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    void handleError(Throwable throwable) {
                        hideLoading();
                        showToast("取消订阅失败");
                    }
                });
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void handleClick(View v, int id) {
        switch (id) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Left empty because onResume loads the list, which covers the first display and every return
     * to this screen.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        getPersonCenterPresenter().loadCollects(false);
    }

    @Override
    protected void release() {
    }

    public CurrentUserPresenter getPersonCenterPresenter() {
        if (presenter == null) {
            presenter = new CurrentUserPresenter(this);
        }
        return presenter;
    }

    @Override
    public void loadError(String error) {
        showToast(error);
    }

    @Override
    public void refreshUserInfo(UiUserData u) {

    }

    @Override
    public void refreshUserTopicList(List<UiTopicItemData> topicList) {

    }

    @Override
    public void refreshUserCollectList(List<UiTopicItemData> topicList) {
        if (topicAdapter != null) {
            topicAdapter.setData(topicList, true);
        }
        // Called after every list update. It stops the spinner only when a pull refresh is in
        // progress, so loads from onResume or after unfollowing pass through.
        finishRefresh();
    }

    private void finishRefresh() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Errors also stop a pending pull refresh, so the spinner does not stay on.
     */
    @Override
    public void refreshUserInfoError(Throwable e) {
        showToast(e.getMessage());
        finishRefresh();
    }
}
