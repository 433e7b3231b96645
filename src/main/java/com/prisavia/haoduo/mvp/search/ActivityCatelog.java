/*
 * Shows a category page with a ten-column tag grid above a vertical topic list, and keeps the two
 * in sync both ways. Tapping a tag highlights it and scrolls its group to the top of the list.
 * Scrolling the list highlights the tag of the first visible row. Data comes from a lazily created
 * SearchResultPresenter through resetData, which rebuilds both adapters. Because of that,
 * initListeners must have created the adapters before any result arrives. The back icon closes the
 * page, and the search field or button opens the search page.
 */
package com.prisavia.haoduo.mvp.search;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.haoduo.adapter.AzSelectAdapter;
import com.prisavia.haoduo.adapter.TopicAdapter;
import com.prisavia.haoduo.data.cbdata.CbTopicTypeArrayData;
import com.prisavia.haoduo.data.cbentity.CbPicGroupData;
import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

import lon.ei.acncb.R;

/**
 * 搜索分类结果页面
 */

public class ActivityCatelog extends BaseMainActivity implements SearchResultContract.ResultView {

    private SearchResultContract.ResultPresenter presenter;//数据加载
    private RecyclerView tickerList, contentList;//tag 标签，主题内容列表
    private AzSelectAdapter tickerAdapter;//动漫标签适配器
    private TopicAdapter contentAdapter;//主题内容适配器

    @Override
    protected int getLayoutId() {
        return R.layout.activity_catelog_search;
    }

    @Override
    protected void initViews() {
        tickerList = findViewById(R.id.rv_tickers);
        contentList = findViewById(R.id.rv_contents);
        // Ten tag cells share each row.
        tickerList.setLayoutManager(new GridLayoutManager(activity, 10));
        // The tag click handler casts this manager to LinearLayoutManager, so replacing it with
        // another type would break tag scrolling.
        contentList.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void initListeners() {
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        this.findViewById(R.id.et_search_tv).setOnClickListener(this);
        this.findViewById(R.id.tv_search).setOnClickListener(this);

        tickerAdapter = new AzSelectAdapter(activity);
        tickerAdapter.setOnItemClickListener(new RecyclerListeners.ItemClickListener<String>() {
            @Override
            public void onItemClick(View v, String s, int position) {
                tickerAdapter.selectTag(s);//选中点击的TAG
                LinearLayoutManager scrollLayoutManager = (LinearLayoutManager) contentList.getLayoutManager();
                // An offset of 0 puts the row found for the tag flush with the top of the list,
                // instead of merely making it visible.
                scrollLayoutManager.scrollToPositionWithOffset(contentAdapter.findPositionByName(s), 0);
            }
        });
        tickerList.setAdapter(tickerAdapter);

        contentAdapter = new TopicAdapter(activity);
        contentAdapter.setOnTopicClickListener(new TopicAdapter.OnTopicClickListener() {
            @Override
            public void onTopicClick(View v, String name, CbPicGroupData item) {
                ActivityNavigator.openPicGroupBySortId(activity, CbPicGroupData.changeToPicBagData(item));
            }
        });
        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Filled on the first scroll callback and reused afterwards.
            LinearLayoutManager layoutManager = null;
            // Starts at -1 so the first scroll with a real first row always updates the tag. An
            // empty list reports -1 as well, which matches, so getItem is never called on an empty
            // adapter.
            private int lastPosition = -1;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            /* 内容列表滚动处理 设置选中tag*/
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (layoutManager == null) {
                    layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                }
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // onScrolled fires on every small scroll step, so the tag is only reselected when
                // a different row becomes first.
                if (firstVisibleItem != lastPosition) {//与上一个显示的item不同时响应
                    lastPosition = firstVisibleItem;
                    TopicAdapter.TopicRow topicRow = contentAdapter.getItem(lastPosition);
                    tickerAdapter.selectTag(topicRow.getTitle());
                }
            }
        });
        contentList.setAdapter(contentAdapter);
    }

    @Override
    protected void handleClick(View v, int id) {
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.et_search_tv || id == R.id.tv_search) {//打开搜索
            ActivityNavigator.openSearch(activity);
        }
    }

    @Override
    protected View getTitleBarView() {
        return findViewById(R.id.ll_bg_title);
    }

    @Override
    protected void release() {

    }

    @Override
    protected void loadData() {
        // The category page always loads with the fixed key "1"; it never uses a typed search
        // term.
        getPresenter().search("1");
    }

    @Override
    public void loadError(String errorMessage) {

    }

    @Override
    public void resetData(List<CbTopicTypeArrayData> topicList, List<String> titles, List<CbPicGroupData> hotPics) {

        // Old groups are cleared first so that repeated results replace the list instead of
        // appending to it.
        contentAdapter.clearData();
        //设置搜内容
        for (CbTopicTypeArrayData item : topicList) {
            // Each topic type adds one group, keyed by its letter name, which findPositionByName
            // later resolves for tag scrolling.
            contentAdapter.setGroups(item.getA_z(), item.getTopic_arr(), false);
        }
        // A single full refresh runs after all groups are added, not one per group.
        contentAdapter.notifyDataSetChanged();
        tickerAdapter.setData(titles, true);//初始化Tag
    }

    /**
     * Creates the presenter on first use, so loadData is the first call to create it.
     */
    public SearchResultContract.ResultPresenter getPresenter() {
        if (presenter == null) {
            presenter = new SearchResultPresenter(this);
        }
        return presenter;
    }
}
