/*
 * Shows a topic's popularity ranking. The topic parcelable is restored from the saved state or the
 * intent. loadData fills the header with the topic's admin and image and asks
 * TopicHotRankPresenterImpl for the ranking, which comes back through resetDatas or loadError.
 * initViews must run before initListeners, because initListeners attaches the adapter to the
 * RecyclerView that initViews looks up. Tapping a ranked row, the header avatar or the manager
 * label opens a profile or the admin application screen.
 */
package com.prisavia.haoduo.mvp.hotrank;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.haoduo.adapter.HotRankAdapter;
import com.prisavia.haoduo.data.cbentity.CbPicHotRankData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.mvp.hotrank.TopicHotRankContract.TopicHotRankPresenter;
import com.prisavia.haoduo.mvp.hotrank.TopicHotRankContract.TopicHotRankView;
import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

import lon.ei.acncb.R;

/**
 * 主题热度排行
 */
public class ActivityTopicHotRank extends BaseMainActivity implements TopicHotRankView {

    private RecyclerView rankList;
    private LinearLayout rankLayout;
    private ImageView topicBg;

    private TopicHotRankPresenter presenter;

    /**
     * Built lazily on first use and dropped again in release.
     */
    public TopicHotRankPresenter getTopicHotRankPresenter() {
        if (presenter == null) {
            presenter = new TopicHotRankPresenterImpl(this);
        }
        return presenter;
    }

    @Override
    public void resetDatas(List<CbPicHotRankData> rankDatas) {
        // Replaces the adapter's items with the fetched list. The adapter is created in
        // initListeners, so it must exist before a ranking arrives.
        rankAdapter.setItems(rankDatas, true);
    }

    @Override
    protected void release() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    private UiTopicItemData topicData;


    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_topic_hot_rank;
    }

    /**
     * Follows the same rule as the admin application screen: saved state wins over the intent, and
     * a missing topic returns false.
     */
    @Override
    protected boolean checkParams(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            topicData = savedInstanceState.getParcelable("ACTIVITY_IMAGES_GROUP");
        } else {
            topicData = getIntent().getParcelableExtra("ACTIVITY_IMAGES_GROUP");
        }
        if (topicData == null) {
            return false;
        }
        return true;
    }

    @Override
    protected void saveState(Bundle outState) {
        outState.putParcelable("ACTIVITY_IMAGES_GROUP", topicData);
    }

    @Override
    protected void initViews() {

        ((TextView) findViewById(R.id.tv_title)).setText("排行榜");

        rankList = findViewById(R.id.rv_list);
        rankLayout = findViewById(R.id.ll_rank);
        userHead = findViewById(R.id.iv_user_head);
        topicBg = findViewById(R.id.iv_topic_bg);
        userName = findViewById(R.id.tv_user_name);
        topicName = findViewById(R.id.tv_topic_name);
        rankList.setLayoutManager(new LinearLayoutManager(this));
    }

    private HotRankAdapter rankAdapter;
    private TextView userName;
    private TextView topicName;
    private ImageView userHead;

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_manager).setOnClickListener(this);
        findViewById(R.id.iv_user_head).setOnClickListener(this);

        // The adapter starts with no items; rows appear once the presenter delivers the list.
        rankAdapter = new HotRankAdapter(activity, null, getImageLoader());
        rankAdapter.setItemClickListener(new RecyclerListeners.ItemClickListener<CbPicHotRankData>() {
            @Override
            public void onItemClick(View v, CbPicHotRankData data, int position) {
                // Each row opens the profile for that entry's user id.
                ActivityNavigator.openOtherPersonCenterIfNotSelf(activity, data.getUser_id());
            }
        });
        rankList.setAdapter(rankAdapter);
    }


    /**
     * A null topic leaves the header untouched. An empty admin name is replaced by placeholder
     * text before it is shown.
     */
    private void bindTopicInfo(UiTopicItemData uiTopicItemData) {
        if (uiTopicItemData != null) {
            getImageLoader().loadAvatarSmall(uiTopicItemData.getAdmin_pic(), userHead);
            String name = uiTopicItemData.getAdmin_name();
            if (TextUtils.isEmpty(name)) {
                name = "虚位以待";

            }
            userName.setText(name);
            topicName.setText(uiTopicItemData.getStr_name());
            getImageLoader().loadImage(uiTopicItemData.getHead_url(), topicBg);
        }
    }

    @Override
    protected void handleClick(View v, int id) {
        switch (id) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_user_head:
                // Passes the topic's admin user id to the navigator.
                ActivityNavigator.openOtherPersonCenterIfNotSelf(activity, topicData.getTopic_admin_user_id());
                break;
            case R.id.tv_manager:
                // Hands the current topic on to the admin application screen.
                ActivityNavigator.openAdminApply(activity, topicData);

                break;
        }
    }

    @Override
    protected void loadData() {
        bindTopicInfo(topicData);
        getTopicHotRankPresenter().loadRankList(topicData.getId());
    }

    @Override
    public void loadError(String msg) {
        showMessage(msg);
    }
}
