/*
 * Shows one seminar's catalogs as a vertical list, where each row can open a catalog screen or a
 * story's chapter list. The seminar comes from newInstance or, after recreation, from saved state.
 * Loading goes through a lazily built CatalogListPresenter, and pull-to-refresh triggers it. The
 * presenter's callbacks fill the adapter, stop the refresh animation and show either the list or a
 * no-data message in the error view.
 */
package com.beltetec.czklibrary.mvp.catalog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.CatalogListAdapter;
import com.beltetec.czklibrary.data.config.UiSeminarData;
import com.beltetec.czklibrary.data.uidata.UiCatalogData;
import com.beltetec.czklibrary.data.uidata.UiCatalogListData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.fragment.base.BaseFragment;
import com.beltetec.czklibrary.view.ErrorView;
import com.beltetec.library.ui.view.AbstractErrorView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class CatalogFragment extends BaseFragment
        implements  CatalogListContract.CatalogListView {
    RecyclerView listView;
    CatalogListAdapter adapter;
    SmartRefreshLayout refreshLayout;
    private ErrorView errorView;
    private UiSeminarData seminarData;
    private CatalogListPresenter presenter;

    public UiSeminarData getSeminarData(){
        return seminarData;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate reads back, so a recreated fragment keeps its seminar.
        outState.putParcelable("INTENT_SEMINAR_DATA", seminarData);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when saved state exists; on a fresh start the value comes from newInstance
        // through setSeminarData.
        if (savedInstanceState != null){
            seminarData = savedInstanceState.getParcelable("INTENT_SEMINAR_DATA");
        }
    }

    public void setSeminarData(UiSeminarData seminarData){
        this.seminarData = seminarData;
    }

    public static CatalogFragment newInstance(UiSeminarData seminarData) {
        CatalogFragment fragment = new CatalogFragment();
        fragment.setSeminarData(seminarData);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.czk_fragment_type;
    }

    @Override
    public void initViews(View mainView) {

    }

    @Override
    public void initView(View mainView) {
        listView = mainView.findViewById(R.id.rv_list_type);
        errorView = mainView.findViewById(R.id.error_view);
        // Tapping the error view hides it and starts a pull-to-refresh, which runs the listener
        // below and reloads with clear=true.
        errorView.setOnItemClickListener(new AbstractErrorView.OnItemClickListener() {
            @Override
            public void onItemClick(AbstractErrorView abstractErrorView, int i, View view) {
                abstractErrorView.hide();
                refreshLayout.autoRefresh();
            }
        });

        refreshLayout = mainView.findViewById(R.id.srl_refresh);
        // Load-more is switched off, so the list has no paging; each load delivers the whole list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getPresenter().loadCatalogs(getSeminarData(), true);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no items until showCatalogList fills it.
        adapter = new CatalogListAdapter(getActivity(), null, new RecyclerView.RecycledViewPool(),
                getImageLoader());

        adapter.setClickListener(new CatalogListAdapter.ItemClickListener() {
            @Override
            public void onCatalogClick(UiCatalogData uiCatalogData) {
                // Null items are ignored instead of opening a screen.
                if(uiCatalogData != null){
                    ActivityNavigator.openCatalog(getActivity(),uiCatalogData);
                }
            }

            @Override
            public void onStoryClick(UiStoryData uiStoryData) {
                if(uiStoryData != null){
                    ActivityNavigator.openStoryChapter(getActivity(),uiStoryData.getId(),false);
                }
            }
        });

        listView.setAdapter(adapter);
    }

    @Override
    public void onViewClick(View view, int viewId) {

    }

    @Override
    protected void setTitleBarColor(int color) {
        super.setTitleBarColor(color);
        // Guards calls made before initView has found the views.
        if (refreshLayout!=null){
            //设置头部的背景色
            refreshLayout.setPrimaryColors(new int[]{getResources().getColor(R.color.czk_white), color});
        }

        if(errorView!=null ){
            errorView.setColor(color);
        }
    }


    /**
     * The first doBusiness goes through refreshLayout.autoRefresh(), so the listener loads with clear=true.
     * Later calls load directly with clear=false.
     */
    boolean firstLoad=true;
    @Override
    public void doBusiness() {
        if(firstLoad){
            //第一次加载，启动下拉刷新
            refreshLayout.autoRefresh();
            firstLoad=false;
        }else{
            //不是第一次加载，主动请求数据
            getPresenter().loadCatalogs(getSeminarData(), false);
        }
    }

    /**
     * Built on first use; uiDestroy clears it, so a later call builds a new one.
     */
    public CatalogListPresenter getPresenter() {
        if(presenter == null){
            presenter = new CatalogListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void uiDestroy() {
        if(presenter != null){
            presenter.clearDisposables();
            presenter=null;
        }
    }

    @Override
    public void showCatalogList(List<UiCatalogListData> datas) {
        if(adapter!=null){
            // Replaces all rows with the new result.
            adapter.setItems(datas, true);
        }
        updateView();
    }

    @Override
    public void showError(String error) {
        // The error text itself is not shown. If nothing has loaded yet, the no-data message
        // appears; otherwise the previous list stays.
        updateView();
    }

    //刷新结束，显示数据或者错误界面
    private void updateView(){
        if (refreshLayout.isRefreshing()) {
            //刷新动画停止
            refreshLayout.finishRefresh();
        }
        // An empty adapter covers both an empty result and a failed first load. Both show the
        // no-data message, and tapping it reruns the refresh through the click listener above.
        if(adapter.getItemCount()==0){
            errorView.showMessage(R.string.czk_error_no_data,true);
        }else{
            errorView.hide();
        }
    }
}
