/*
 * Shows a paged grid of user-drawn topic cards with pull-to-refresh and load-more, using a
 * TopicsPresenter bound to the USER_TOPICS cache. Gestures call refresh(true) or loadMore on the
 * presenter, and its results return through resetDatas, addDatas or loadingError. Each of those
 * stops the refresh layout's animations. The pulling flag, set by header movement and by
 * canSelect, blocks a rank switch while a pull or refresh is underway. onResume triggers
 * refresh(false) on every return, and onDestroy releases the presenter together with the
 * USER_TOPICS cache.
 */
package com.prisavia.haoduo.mvp.topics;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.haoduo.adapter.TopicCardAdapter;
import com.prisavia.haoduo.data.cache.CacheType;
import com.prisavia.haoduo.data.uidata.RankData;
import com.prisavia.haoduo.data.uidata.TypeData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.mvp.cache.CacheManager;
import com.prisavia.haoduo.mvp.picgroupimages.PicGroupContracts;
import com.prisavia.haoduo.ui.fragment.base.BaseMainFragment;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.beltetec.czklibrary.view.decoration.GridSpacingItemDecoration;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.util.List;

import lon.ei.acncb.R;

/**
 * 看看大家都在画什么页面
 */
public class UserTopicsFragment extends BaseMainFragment implements PicGroupContracts.PagedPicGroupView<UiTopicItemData> {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private RecyclerView.ItemDecoration itemDecoration;
    private TopicCardAdapter adapter;
    /**
     * Refreshed from the arguments by getColumns; it stays 1 until that runs.
     */
    private int columns = 1;
    /**
     * Set while the header is off its rest position or after canSelect has started a refresh;
     * while it is set, canSelect returns false.
     */
    private boolean pulling = false;
    /**
     * Built on first use by getPresenter and nulled in onDestroy, so any later access creates a
     * new presenter.
     */
    private TopicsPresenter presenter;

    public TopicsPresenter getPresenter() {
        if (presenter == null) {
            presenter = new TopicsPresenter(this, CacheType.USER_TOPICS);
        }
        return presenter;
    }

    /**
     * The column count stored here is read back by getColumns, which raises values below 1 to 1.
     */
    public static UserTopicsFragment newInstance(TypeData typeData, RankData rankData, int columns) {
        UserTopicsFragment fragment = new UserTopicsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("FRAGMENT_GROUP_TAG", typeData);
        bundle.putSerializable("FRAGMENT_RANK_TAG", rankData);
        bundle.putInt("FRAGMENT_GROUP_COLUMNS", columns);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void applyThemeColor(int color) {
        super.applyThemeColor(color);
        // Applies the theme colour first and white second to the refresh header.
        if (refreshLayout != null) {
            refreshLayout.setPrimaryColors(new int[]{color, getResources().getColor(R.color.white)});
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.new_fragment_new_images;
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.srfl);
        recyclerView = view.findViewById(R.id.rv_list);

        refreshLayout.setEnableLoadMore(true);
        int columns = getColumns();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns));
        // Removes any decoration left by an earlier initView call, so spacing is not applied
        // twice.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        // Uses the same column count as the grid layout, with a spacing of 4 where the IP page
        // uses 3.
        itemDecoration = new GridSpacingItemDecoration(columns, 4, 0, 4);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void initViewListener(View view) {
        //下拉刷新对象
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getPresenter().refresh(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                getPresenter().loadMore();
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);

                // A header offset of 0 clears pulling, and any positive offset such as 1 sets it.
                if (offset < 0.01) {
                    pulling = false;
                } else {
                    pulling = true;
                }
            }

        });

        // Starts with a null list; resetDatas and addDatas fill it.
        adapter = new TopicCardAdapter(getContext(), null, getImageLoader());
        adapter.addScrollListener(recyclerView);
        adapter.setItemClickListener(new RecyclerListeners.ItemClickListener<UiTopicItemData>() {
            @Override
            public void onItemClick(View view, UiTopicItemData item, int position) {
                // A tap opens the picture group for the topic directly, with no statistics event.
                ActivityNavigator.openPicGroupBySortId(getActivity(), item);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    protected void showLoading(boolean showLoading) {
        //不使用
    }

    @Override
    protected void hideLoading() {
        //不使用
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume with false, where the pull gesture passes true.
        getPresenter().refresh(false);
    }

    public int getColumns() {
        // Defaults to 2 when the argument is absent and raises zero or negative values to 1; for
        // example -2 becomes 1.
        columns = getArguments().getInt("FRAGMENT_GROUP_COLUMNS", 2);
        if (columns < 1) {
            columns = 1;
        }
        return columns;
    }

    /**
     * Stops only the animation that is running; if neither is running it has no effect.
     */
    private void finishLoading() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        // Releasing the presenter also removes the USER_TOPICS category cache.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public List<RankData> getRankList() {
        if (getPresenter() == null) {
            return CacheManager.getInstance().getCategoryCacheByType(CacheType.USER_TOPICS).getRanks();
        }
        return getPresenter().getRankList();
    }

    @Override
    public RankData getSelectedRank() {
        if (getPresenter() == null) {
            return CacheManager.getInstance().getCategoryCacheByType(CacheType.USER_TOPICS).getCurrentRank();
        }
        return getPresenter().getRank();
    }

    @Override
    public boolean canSelect(RankData rankData) {
        // A rank switch is tried only when the view exists, nothing is refreshing or loading, and
        // the header is at rest. The presenter then tries to set the cache's current rank. If that
        // succeeds, pulling is set at once to block a repeat, and autoRefresh(0) starts the
        // refresh immediately.
        if (isViewCreated() && !refreshLayout.isRefreshing() && !refreshLayout.isLoading() && !pulling && getPresenter().canLoadMore(rankData)) {
            pulling = true;
            return refreshLayout.autoRefresh(0);
        }
        return false;
    }

    @Override
    public void resetDatas(List<UiTopicItemData> list) {
        // Items delivered before the adapter is built are ignored.
        if (adapter != null) {
            adapter.setItems(list, true);
            finishLoading();
        }
    }

    @Override
    public void addDatas(List<UiTopicItemData> list) {
        if (adapter != null) {
            adapter.addItems(list, true);
            finishLoading();
        }
    }

    @Override
    public void loadingError(int resultCode, String resultMsg) {
        // The message depends on the base fragment being ready, but finishLoading always runs.
        showMessageIfReady(resultMsg);
        finishLoading();
    }


}
