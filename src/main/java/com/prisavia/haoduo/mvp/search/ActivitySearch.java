/*
 * Runs the search entry page: a text box, recent-history chips and hot-tag chips, both chip lists
 * wrapping across rows through FlexboxLayoutManager. Every way of starting a search (typed text, a
 * history chip, a hot-tag chip) goes through search(). search() records the term via the presenter
 * and then opens the result page. loadData asks the presenter for history (limit 20) and hot tags,
 * and the presenter answers through resetHistoryData and resetHotData. The presenter is created
 * lazily and released in release().
 */
package com.prisavia.haoduo.mvp.search;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prisavia.haoduo.adapter.SearchContentAdapter;
import com.prisavia.haoduo.data.cbentity.CbHotTagData;
import com.prisavia.haoduo.db.data.SearchHistoryData;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

import lon.ei.acncb.R;

/**
 * 搜索页面
 */

public class ActivitySearch extends BaseMainActivity implements SearchContract.SearchView {

    private EditText searchInput;
    private RecyclerView historyList;
    private RecyclerView hotTagList;
    private SearchContentAdapter<SearchHistoryData> historyAdapter;
    private SearchContentAdapter<CbHotTagData> hotTagAdapter;
    /**
     * Created on demand by getPresenter. It is set back to null in release().
     */
    private SearchPresenter presenter;


    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_search;
    }

    @Override
    protected View getTitleBarView() {
        return findViewById(R.id.ll_bg_title);
    }

    @Override
    protected void initViews() {
        searchInput = findViewById(R.id.et_search);
        historyList = findViewById(R.id.rv_history);
        historyList.setLayoutManager(new FlexboxLayoutManager(activity, FlexDirection.ROW));
        hotTagList = findViewById(R.id.rv_hot_tags);
        hotTagList.setLayoutManager(new FlexboxLayoutManager(activity, FlexDirection.ROW));
    }

    @Override
    protected void initListeners() {
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        this.findViewById(R.id.iv_delete_history).setOnClickListener(this);
        this.findViewById(R.id.tv_search).setOnClickListener(this);
        this.findViewById(R.id.iv_change).setOnClickListener(this);
        this.findViewById(R.id.tv_change).setOnClickListener(this);

        // The getText override supplies each chip's label; history chips show the stored search
        // text.
        historyAdapter = new SearchContentAdapter<SearchHistoryData>(activity, 20) {
            @Override
            public String getText(SearchHistoryData searchHistoryData) {
                return searchHistoryData.getContent();
            }
        };
        historyAdapter.setItemClickListener(new RecyclerListeners.ItemClickListener<SearchHistoryData>() {
            @Override
            public void onItemClick(View v, SearchHistoryData searchHistoryData, int position) {
                // Rerunning a past search also adds it to history again through search().
                search(searchHistoryData.getContent());
            }
        });
        historyList.setAdapter(historyAdapter);

        // Hot-tag chips are labelled with the tag string, and tapping one searches for that
        // string.
        hotTagAdapter = new SearchContentAdapter<CbHotTagData>(activity, 10) {
            @Override
            public String getText(CbHotTagData cbHotTagData) {
                return cbHotTagData.getStr_tag();
            }
        };
        hotTagAdapter.setItemClickListener(new RecyclerListeners.ItemClickListener<CbHotTagData>() {
            @Override
            public void onItemClick(View v, CbHotTagData cbHotTagData, int position) {
                search(cbHotTagData.getStr_tag());
            }
        });
        hotTagList.setAdapter(hotTagAdapter);
    }

    @Override
    protected void handleClick(View v, int id) {
        if (id == R.id.iv_back) {//返回
            onBackPressed();
        } else if (id == R.id.iv_delete_history) {//清除搜索历史
            clearHistory();
        } else if (id == R.id.tv_search) {//提交搜索
            submitSearch();
        } else if (id == R.id.iv_change || id == R.id.tv_change) {//换一批
            changeHotTags();
        }
    }

    private void changeHotTags() {
        // Reports the named click event before asking the presenter for a new batch of hot tags.
        BaiduHelper.reportEvent(activity,
                "click_change_recommend_label", "更换推荐的搜索标签");
        getPresenter().refreshHotTags();
    }

    private void submitSearch() {
        // Trimming means whitespace-only input, for example "   ", becomes empty and is rejected
        // with a message instead of being searched.
        String sSearch = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(sSearch)) {
            showMessage("搜索内容不能为空");
        } else {
            search(sSearch);
        }
    }

    /**
     * History is written before navigation, so the term is recorded even if the result page never
     * loads.
     */
    private void search(String content) {
        getPresenter().addHistory(content);
        ActivityNavigator.openSearchResult(activity, content);
    }

    private void clearHistory() {
        // Reports the named click event, then lets the presenter clear the stored history.
        BaiduHelper.reportEvent(activity,
                "click_clear_search_history", "清除搜索历史");
        getPresenter().clearHistory();
    }

    @Override
    protected void loadData() {
        getPresenter().loadHistory(20);
        getPresenter().loadHotTags(false);
    }

    @Override
    protected void release() {
        // The null check makes a second release harmless. Clearing the field means a later
        // getPresenter builds a fresh presenter.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void resetHistoryData(List<SearchHistoryData> data) {
        // Both lists are replaced wholesale with whatever the presenter sends.
        historyAdapter.setItems(data, true);
    }

    @Override
    public void resetHotData(List<CbHotTagData> data) {
        hotTagAdapter.setItems(data, true);
    }

    @Override
    public void resetHotDataError(String message) {
    }


    public SearchPresenter getPresenter() {
        if (presenter == null) {
            presenter = new SearchPresenter(this);
        }
        return presenter;
    }
}
