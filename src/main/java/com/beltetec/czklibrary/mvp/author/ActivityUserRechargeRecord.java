/*
 * Shows the user's recharge history as a paged list with pull-to-refresh and load-more. findViews
 * wires the error view, the list and the refresh layout, whose gestures call the presenter's
 * reload and loadMore. doBusiness triggers the first refresh through that same listener. The
 * presenter reports back through the View2 callbacks, and each callback ends in finishRefresh,
 * which stops the spinner and toggles the empty view. The presenter is created lazily and is
 * released in uiDestroy.
 */
package com.beltetec.czklibrary.mvp.author;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.IncomeRecordAdapter;
import com.beltetec.czklibrary.data.cbentity.CbRechargeData;
import com.beltetec.czklibrary.mvp.story2.ListContract;
import com.beltetec.czklibrary.mvp.author6.RechargePresenter;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.view.ErrorView;
import com.beltetec.library.ui.view.AbstractErrorView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.util.List;

public class ActivityUserRechargeRecord extends BaseMainActivity implements ListContract.View2<CbRechargeData> {

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_author_income_record;
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.czk_title_recharge_record);
        errorView = findViewById(R.id.error_view);
        errorView.setOnItemClickListener(new AbstractErrorView.OnItemClickListener() {
            @Override
            public void onItemClick(AbstractErrorView errorView, int position, View view) {
                // Retrying from the error view hides it and replays the normal refresh path, which
                // ends in presenter reload.
                errorView.hide();
                refreshLayout.autoRefresh();
            }
        });

        rechargeList = findViewById(R.id.lrv_income_record);
        rechargeList.setLayoutManager(new LinearLayoutManager(context));
        // Uses the same layout and list id as the income record screen, but with
        // IncomeRecordAdapter holding CbRechargeData; it starts empty.
        adapter = new IncomeRecordAdapter(context, null);
        rechargeList.setAdapter(adapter);

        refreshLayout = findViewById(R.id.srl_refresh);
        // The cast picks the refresh/load-more listener overload
        refreshLayout.setOnRefreshLoadMoreListener(new SimpleMultiListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getRechargePresenter().loadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getRechargePresenter().reload(true);
            }
        });
    }

    private void updateEmptyView() {
        // Checked after every load, errors included, so an empty list always shows the no-data
        // view.
        if (adapter.getItemCount() == 0) {
            errorView.showError(R.string.czk_error_no_data, true);
        } else {
            errorView.hide();
        }
    }

    @Override
    protected void setStatusBarColor(int color) {
        super.setStatusBarColor(color);
        // Guards against calls made before findViews has assigned the refresh layout.
        if (refreshLayout != null) {
            refreshLayout.setPrimaryColors(new int[]{color, getResources().getColor(R.color.czk_white)});
        }
    }

    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v, int id) {
        if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    protected void doBusiness() {
        // autoRefresh fires onRefresh, so the first load and later pulls share one code path.
        refreshLayout.autoRefresh();
    }

    private RechargePresenter rechargePresenter;
    private RecyclerView rechargeList;
    private SmartRefreshLayout refreshLayout;
    private IncomeRecordAdapter adapter;
    private ErrorView errorView;

    /**
     * Built lazily and rebuilt after uiDestroy clears it.
     */
    public RechargePresenter getRechargePresenter() {
        if (rechargePresenter == null)
            rechargePresenter = new RechargePresenter(this);
        return rechargePresenter;
    }

    @Override
    protected void uiDestroy() {
        if (rechargePresenter != null) {
            // Disposing subscriptions stops callbacks into a destroyed screen; nulling allows the
            // getter to rebuild.
            rechargePresenter.clearDisposables();
            rechargePresenter = null;
        }
    }

    @Override
    public void resetData(List<CbRechargeData> data) {
        if (adapter != null) adapter.setItems(data, true);
        finishRefresh();
    }

    @Override
    public void resetDataError(String msg) {
        // Refresh failures show the message here as well as ending the spinner.
        showToast(msg);
        finishRefresh();
    }

    @Override
    public void loadMoreDataError(String msg) {
        showToast(msg);
        finishRefresh();
    }

    @Override
    public void addData(List<CbRechargeData> data) {
        if (adapter != null) adapter.addItems(data, true);
        finishRefresh();
    }

    /**
     * Stops whichever indicator is active, then updates the empty view from the adapter count.
     */
    private void finishRefresh() {
        if (refreshLayout.isLoading()) refreshLayout.finishLoadMore();
        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
        updateEmptyView();
    }


}
