/*
 * Shows the stories the user has read in a two-column grid, in the order HistoryPresenter sorts
 * them. The history is loaded when the screen starts and again on each restart. Each result goes
 * to the adapter, and refreshStatus swaps the grid for an empty-state text when the adapter holds
 * nothing. Tapping a story opens its chapter screen; the collect callbacks pass a story id to the
 * adapter and show a toast or message.
 */
package com.beltetec.czklibrary.mvp.history;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.HistoryStoryAdapter;
import com.beltetec.czklibrary.config.util.DensityUtil;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.collect.CollectContract;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.view.decoration.ColumnSpacingItemDecoration;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

/**
 * 浏览记录
 */
public class ActivityReadHistory extends BaseMainActivity implements CollectContract.CollectView, HistoryContract.View2 {

    private RecyclerView recyclerView;
    private HistoryStoryAdapter adapter;
    private TextView statusText;



    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_story_history;
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.czk_title_history);
        statusText = findViewById(R.id.tv_list_status);
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        // These spacing values are in dp and converted to pixels: paddingLeft 12, hSpace 3,
        // paddingTop 13, vSpace 15. They are passed to the decoration in that order.
        int paddingTop = DensityUtil.dip2px(context, 13);
        int paddingLeft = DensityUtil.dip2px(context, 12);
        int hSpace = DensityUtil.dip2px(context, 3);
        int vSpace = DensityUtil.dip2px(context, 15);

        recyclerView.addItemDecoration(new ColumnSpacingItemDecoration(paddingLeft, hSpace, paddingTop,vSpace));


        // Starts with no items; resetData fills it once the presenter answers.
        adapter = new HistoryStoryAdapter(getApplicationContext(), null, getImageLoader());
        adapter.setItemClickListener(new RecyclerListeners.ItemClickListener<UiStoryData>() {
            @Override
            public void onItemClick(View v, UiStoryData data, int position) {
                ActivityNavigator.openStoryChapter(context,data.getId(),false);
            }
        });

        adapter.setOnCollectClickListener(new HistoryStoryAdapter.OnCollectClickListener() {
            @Override
            public void onCollectClick(View v, UiStoryData data) {
                if (assertLogin()) {
                }
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initComponents() {
        this.findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v, int viewId) {
        if (viewId == R.id.iv_back) {
            onBackPressed();
        }
    }
    @Override
    protected void doBusiness() {
        // onRestart repeats this load, so the list is read again from the database each time the
        // screen comes back to the front.
        getPresenter().loadHistory();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getPresenter().loadHistory();

    }

    @Override
    protected void uiDestroy() {
        // Dropping the presenter after clearing its disposables means a load started after this
        // creates a new one.
        if (presenter != null) {
            presenter.clearDisposables();
            presenter = null;
        }
    }

    private HistoryPresenter presenter;

    private HistoryPresenter getPresenter() {
        if (presenter == null) {
            presenter = new HistoryPresenter(this);
        }
        return presenter;
    }

    @Override
    public void loadError(String msg) {
        // refreshStatus runs after errors too. A failed first load, with the adapter still empty,
        // therefore shows the empty-history text.
        showMessage(msg);
        refreshStatus();
    }

    @Override
    public void resetData(List<UiStoryData> list) {
        // Each load's list goes to the adapter, then visibility is re-checked against the
        // adapter's count.
        adapter.setItems(list, true);
        refreshStatus();
    }

    public void refreshStatus(){
        // The choice is made by the adapter's count, not by any list passed in, so it also covers
        // the error path where no list arrives.
        if (adapter.getItemCount() == 0) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.czk_history_empty);
            recyclerView.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void collectOk(String storyId) {
        showToast(R.string.czk_collect_ok);
        // Collect and cancel results hand the story id to the adapter instead of reloading the
        // whole history.
        adapter.notifyStoryChanged(storyId);
    }

    @Override
    public void collectError(String msg) {
        showMessage(msg);
    }

    @Override
    public void cancelCollectOk(String storyId) {
        showToast(R.string.czk_cancel_collect_ok);
        adapter.notifyStoryChanged(storyId);
    }

    @Override
    public void cancelCollectError(String msg) {
        showMessage(msg);
    }
}
