/*
 * Shows the catalog as groups of category tiles laid out in wrapping rows, with data fetched
 * through CatalogPresenter and returned through the CatalogListView callbacks. The first
 * doBusiness starts a visible pull-to-refresh, which fires onRefresh and calls loadCatalog(true).
 * Later calls reload with loadCatalog(false) and show no spinner. Both onListLoaded and onError
 * end in finishLoading, which stops the spinner and shows the no-data view when the adapter is
 * empty. The presenter is created lazily and released in uiDestroy.
 */
package com.beltetec.czklibrary.mvp.tabmain;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.CatalogTypeAdapter;
import com.beltetec.czklibrary.adapter.GroupedAdapter;
import com.beltetec.czklibrary.data.config.CbMainCatalogData;
import com.beltetec.czklibrary.data.uidata.UiCatalogChildrenListData;
import com.beltetec.czklibrary.data.uidata.UiCatalogData;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.fragment.base.BaseFragment;
import com.beltetec.czklibrary.view.ErrorView;
import com.beltetec.library.ui.view.AbstractErrorView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class CatalogFragment2 extends BaseFragment implements CatalogListContract.CatalogListView {
    SmartRefreshLayout refreshLayout;
    ErrorView errorView;
    CatalogTypeAdapter adapter;
    RecyclerView recyclerView;

    /**
     * Built on demand by getPresenter and set back to null in uiDestroy, so a later getPresenter
     * call builds a new presenter.
     */
    private CatalogPresenter presenter;
    /**
     * Cleared after the first doBusiness, so only the first visit shows the refresh animation.
     */
    boolean isFirstLoad = true;

    @Override
    public int getLayoutRes() {
        return com.beltetec.czklibrary.R.layout.czk_fragment_type2;
    }

    @Override
    public void initView(View view) {
        errorView = view.findViewById(com.beltetec.czklibrary.R.id.error_view);
        errorView.setOnItemClickListener(new AbstractErrorView.OnItemClickListener() {
            @Override
            public void onItemClick(AbstractErrorView errorView, int position, View retryView) {
                // Retry hides the error view, then autoRefresh runs the same onRefresh path as a
                // manual pull, which calls loadCatalog(true).
                errorView.hide();
                refreshLayout.autoRefresh();
            }
        });

        recyclerView = view.findViewById(com.beltetec.czklibrary.R.id.rv_list_type);
        refreshLayout = view.findViewById(com.beltetec.czklibrary.R.id.srl_refresh);
        // Only pull-to-refresh is used, because the whole catalog arrives as one list in
        // onListLoaded.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull passes true as needClear to the cache load; the quiet reload in
                // doBusiness passes false.
                getPresenter().loadCatalog(true);
            }
        });

        // Flexbox in ROW direction with FLEX_START places the tiles left to right, packed toward
        // the start of each line.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getActivity());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CatalogTypeAdapter(getActivity());
        adapter.setItemClickListener(new GroupedAdapter.OnItemClickListener<UiCatalogData, CbMainCatalogData>() {
            @Override
            public void onHeaderClick(View view, int position, UiCatalogData item) {

            }

            @Override
            public void onChildClick(View view, int position, UiCatalogData header, CbMainCatalogData item) {
                // A child tap builds a new UiCatalogData from the header's sorts plus the child's
                // name and slug, so the opened catalog page uses the sort options of the child's
                // group.
                if(item != null){
                    UiCatalogData uiCatalogData = new UiCatalogData();
                    uiCatalogData.setSorts(header.getSorts());
                    uiCatalogData.setName(item.getName());
                    uiCatalogData.setSlug(item.getSlug());
                    ActivityNavigator.openCatalog(getActivity(), uiCatalogData);
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setTitleBarColor(int color) {
        super.setTitleBarColor(color);
        // The null checks are needed because both views exist only after initView has run.
        if(refreshLayout != null){
            // The refresh header gets white as its first color and the theme color as its second.
            refreshLayout.setPrimaryColors(new int[]{getResources().getColor(com.beltetec.czklibrary.R.color.czk_white), color});
        }
        if(errorView != null){
            errorView.setThemeColor(color);
        }
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void onViewClick(View v, int resId) {

    }

    @Override
    public void doBusiness() {
        // The first call goes through autoRefresh and its listener rather than calling the
        // presenter directly.
        if(isFirstLoad){
            refreshLayout.autoRefresh();
            isFirstLoad = false;
        }else{
            getPresenter().loadCatalog(false);
        }
    }

    public CatalogPresenter getPresenter(){
        if(presenter == null){
            presenter = new CatalogPresenter(this);
        }
        return presenter;
    }

    private void renderCatalogs(List<UiCatalogChildrenListData> catalogDatas){
        if(adapter != null){
            // The adapter is cleared, refilled group by group, rebuilt once and then notified
            // once. An empty list leaves it empty, so finishLoading shows the no-data view.
            adapter.clear();
            for (UiCatalogChildrenListData item: catalogDatas){
                adapter.addGroup(item.getUiCatalogData(), item.getChildrenDatas(), true, false);
            }
            adapter.rebuildItems();
            adapter.notifyDataSetChanged();
        }
        finishLoading();
    }

    @Override
    public void uiDestroy() {
        // clearDisposables also detaches this view in the presenter, so results that arrive late
        // are dropped.
        if(presenter != null) {
            presenter.clearDisposables();
            presenter = null;
        }
    }

    @Override
    public void onListLoaded(List<UiCatalogChildrenListData> catalogDatas) {
        renderCatalogs(catalogDatas);
    }

    @Override
    public void onError(String message) {
        // The message is not shown. finishLoading decides from the adapter count, so a catalog
        // that was already shown stays visible after a reload fails.
        finishLoading();
    }

    private void finishLoading(){
        // A quiet reload has no spinner running, so finishRefresh is called only when one is
        // active.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if(adapter.getItemCount() == 0){
            errorView.showError(R.string.czk_error_no_data, true);
        }else{
            errorView.hide();
        }
    }
}
