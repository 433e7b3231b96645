/*
 * Shows the current user's topics in a two-column grid with pull-to-refresh, and lets the user
 * remove one topic after a confirmation dialog. The list comes from a CurrentUserPresenter that is
 * created lazily. This activity calls its loadTopics with true on pull-to-refresh and with false
 * on resume and after a removal, and the results come back through the UserContract.UserView
 * callbacks. There refreshUserTopicList fills the adapter and ends any running refresh. A removal
 * goes straight to ApiRequests.removeTopic, updates TopicCache and then asks the presenter to
 * reload; the edit button opens the separate topic edit screen.
 */
package com.prisavia.haoduo.mvp.user.personcenter;

import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisavia.haoduo.adapter.PersonTopicAdapter;
import com.prisavia.haoduo.api.request.ApiRequests;
import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.data.uidata.UiUserData;
import com.prisavia.haoduo.mvp.presenter.impl.CurrentUserPresenter;
import com.prisavia.haoduo.mvp.presenter.impl.UserContract;
import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;
import com.prisavia.haoduo.ui.dialog.TopicDeleteDialog;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.prisavia.haoduo.format.BaiduHelper;
import com.beltetec.base.utils.base.DensityUtils;
import com.beltetec.czklibrary.view.decoration.RectItemDecoration;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import lon.ei.acncb.R;

public class ActivityMyTopics extends BaseMainActivity implements UserContract.UserView {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView topicList;

    @Override
    protected int getLayoutId() {
        return R.layout.hd_activity_my_topics_list;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("\u6211\u7684\u56fe\u96c6");
        refreshLayout = findViewById(R.id.srl_refresh);
        // Pull-to-refresh passes true to loadTopics, while resume and removal pass false.
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getPersonCenterPresenter().loadTopics(true);
            }
        });


        topicList = findViewById(R.id.rv_list);
        topicList.setLayoutManager(new GridLayoutManager(activity, 2));
        // Spacing is converted from dp to pixels so the gaps keep the same physical size on any
        // screen density.
        int horizontal = DensityUtils.dp2px(activity, 8.0F);
        int top = DensityUtils.dp2px(activity, 14.0F);
        int bottom = DensityUtils.dp2px(activity, 3.0F);
        // Rect takes left, top, right and bottom in that order, so the left and right gaps are
        // equal and the top gap is larger than the bottom.
        topicList.addItemDecoration(new RectItemDecoration(new Rect(horizontal, top, horizontal, bottom)));

        // Starts with null data; the list arrives later through refreshUserTopicList.
        adapter = new PersonTopicAdapter(activity, null, true, getImageLoader());
        adapter.setOnItemClickListener(new RecyclerListeners.ItemClickListener<UiTopicItemData>() {
            @Override
            public void onItemClick(View v, UiTopicItemData item, int position) {
                ActivityNavigator.openMyPicGroupImages(activity , item);
            }
        });

        // Each item's edit control leads to the removal confirmation, not to the edit screen.
        adapter.setListener(new PersonTopicAdapter.PersonTopicEditListener() {
            @Override
            public void onEditClick(View v, UiTopicItemData item) {
                showDelete(item);
            }
        });
        topicList.setAdapter(adapter);

    }

    @Override
    protected void applyThemeColor(int color) {
        super.applyThemeColor(color);
        // Guards against a call that comes before initViews has assigned refreshLayout.
        if(refreshLayout != null){
            refreshLayout.setPrimaryColors(new int[]{color,getResources().getColor(R.color.white)});
        }
    }

    public void showDelete(final UiTopicItemData item) {
        // The analytics event is reported when the dialog opens, before the user confirms or
        // cancels.
        BaiduHelper.reportEvent(activity, "remove_topic_confirm_click", "\u79fb\u9664\u56fe\u96c6");
        // The dialog text is built from a fixed prefix, the topic and a fixed suffix.
        TopicDeleteDialog.show(activity, "\u4f60\u786e\u5b9a\u79fb\u9664\u56fe\u96c6\u201c", item, "\u201d\u5417\uff1f",
                new TopicDeleteDialog.TopicDeleteListener() {
                    @Override
                    public void onConfirmed(DialogFragment dialogFragment, View dialogView, UiTopicItemData topic) {
                        // Each outcome dismisses the dialog itself; only confirmation goes on to
                        // deleteTopic.
                        dialogFragment.dismiss();
                        deleteTopic(topic);
                    }

                    @Override
                    public void onCancelled(DialogFragment dialogFragment, View dialogView, UiTopicItemData topic) {
                        dialogFragment.dismiss();
                    }
                });
    }

    public void deleteTopic(final UiTopicItemData topic) {
        showLoading(false);
        // Observed on the main thread so that the callbacks can show messages and reach the
        // presenter from the UI thread.
        ApiRequests.removeTopic(getUserId_2(), topic)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        onSuccess(aBoolean);
                    }

                    public void onSuccess(Boolean success) {
                        hideLoading();
                        // A false result only hides the loading indicator; nothing is reloaded and
                        // no message appears.
                        if (success) {
                            showMessage("\u79fb\u9664\u56fe\u96c6\u6210\u529f");
                            // The cache is updated before loadTopics(false), which reloads the
                            // grid through refreshUserTopicList.
                            TopicCache.getInstance().saveTopic(topic);
                            getPersonCenterPresenter().loadTopics(false);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        // The error path shows the exception message, which may be null, hides
                        // loading and does not reload.
                        showMessage(e.getMessage());
                        hideLoading();
                    }
                });
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_edit).setOnClickListener(this);
    }

    @Override
    protected void handleClick(View v, int viewId) {
        if (viewId == R.id.tv_edit) {
            ActivityNavigator.openMyTopicEdit(activity);
        } else if (viewId == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    protected void loadData() {

    }


    /**
     * Assigned in initViews; refreshUserTopicList checks it for null before using it.
     */
    private PersonTopicAdapter adapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so removals made on the edit screen appear when the user
        // returns.
        getPersonCenterPresenter().loadTopics(false);
    }

    @Override
    protected void release() {
    }


    private CurrentUserPresenter presenter;

    /**
     * Built on first use with this activity as its view and reused after that. Pull-to-refresh,
     * resume and deleteTopic all go through this method.
     */
    public CurrentUserPresenter getPersonCenterPresenter() {
        if (presenter == null) {
            presenter = new CurrentUserPresenter(this);
        }
        return presenter;
    }

    @Override
    public void loadError(String msg) {
        showMessage(msg);
    }

    @Override
    public void refreshUserInfo(UiUserData userData) {

    }

    @Override
    public void refreshUserTopicList(List<UiTopicItemData> list) {
        // If the adapter does not exist yet the list is dropped, but the refresh still ends.
        if (adapter != null) {
            adapter.setData(list, true);
        }
        stopRefreshing();
    }

    @Override
    public void refreshUserCollectList(List<UiTopicItemData> imagesData) {

    }

    @Override
    public void refreshUserInfoError(Throwable e) {
        showMessage(e.getMessage());
        stopRefreshing();
    }

    /**
     * Finishes only a refresh that is running, so reloads started from resume or after a removal
     * leave the header alone.
     */
    private void stopRefreshing(){
        if(refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh() ;
        }
    }
}
