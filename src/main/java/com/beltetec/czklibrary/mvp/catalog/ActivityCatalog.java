/*
 * Shows one catalog's stories in a three-column grid, plus a second three-column grid of
 * recommended stories, and lets the user switch the main list between newest and hottest order.
 * The catalog arrives as a parcelable under INTENT_CATALOG_DATA. It must be loaded before anything
 * else, because the lazily built CatalogPresenter captures it. The base-class hooks wire the
 * views, then doBusiness starts both loads. The presenter answers through the CatalogView methods,
 * which fill the adapters, restyle the tabs and stop the loading and refresh indicators.
 */
package com.beltetec.czklibrary.mvp.catalog;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.SimpleStoryAdapter;
import com.beltetec.czklibrary.config.util.DensityUtil;
import com.beltetec.czklibrary.data.uidata.UiCatalogData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.story.StoryListLoader;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.view.decoration.RectItemDecoration;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.util.List;

public class ActivityCatalog extends BaseMainActivity
        implements CatalogContract.CatalogView<UiStoryData> {

    /**
     * Builds the presenter on first use with the current catalogData, so it must not run before
     * loadArguments has set that field. After uiDestroy clears the field, a later call builds a
     * fresh presenter.
     */
    public CatalogPresenter getPresenter() {
        if(presenter == null){
            presenter = new CatalogPresenter(this,catalogData);
        }
        return presenter;
    }

    private UiCatalogData catalogData;
    private RecyclerView catalogList;
    private SimpleStoryAdapter storyAdapter;
    private CatalogPresenter presenter;
    private SmartRefreshLayout refreshLayout;

    private RecyclerView recommendList;
    private SimpleStoryAdapter recommendAdapter;
    TextView newTab;
    TextView hotTab;
    int selectedTextColor;
    int unselectedTextColor;

    @Override
    protected boolean loadArguments(Bundle bundle) {
        // Saved state takes precedence over the launch intent, so a recreated activity uses the
        // catalog stored by saveArguments.
        if(bundle != null){
            catalogData = bundle.getParcelable("INTENT_CATALOG_DATA");
        }else{
            catalogData = getIntent().getParcelableExtra("INTENT_CATALOG_DATA");
        }

        // A missing catalog returns false without ever calling the base implementation, because &&
        // stops at the first false operand.
        return catalogData != null && super.loadArguments(bundle);
    }

    @Override
    protected void saveArguments(Bundle outState) {
        super.saveArguments(outState);
        // Stored under the same key that loadArguments reads, so the catalog survives recreation.
        outState.putParcelable("INTENT_CATALOG_DATA", catalogData);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_catalog;
    }

    @Override
    protected void findViews() {
        TextView mTitle = findViewById(R.id.tv_title);
        mTitle.setText(catalogData.getName());
        catalogList = findViewById(R.id.rv_list);
        refreshLayout = findViewById(R.id.srl_refresh);
        // Only load-more is registered here, and pull-to-refresh is switched off just below, so
        // new pages come from pulling up at the end of the grid.
        refreshLayout.setOnLoadMoreListener((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) new SimpleMultiListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                getPresenter().loadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                loadData();
            }
        });
        refreshLayout.setEnableRefresh(false);
        recommendList = findViewById(R.id.rv_recommend);

        catalogList.setLayoutManager(new GridLayoutManager(context, 3));
        recommendList.setLayoutManager(new GridLayoutManager(context, 3));
        // 10 dp converted to pixels for the screen density, used as spacing on all four sides of
        // every item in both grids.
        int padding = DensityUtil.dipToPx(context, 10f);
        catalogList.addItemDecoration(new RectItemDecoration(new Rect(padding, padding, padding, padding)));
        recommendList.addItemDecoration(new RectItemDecoration(new Rect(padding, padding, padding, padding)));

        // Starts with no items until addData or resetData fills it. Both adapters open the tapped
        // story's chapter list by its id.
        storyAdapter = new SimpleStoryAdapter(getApplicationContext(), null, getImageLoader(),-1);
        storyAdapter.setItemClickListener(new RecyclerListeners.ItemClickListener<UiStoryData>() {
            @Override
            public void onItemClick(View itemView, UiStoryData uiStoryData, int position) {
                //打开章节列表
                ActivityNavigator.openStoryChapter(ActivityCatalog.this.context, uiStoryData.getId(), false);
            }
        });
        catalogList.setAdapter(storyAdapter);

        recommendAdapter = new SimpleStoryAdapter(getApplicationContext(), null, getImageLoader(), 3);
        recommendAdapter.setItemClickListener(new RecyclerListeners.ItemClickListener<UiStoryData>() {
            @Override
            public void onItemClick(View itemView, UiStoryData uiStoryData, int position) {
                //打开章节列表
                ActivityNavigator.openStoryChapter(ActivityCatalog.this.context, uiStoryData.getId(), false);
            }
        });
        recommendList.setAdapter(recommendAdapter);

        newTab = findViewById(R.id.tv_new);
        hotTab = findViewById(R.id.tv_hot);

        // Tab text colors; updateTabStyle picks one for each tab from that tab's enabled state.
        selectedTextColor = Color.parseColor("#333333");
        unselectedTextColor = Color.parseColor("#b8b8b8");
    }

    @Override
    protected void initComponents() {
        // The activity itself takes these clicks and routes them to onViewClick by view id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_new).setOnClickListener(this);
        findViewById(R.id.tv_hot).setOnClickListener(this);
    }

    @Override
    protected void setStatusBarColor(int color) {
        super.setStatusBarColor(color);
        // refreshLayout is only set in findViews, so this guards calls made before that. The
        // status bar color is passed first and white second.
        if(refreshLayout != null){
            refreshLayout.setPrimaryColors(new int[]{color, getResources().getColor(R.color.czk_white)});
        }
    }

    @Override
    protected void onViewClick(View view, int viewId) {
        // Both tab clicks go to changeTab, which reloads only when the sort mode really changes,
        // so tapping the current tab does nothing.
        if (viewId == R.id.iv_back) {
            //返回
            onBackPressed();
        }else if(viewId == R.id.tv_new){
            //按时间排序
            getPresenter().changeTab(StoryListLoader.StorySortMode.NEW);
        }else if(viewId == R.id.tv_hot){
            //按热度排序
            getPresenter().changeTab(StoryListLoader.StorySortMode.HOT);
        }
    }

    @Override
    protected void doBusiness() {
        // The main list's callbacks hide this indicator: addData, resetData or their error
        // methods. The recommend callbacks leave it alone.
        showLoading(true);
        loadData();
    }

    private void loadData(){
        // The main list reloads with false, where changeTab passes true. The recommendations are
        // fetched separately, and each result comes back through its own view callback.
        getPresenter().reload(false);
        getPresenter().loadRecommend();
    }

    @Override
    protected void uiDestroy() {
        if(presenter != null){
            // Clears the presenter's disposables and drops the reference, so a later getPresenter
            // builds a new presenter.
            presenter.clearDisposables();
            presenter = null;
        }
    }

    @Override
    public void addData(List<UiStoryData> datas) {
        // Appends a page from load-more below the existing items, then stops the load-more
        // animation and the loading indicator.
        storyAdapter.addItems(datas, true);
        finishRefreshing();
        hideLoading();
    }

    @Override
    public void resetData(List<UiStoryData> datas) {
        // Scrolls to the top first, so a new sort order is not shown from the old scroll position.
        // It then replaces all items and restyles the tabs to match the presenter's current sort
        // mode.
        catalogList.scrollToPosition(0);
        storyAdapter.setItems(datas, true);
        updateTabStyle();
        finishRefreshing();
        hideLoading();
    }

    @Override
    public void resetDataError(String error) {
        showMessage(error);
        finishRefreshing();
        hideLoading();
    }

    @Override
    public void loadMoreDataError(String error) {
        showMessage(error);
        finishRefreshing();
        hideLoading();
    }

    private void updateTabStyle(){
        // The active tab is disabled so it can't be tapped again, and a disabled tab gets the
        // selected color. For example, with NEW active, newTab is disabled and shows
        // selectedTextColor, while hotTab is enabled and shows unselectedTextColor.
        if(getPresenter().getCurrentTab() == StoryListLoader.StorySortMode.NEW){
            newTab.setEnabled(false);
            hotTab.setEnabled(true);
        }else{
            newTab.setEnabled(true);
            hotTab.setEnabled(false);
        }
        newTab.setTextColor(newTab.isEnabled() ? unselectedTextColor : selectedTextColor);
        hotTab.setTextColor(hotTab.isEnabled() ? unselectedTextColor : selectedTextColor);
    }

    private void finishRefreshing() {
        // Stops only the animations that are running, so the same method serves the load-more,
        // refresh and error callbacks.
        if (refreshLayout != null) {
            //刷新动画停止
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadMore();
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
        }
    }

    @Override
    public void resetRecommendData(List<UiStoryData> datas) {
        // Replaces the recommendations as a whole; this path does not touch the loading indicator.
        recommendAdapter.setItems(datas, true);
    }

    @Override
    public void resetRecommendDataError(String error) {
    }

}
