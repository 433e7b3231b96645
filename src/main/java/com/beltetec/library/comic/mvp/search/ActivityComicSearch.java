/*
 * Collects a search keyword from typed input, a history chip or a hot-search chip, records it in
 * history and opens the results screen. initView gives both chip lists row-wrapping flexbox
 * layouts, and initViewListener then attaches adapters to those lists, so it must run after
 * initView. Two lazily created presenters report back through the view callbacks. The history
 * presenter fills the history adapter each time the screen resumes. The hot-search presenter fills
 * the hot-tag adapter at startup and whenever a change control is tapped. Every path that starts a
 * search goes through startSearch.
 */
package com.beltetec.library.comic.mvp.search;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.adapter.SearchCatalogAdapter;
import com.beltetec.library.comic.ui.base.BaseComicActivity;
import com.beltetec.library.comic.util.ComicNavigator;

import comic.qingman.request.data.cbdata.CbHotSearchData;
import comic.qingman.request.db.data.SearchHistoryData;
import comic.qingman.request.presenter.HotSearchContract;
import comic.qingman.request.presenter.HotSearchPresenter;
import comic.qingman.request.presenter.SearchContract;
import comic.qingman.request.presenter.SearchHistoryPresenter;

import java.util.List;

public class ActivityComicSearch extends BaseComicActivity implements SearchContract.SearchView ,HotSearchContract.HotSearchView{
    private EditText searchEdit;
    private RecyclerView historyList,hotTagList;
    private SearchCatalogAdapter<SearchHistoryData> historyAdapter;
    private SearchCatalogAdapter<CbHotSearchData> hotTagAdapter;
    @Override
    public int getLayoutRes() {
        return R.layout.comic_activity_search;
    }

    @Override
    public void initView(View v) {
       searchEdit= findViewById(R.id.et_search);

        historyList= findViewById(R.id.rv_history);
        historyList.setLayoutManager(new FlexboxLayoutManager(context, FlexDirection.ROW));
        hotTagList= findViewById(R.id.rv_hot_tags);
        hotTagList.setLayoutManager(new FlexboxLayoutManager(context, FlexDirection.ROW));
    }

    @Override
    public void initViewListener(View v) {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.iv_delete_history).setOnClickListener(this);
        findViewById(R.id.iv_change).setOnClickListener(this);
        findViewById(R.id.tv_change).setOnClickListener(this);
        // History chips show each record's content text; the 15 passed here matches the count
        // passed to loadHistory in onResume.
        historyAdapter=new SearchCatalogAdapter<SearchHistoryData>(context,15) {
            @Override
            public String getItemText(SearchHistoryData data) {
                return data.getContent();
            }
        };
        historyAdapter.setItemClickListener(new RecyclerListeners.ItemClickListener<SearchHistoryData>() {
            @Override
            public void onItemClick(View view, SearchHistoryData data, int position) {
                startSearch(data.getContent());
            }
        });
        historyList.setAdapter(historyAdapter);

        // Hot chips show the value of getQ, and clicking one searches for that same text, in the
        // same way as a history chip.
        hotTagAdapter=new SearchCatalogAdapter<CbHotSearchData>(context,-1) {
            @Override
            public String getItemText(CbHotSearchData data) {
                return data.getQ();
            }
        };
        hotTagAdapter.setItemClickListener(new RecyclerListeners.ItemClickListener<CbHotSearchData>() {
            @Override
            public void onItemClick(View view, CbHotSearchData data, int position) {
                startSearch(data.getQ());
            }
        });
        hotTagList.setAdapter(hotTagAdapter);
    }

    @Override
    protected View getTitleBar() {
        return findViewById(R.id.ll_bg_title);
    }

    @Override
    public void onViewClick(View v, int viewid) {
        // The text is trimmed first, so input made only of spaces counts as empty and shows a
        // toast instead of starting a search.
        if (viewid==R.id.tv_search){
            String key=searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(key)){
                showToast("请输入搜索关键字");
                return;
            }
            startSearch(key);
        }else if (viewid==R.id.iv_back){
            onBackPressed();
        }else if (viewid==R.id.iv_delete_history){
            getComicSearchPresenter().clearHistory();
        }else if (viewid==R.id.iv_change||viewid==R.id.tv_change){
            getHotSearchPresenter().loadHotSearch();
        }
    }


    /**
     * The key is handed to the history presenter before navigating, so the history reload in
     * onResume on return comes after it.
     */
    public void startSearch(String key){
        getComicSearchPresenter().addHistory(key);
        ComicNavigator.openSearchResult(context,key);
    }

    @Override
    public void doBusiness() {
        getHotSearchPresenter().loadHotSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than once at startup keeps the history list current after coming
        // back from a results screen.
        getComicSearchPresenter().loadHistory(15);
    }


    // 搜索历史
    public SearchHistoryPresenter mComicSearchPresenter;
    /**
     * The presenter is created on first use and kept, so every history call on this screen shares
     * one instance.
     */
    public SearchHistoryPresenter getComicSearchPresenter(){
        if (mComicSearchPresenter==null){
            mComicSearchPresenter=new SearchHistoryPresenter(this);
        }
       return mComicSearchPresenter;
    }

    @Override
    public void setHistoryData(List<SearchHistoryData> datas) {
        // The adapter's whole contents are replaced with the given list, not appended to.
        historyAdapter.setItems(datas,true);
    }

    @Override
    public void setHistoryDataError(Throwable throwable) {

    }

    // 热门标签
    public HotSearchPresenter mHotSearchPresenter;
    public HotSearchPresenter getHotSearchPresenter(){
        if (mHotSearchPresenter==null){
            mHotSearchPresenter=new HotSearchPresenter(this);
        }
        return mHotSearchPresenter;
    }


    /**
     * This does the same as display: both replace the hot-tag list in full.
     */
    public void getAllDatas(List<CbHotSearchData> datas) {
        hotTagAdapter.setItems(datas,true);
    }

    @Override
    public void getAllDatasError(Throwable throwable) {

    }

    @Override
    public void display(List<CbHotSearchData> datas) {
        hotTagAdapter.setItems(datas,true);
    }
}
