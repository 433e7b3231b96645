/*
 * Shows a paged list of author income records for one income type, read from saved state or the
 * launching intent. findViews wires the error view, the list and the refresh layout, whose refresh
 * and load-more gestures call the presenter's reload and loadMore. doBusiness starts an automatic
 * refresh, so the first load takes the same path as a pull. The presenter answers through the
 * View2 callbacks, and each callback ends in finishRefresh, which stops the spinner and shows or
 * hides the empty view. The presenter is created on first use and is dropped in uiDestroy.
 */
package com.beltetec.czklibrary.mvp.author;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.AuthorIncomeAdapter;
import com.beltetec.czklibrary.data.author.UiAuthorIncomeData;
import com.beltetec.czklibrary.data.uidata.IncomeTypeData;
import com.beltetec.czklibrary.mvp.story2.ListContract;
import com.beltetec.czklibrary.mvp.author5.IncomeListPresenter;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.view.ErrorView;
import com.beltetec.library.ui.view.AbstractErrorView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.util.List;

public class ActivityAuthorIncomeRecord extends BaseMainActivity implements ListContract.View2<UiAuthorIncomeData> {
    private IncomeTypeData incomeType;

    @Override
    protected boolean loadArguments(Bundle bundle) {

        // A saved bundle takes precedence over the intent, so a recreated activity uses the type
        // written by saveArguments.
        if (bundle != null) {
            incomeType = (IncomeTypeData) bundle.getSerializable("INTENT_USER_INCOME_RECORD_TYPE");
        } else {
            incomeType = (IncomeTypeData) getIntent()
                    .getSerializableExtra("INTENT_USER_INCOME_RECORD_TYPE");
        }
        // A missing type returns false at once and the base class check is never consulted.
        return incomeType == null ? false : super.loadArguments(bundle);
    }

    @Override
    protected void saveArguments(Bundle outState) {
        super.saveArguments(outState);
        // Uses the same key that loadArguments reads, so the type survives activity recreation.
        outState.putSerializable("INTENT_USER_INCOME_RECORD_TYPE", incomeType);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_author_income_record;
    }

    /**
     * Dereferences incomeType.title, so this relies on loadArguments having found a type.
     */
    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(incomeType.title);
        errorView = findViewById(R.id.error_view);
        errorView.setOnItemClickListener(new AbstractErrorView.OnItemClickListener() {
            @Override
            public void onItemClick(AbstractErrorView errorView, int position, View view) {
                // Hiding first and then calling autoRefresh routes the retry through the onRefresh
                // listener below.
                errorView.hide();
                refreshLayout.autoRefresh();
            }
        });

        incomeRecordList = findViewById(R.id.lrv_income_record);
        incomeRecordList.setLayoutManager(new LinearLayoutManager(context));
        // Starts with no items; resetData and addData fill it.
        adapter = new AuthorIncomeAdapter(context, null);
        incomeRecordList.setAdapter(adapter);

        refreshLayout = findViewById(R.id.srl_refresh);
        // The cast picks the refresh/load-more listener overload
        refreshLayout.setOnRefreshLoadMoreListener(new SimpleMultiListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getIncomePresenter().loadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getIncomePresenter().reload(true);
            }
        });
    }

    private void updateEmptyView() {
        // Runs after every load, failed ones included, so an empty list always ends on the no-data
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
        // The refresh layout is null if this runs before findViews, so the header colors are only
        // set once it exists.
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
        refreshLayout.autoRefresh();
    }

    private RecyclerView incomeRecordList;
    private SmartRefreshLayout refreshLayout;
    private AuthorIncomeAdapter adapter;

    private IncomeListPresenter incomePresenter;
    private ErrorView errorView;

    /**
     * Built on first use so that incomeType is already loaded, and rebuilt if uiDestroy has
     * cleared it.
     */
    public IncomeListPresenter getIncomePresenter() {
        if (incomePresenter == null)
            incomePresenter = new IncomeListPresenter(this, incomeType);
        return incomePresenter;
    }

    @Override
    protected void uiDestroy() {
        if (incomePresenter != null) {
            // Disposing the subscriptions keeps late results from reaching a destroyed screen;
            // nulling the field lets the getter build a new presenter.
            incomePresenter.clearDisposables();
            incomePresenter = null;
        }
    }

    @Override
    public void resetData(List<UiAuthorIncomeData> data) {
        if (adapter != null) adapter.setItems(data, true);
        finishRefresh();
    }

    @Override
    public void resetDataError(String msg) {
        // Shows no message, unlike a load-more failure; the user only sees the empty view if the
        // list has no items.
        finishRefresh();
    }

    @Override
    public void loadMoreDataError(String msg) {
        showToast(msg);
        finishRefresh();
    }

    @Override
    public void addData(List<UiAuthorIncomeData> data) {
        if (adapter != null) adapter.addItems(data, true);
        finishRefresh();
    }


    /**
     * Stops whichever indicator is running, then re-evaluates the empty view against the adapter's
     * new count.
     */
    private void finishRefresh() {
        if (refreshLayout.isLoading()) refreshLayout.finishLoadMore();
        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
        updateEmptyView();
    }


}
