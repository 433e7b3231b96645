/*
 * Stand-alone main screen that shows stories in a two-column grid, with pull-to-refresh, paging
 * when the end is reached and an empty-state tip that also retries. doBusiness requires storage
 * write permission. It then shows loading, loads the URL config and runs an update check. Whether
 * the check succeeds or fails, loadData reloads the list and, for a logged-in user, the account
 * amount. StoryListPresenter reports back through the ListContract.View2 methods. Each of these
 * stops the refresh spinner, recomputes the empty state and hides loading.
 */
package com.beltetec.czklibrary.mvp.main;

import android.Manifest;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.StoryAdapter;
import com.beltetec.czklibrary.config.util.DensityUtil;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.story2.ListContract;
import com.beltetec.czklibrary.mvp.pay.BasePayActivity;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.update.cbdata.CbUpdateData;
import com.beltetec.czklibrary.update.check.UpdateCheckTask;
import com.beltetec.czklibrary.update.check.UpdateDispatcher;
import com.beltetec.czklibrary.update.check.UrlConfigLoader;
import com.beltetec.czklibrary.view.LoadRecycleView;
import com.beltetec.czklibrary.view.decoration.GridSpacingItemDecoration;
import com.beltetec.lib.net.NetworkMonitor;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.beltetec.lib.util.PermissionUtils;

import java.util.List;

public class ActivityMain extends BasePayActivity
        implements ListContract.View2<UiStoryData>, LoadRecycleView.LoadListener {

    private LoadRecycleView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyTextView;
    private StoryAdapter adapter;
    private StoryListPresenter presenter;


    /**
     * Created lazily. A call after uiDestroy has nulled the presenter builds a new one.
     */
    public StoryListPresenter getPresenter() {
        if(presenter==null){
            presenter =  new StoryListPresenter(this);
        }
        return presenter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_main;
    }

    @Override
    protected void findViews() {
        refreshLayout = findViewById(R.id.srf_list);
        emptyTextView =  findViewById(R.id.tv_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().reload(true);
            }
        });

        recyclerView =  findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(  new GridLayoutManager(context, 2));
        // Spacings are given in dp and converted to pixels for the screen density before they
        // reach the decoration.
        int horizontalSpacing = DensityUtil.dp2px(context,13.0F);
        int verticalSpacing = DensityUtil.dp2px(context,12.0F);
        int leftRightSpacing = DensityUtil.dp2px(context,3.0F);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, horizontalSpacing,verticalSpacing,leftRightSpacing));
        // Starts with no items. Data arrives later through resetData and addData.
        adapter = new StoryAdapter(getApplicationContext(),null,getImageLoader());
        recyclerView.setLoadingListener(this);
        adapter.setItemClickListener(new RecyclerListeners.ItemClickListener<UiStoryData>() {
            @Override
            public void onItemClick(View v, UiStoryData obj, int position) {
                ActivityNavigator.openStoryChapter(context,obj.getId(),false);
            }
        });
        recyclerView.setAdapter(adapter);

    }

    /**
     * With items, the list is shown and the tip hidden. With none, the list is hidden and the tip
     * says why: disconnected if NetworkMonitor reports no connection, otherwise empty.
     */
    private void updateEmptyState(){
        if(adapter.getItemCount()>0){
            emptyTextView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);

        }else{
            if(!NetworkMonitor.getInstance().isConnected()){
                emptyTextView.setText(R.string.czk_network_disconnected);
                emptyTextView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }else{
                emptyTextView.setText(R.string.czk_storys_empty);
                emptyTextView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void initComponents() {
        //  登录状态管理
        findViewById(R.id.iv_person)
                .setOnClickListener(this);
        // Listening on the tip makes it the retry control whenever the list is empty.
        emptyTextView
                .setOnClickListener(this);

    }

    @Override
    protected void onViewClick(View view, int viewId) {
        if (viewId == R.id.iv_person) {

            ActivityNavigator.openPersonCenter(context);

        } else if(viewId == R.id.tv_refresh){
            // Passes true, as pull-to-refresh does, while the first load in loadData passes false.
            getPresenter().reload(true);
        }
    }

    @Override
    protected void doBusiness() {
        boolean hasPermission = PermissionUtils.hasPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});

        if( hasPermission){
            // Loading stays visible until the first presenter callback hides it.
            showLoading(true);
            UrlConfigLoader.loadUrlConfig();
            checkUpdate();


        }else{
            PermissionUtils.requestPermissions(context,
                    120, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }

    }

    protected void loadData() {

        getPresenter().reload(false);

        if(isUserLogin()){
            getPayPresenter().loadUserAmount();
        }
    }


    /**
     * 同时检查更新
     */
    private void checkUpdate(){
        UpdateCheckTask.checkUpdate()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<CbUpdateData>() {
                    @Override
                    public void accept(CbUpdateData cbUpdateData) {
                        UpdateDispatcher
                                .dispatchUpdate(cbUpdateData, ActivityMain.this,false);
                        // The list loads after the update dispatch, and the error path below loads
                        // too, so stories appear whether or not the check succeeds.
                        loadData();
                    }

                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        loadData();
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reruns for request code 120 whatever the result code. doBusiness then rechecks the
        // permission and either proceeds or asks again.
        if(120==requestCode){
            doBusiness();
        }
    }

    @Override
    protected void uiDestroy() {
        if(presenter!=null) {
            // Pending presenter work is cleared before the reference is dropped.
            presenter.clearDisposables();
            presenter = null;
        }
    }

    //----------------------------------------------------------
    @Override
    public void loadError(String msg) {
        showToast(msg);
        stopRefreshing();
        updateEmptyState();
        hideLoading();
    }

    @Override
    public void addData(List<UiStoryData> datas) {
        // Appends the next page, whereas resetData replaces every item.
        adapter.addItems(datas,true);
        stopRefreshing();
        updateEmptyState();
        hideLoading();
    }

    @Override
    public void resetData(List<UiStoryData> datas) {
        adapter.setItems(datas,true);
        stopRefreshing();
        updateEmptyState();
        hideLoading();
    }

    @Override
    public void resetDataError(String error) {
        // Both error callbacks reuse loadError: toast, stop the refresh, update the empty state,
        // hide loading.
        loadError(error);
    }

    @Override
    public void loadMoreDataError(String error) {
        loadError(error);
    }

    private void stopRefreshing(){
        if(refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
    }
    //----------------------------------------------------------


    @Override
    public void onTop(RecyclerView recyclerView) {
    }

    @Override
    public void onBottom(RecyclerView recyclerView) {
        // Reaching the end of the list requests the next page. It comes back through addData or
        // loadMoreDataError.
        getPresenter().loadMore();
    }
}
