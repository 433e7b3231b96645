/*
 * Result screen for one keyword: it reads the keyword from the intent or saved state, shows it as
 * the title, and lists matching stories in a three-column grid with pull-to-refresh and load-more.
 * Refresh and load-more gestures call the lazily created SearchResultPresenter, which answers
 * through the ListContract.View2 methods addData, resetData and their error versions. Each answer
 * ends any running refresh or load animation, and data answers also update the no-results tip from
 * the presenter's total count. doBusiness starts the first refresh, and uiDestroy releases the
 * presenter.
 */
package com.beltetec.czklibrary.mvp.search;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.StorySearchAdapter;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.util.DensityUtil;
import com.beltetec.czklibrary.config.util.SpanUtil;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.story2.ListContract;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.view.ErrorView;
import com.beltetec.czklibrary.view.decoration.RectItemDecoration;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.beltetec.library.ui.view.AbstractErrorView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class ActivitySearchResult extends BaseMainActivity implements
        ListContract.View2<UiStoryData> {

    private SearchResultPresenter presenter;
    private String searchContent = "";
    /**
     * The presenter captures searchContent when it is built, so it must not be created before
     * loadArguments has set the keyword.
     */
    public SearchResultPresenter getPresenter() {
        if (presenter == null) {
            presenter = new SearchResultPresenter(this, searchContent);
        }
        return presenter;
    }

    @Override
    protected boolean loadArguments(Bundle savedInstanceState) {
        // Saved state takes priority over the intent so a recreated screen keeps its keyword;
        // onSaveInstanceState writes it under the same key.
        if (savedInstanceState != null) {
            searchContent = savedInstanceState.getString("INTENT_SEARCH_CONTENT");
        } else {
            searchContent = getIntent().getStringExtra("INTENT_SEARCH_CONTENT");
        }
        // A missing or empty keyword makes this return false instead of deferring to the base
        // class.
        if(TextUtils.isEmpty(searchContent)){
            return false;
        }

        return super.loadArguments(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("INTENT_SEARCH_CONTENT", searchContent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_search_result;
    }


    private StorySearchAdapter resultAdapter;
    private RecyclerView resultRecycler;
    private SmartRefreshLayout refreshLayout;
    private ErrorView errorView;
    private TextView resultTipView;
    @Override
    protected void findViews(){
        ((TextView) findViewById(R.id.tv_title)).setText(searchContent);
        errorView = findViewById(R.id.error_view);
        // Retry hides the error view and triggers a refresh, which reaches the presenter through
        // the refresh listener below.
        errorView.setOnItemClickListener(new AbstractErrorView.OnItemClickListener() {
            @Override
            public void onItemClick(AbstractErrorView errorView2,
                                    int rid, View v) {
                errorView2.hide();
                refreshLayout.autoRefresh();
            }
        });

        resultTipView = findViewById(R.id.tv_search_result);

        refreshLayout = findViewById(R.id.srf_list);
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads from scratch with reload(true); the answer comes back in
                // resetData or resetDataError.
                getPresenter().reload(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getPresenter().loadMore();
            }
        });


        resultRecycler = findViewById(R.id.rv_list);
        resultRecycler.setLayoutManager(new GridLayoutManager(context, 3));

        //间距
        int spanvalue = DensityUtil.dp2px(context, 10.0F);
        // Every cell gets 10dp on all four sides from RectItemDecoration.
        resultRecycler.addItemDecoration(new RectItemDecoration(new Rect(spanvalue,
                spanvalue, spanvalue, spanvalue)));

        resultAdapter = new StorySearchAdapter(getApplicationContext(), null, getImageLoader());
        resultAdapter.setItemClickListener(new RecyclerListeners.ItemClickListener<UiStoryData>() {
            @Override
            public void onItemClick(View v, UiStoryData data, int position) {
                // Opens the story by its id; the false flag is passed to ActivityNavigator
                // unchanged.
                ActivityNavigator.openStoryChapter(context,data.getId(),false);
            }
        });
        resultRecycler.setAdapter(resultAdapter);
    }

    @Override
    protected void setStatusBarColor(int intColor) {
        super.setStatusBarColor(intColor);
        // refreshLayout is null if this runs before findViews, so the colors are set only once it
        // exists.
        if (refreshLayout != null) {
            refreshLayout.setPrimaryColors(
                    new int[]{intColor, getResources().getColor(R.color.czk_white)});
        }
    }

    private void updateTipText(){

        int mColor = Color.parseColor("#333333");
        int nameColor =  Color.parseColor("#999999");

        AppContext.getInstance().getThemeColor();
        // The total element count from the repository's page state decides the tip: any positive
        // count hides it, while zero shows a message that wraps the keyword in quotes, all three
        // parts at 13sp.
        int s = getPresenter().getResultCount();
        int size = DensityUtil.sp2px(context, 13.0f);
        if(s>0){
            resultTipView.setVisibility(View.GONE);
        }else{
            resultTipView.setVisibility(View.VISIBLE);
            SpannableStringBuilder userName = SpanUtil.concat(
                    SpanUtil.createSpan("未搜索到\"",mColor,size),
                    SpanUtil.createSpan(searchContent,nameColor,size),
                    SpanUtil.createSpan("\"相关作品",mColor,size)
            );
            resultTipView.setText(userName);
        }
    }

    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v, int id) {
        if(id == R.id.iv_back){
            onBackPressed();
        }
    }


    @Override
    protected void doBusiness() {
        // Starts a refresh with no delay; the refresh listener then calls reload(true) for the
        // first page.
        refreshLayout.autoRefresh(0);
    }

    @Override
    protected void uiDestroy() {
        if(presenter !=null){
            presenter.clearDisposables();
            presenter = null;
        }
    }

    /**
     * Each finish call runs only for the state that is actually active, so one helper serves the
     * refresh, load-more and error paths.
     */
    private void finishRefreshAndLoad() {
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }

    }


    @Override
    public void addData(List<UiStoryData> data) {
        // Appends the next page and then re-evaluates the tip against the new total.
        resultAdapter.addItems(data,true);
        updateTipText();
        finishRefreshAndLoad();
    }

    @Override
    public void resetData(List<UiStoryData> data) {
        resultAdapter.setItems(data,true);
        updateTipText();
        finishRefreshAndLoad();
        // A successful reset hides any earlier error view.
        if(errorView!=null){
            errorView.hide();
        }
    }

    @Override
    public void resetDataError(String error) {
        // A failed reset keeps the old items and shows the no-data error; tapping it retries
        // through the listener set in findViews.
        finishRefreshAndLoad();
        if(errorView!=null){
            errorView.showError(R.string.czk_error_no_data,true);
        }
    }

    @Override
    public void loadMoreDataError(String error) {
        // A failed page load only shows the error text as a toast and leaves the list as it is.
        finishRefreshAndLoad();
        showToast(error);
    }


}
