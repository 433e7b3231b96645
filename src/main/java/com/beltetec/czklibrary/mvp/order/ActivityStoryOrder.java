/*
 * Lists the stories the logged-in user has order records for and lets an item's order button
 * change that record. OrderPresenter, created on first use, loads the entries. resetOrderData
 * fills the adapter, and updateEmptyState then shows or hides the error view from the adapter's
 * item count. Tapping an order button writes the change and reloads the list, and tapping the
 * error view retries the load.
 */
package com.beltetec.czklibrary.mvp.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.StoryOrderAdapter;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.view.ErrorView;
import com.beltetec.library.ui.view.AbstractErrorView;

import java.util.List;

public class ActivityStoryOrder extends BaseMainActivity implements OrderContract.View2 {

    RecyclerView recyclerView;
    ErrorView errorView;
    private OrderPresenter orderPresenter;
    StoryOrderAdapter storyAdapter;

    /**
     * Lazily created so the listeners below and doBusiness share one presenter.
     */
    public OrderPresenter getOrderPresenter() {
        if (orderPresenter == null) {
            orderPresenter = new OrderPresenter(this);
        }
        return orderPresenter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_story_order;
    }

    @Override
    protected void findViews() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.czk_auto_order);

        errorView = findViewById(R.id.error_view);
        // The error view is hidden before reloading; if the list comes back empty,
        // updateEmptyState shows it again.
        errorView.setOnItemClickListener(new AbstractErrorView.OnItemClickListener() {
            @Override
            public void onItemClick(AbstractErrorView view, int position, View v) {
                view.hide();
                getOrderPresenter().loadOrderedStories(getLoginUserId());
            }
        });

        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));

        // The adapter starts with no items; they arrive through resetOrderData.
        storyAdapter = new StoryOrderAdapter(context, null, getImageLoader());
        storyAdapter.setOrderListener(new StoryOrderAdapter.OnOrderClickListener() {
            @Override
            public void onOrderClick(UiStoryData uiStoryData) {
                // Passing true makes the presenter reload the ordered list right after writing the
                // change.
                getOrderPresenter().orderStory(getLoginUserId(),uiStoryData.getId(), true);
            }
        });
        recyclerView.setAdapter(storyAdapter);
    }

    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v, int vId) {
        if (vId == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    protected void doBusiness() {
        getOrderPresenter().loadOrderedStories(getLoginUserId());
    }


    @Override
    protected void uiDestroy() {

    }

    @Override
    public void resetOrderData(List<UiStoryData> data) {
        if (storyAdapter != null) {
            storyAdapter.setItems(data, true);
        }
        updateEmptyState();
    }

    public void resetOrderDataError(String error) {
        updateEmptyState();
    }

    /**
     * Needs findViews to have run, since it reads storyAdapter and errorView. Example: zero items
     * shows the fixed empty-list message, and three items hide the error view.
     */
    private void updateEmptyState() {
        int count = storyAdapter.getItemCount();
        if (count == 0) {
            errorView.showMessage("暂无自动订阅作品", false);
        } else {
            errorView.hide();
        }
    }

}
