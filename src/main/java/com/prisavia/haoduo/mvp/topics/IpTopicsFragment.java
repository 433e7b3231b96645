/*
 * Shows a paged grid of classic IP topic cards with pull-to-refresh and load-more, backed by a
 * TopicsPresenter bound to the IP_TOPICS cache. Refresh and load-more gestures call the presenter,
 * which answers through resetDatas, addDatas or loadingError. Each of those ends the refresh
 * layout's animations via finishLoading. The pulling flag is set from header movement and by
 * canSelect; while it is set, a rank change cannot start another refresh. onResume calls
 * refresh(false) on every return, and onDestroy releases the presenter, which also removes the
 * IP_TOPICS cache.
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
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.mvp.picgroupimages.PicGroupContracts;
import com.prisavia.haoduo.mvp.cache.CacheManager;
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
 * 经典ip专题页面
 */
public class IpTopicsFragment extends BaseMainFragment implements PicGroupContracts.PagedPicGroupView<UiTopicItemData> {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView.ItemDecoration itemDecoration;
    private TopicCardAdapter adapter;
    /**
     * Holds the column count; getColumns re-reads it from the arguments, and it stays 1 until
     * then.
     */
    private int columns = 1;

    /**
     * True while the refresh header is away from its rest position, or once canSelect has started
     * a refresh; canSelect refuses while it is set.
     */
    private boolean pulling = false;

    /**
     * Created lazily by getPresenter and cleared in onDestroy, so any later getPresenter call
     * builds a fresh one.
     */
    private TopicsPresenter presenter;

    public TopicsPresenter getPresenter() {
        if (presenter == null) {
            presenter = new TopicsPresenter(this, CacheType.IP_TOPICS);
        }
        return presenter;
    }

    @Override
    public void onDestroy() {
        // Release also removes the IP_TOPICS category cache, so the loaded list is dropped
        // together with the presenter.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void applyThemeColor(int color) {
        super.applyThemeColor(color);
        if (refreshLayout != null) {
            // The refresh header takes the theme colour first and white second.
            refreshLayout.setPrimaryColors(new int[]{color, getResources().getColor(R.color.white)});
        }
    }

    /**
     * getColumns reads back the column count and raises any value below 1 to 1.
     */
    public static IpTopicsFragment newInstance(TypeData typeData, RankData rankData, int columns) {
        IpTopicsFragment fragment = new IpTopicsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("FRAGMENT_GROUP_TAG", typeData);
        bundle.putSerializable("FRAGMENT_RANK_TAG", rankData);
        bundle.putInt("FRAGMENT_GROUP_COLUMNS", columns);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.new_fragment_new_images;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_list);
        refreshLayout = view.findViewById(R.id.srfl);
        refreshLayout.setEnableLoadMore(true);

        int columns = getColumns();

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns));
        // Any decoration from an earlier initView call is removed before a new one is added, so
        // spacing does not stack.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        // The decoration gets the same column count as the layout manager, so spacing is worked
        // out per row of that grid.
        itemDecoration = new GridSpacingItemDecoration(columns, 3, 0, 3);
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
                // Any header offset above zero counts as pulling. For example, offset 0 clears the
                // flag and offset 1 sets it.
                if (offset < 0.01) {
                    pulling = false;
                } else {
                    pulling = true;
                }
            }

        });


        // The adapter starts with a null list; content arrives later through resetDatas and
        // addDatas.
        adapter = new TopicCardAdapter(getContext(), null, getImageLoader());
        adapter.addScrollListener(recyclerView);
        adapter.setItemClickListener(new RecyclerListeners.ItemClickListener<UiTopicItemData>() {
            @Override
            public void onItemClick(View view, UiTopicItemData item, int position) {
                // Logs a Baidu statistics event before opening the picture group for the tapped
                // topic.
                BaiduHelper.reportEvent(getContext(), "event51", "点击图片IP矩阵页任意IP");
                ActivityNavigator.openPicGroupBySortId(getActivity(), item);
            }
        });
        recyclerView.setAdapter(adapter);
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
    public void doBusiness() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first. It passes false, where the pull gesture passes
        // true.
        getPresenter().refresh(false);
    }


    public int getColumns() {
        // A missing argument gives 2, and zero or a negative value gives 1; for example 0 becomes
        // 1 and 3 stays 3.
        columns = getArguments().getInt("FRAGMENT_GROUP_COLUMNS",2);
        if(columns<1){columns=1;}
        return columns;
    }


    /**
     * Ends whichever of the refresh and load-more animations is running; when neither is active it
     * does nothing.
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
    public List<RankData> getRankList() {
        if (getPresenter() == null) {
            return CacheManager.getInstance().getCategoryCacheByType(CacheType.IP_TOPICS).getRanks();
        }
        return getPresenter().getRankList();
    }

    @Override
    public RankData getSelectedRank() {
        if (getPresenter() == null) {
            return CacheManager.getInstance().getCategoryCacheByType(CacheType.IP_TOPICS).getCurrentRank();
        }
        return getPresenter().getRank();
    }

    @Override
    public boolean canSelect(RankData rankData) {
        // The checks run in order: the view must exist, no refresh or load-more may be running,
        // and the header must be at rest. Only then is the presenter asked to switch the cache's
        // current rank. If the switch succeeds, pulling is set at once, so a second selection is
        // refused before the header moves. autoRefresh with zero delay then starts the refresh
        // that calls onRefresh.
        if (isViewCreated() && !refreshLayout.isRefreshing() && !refreshLayout.isLoading() && !pulling && getPresenter().canLoadMore(rankData)) {
            pulling = true;
            return refreshLayout.autoRefresh(0);
        }
        return false;
    }

    @Override
    public void resetDatas(List<UiTopicItemData> list) {
        if (adapter != null) {
            // Results that arrive before initViewListener has built the adapter are dropped.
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
        // The message shows only if the base fragment is ready, but the animations stop either
        // way.
        showMessageIfReady(resultMsg);
        finishLoading();
    }


}
