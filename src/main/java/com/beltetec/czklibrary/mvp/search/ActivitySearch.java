/*
 * Search entry screen: a text box plus two wrapping tag lists, one for past searches and one for
 * hot searches. Both lists are backed by a lazily created SearchRecordPresenter that reports back
 * through SearchContract.View2. Typed text and tapped tags both go through searchKeyword, which
 * records the keyword via the presenter and then opens the result screen. History is reloaded on
 * every onResume, and hot searches are loaded once in doBusiness. The presenter pushes lists into
 * the adapters through resetHistory and resetHotSearchDatas, and uiDestroy releases it so its
 * pending callbacks stop reaching this screen.
 */
package com.beltetec.czklibrary.mvp.search;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.TextContentAdapter;
import com.beltetec.czklibrary.data.config.CbSearchData;
import com.beltetec.czklibrary.data.uidata.SearchHistoryData;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.view.filter.TextLengthFilter;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.beltetec.library.ui.util.DimenUtil;

import java.util.List;

public class ActivitySearch extends BaseMainActivity implements
        SearchContract.View2 {

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_search;
    }

    @Override
    protected View getTitleBarView() {
        return findViewById(R.id.ll_bg_title);
    }

    EditText searchEdit;
    RecyclerView historyRecycler;
    RecyclerView recommendRecycler;

    @Override
    protected void findViews() {
         // Input is capped with a TextLengthFilter of 30; setFilters replaces any filters the
         // field had before.
         searchEdit = findViewById(R.id.et_search);
         //限制长度
        searchEdit.setFilters(new InputFilter[] {
                new TextLengthFilter(30)
        });

         historyRecycler = findViewById(R.id.rv_history);
         recommendRecycler = findViewById(R.id.rv_recommend);
        // One decoration instance is shared by both lists: every tag gets 15dp of space to its
        // right and below it, and none on the left or top.
        final int spacing = DimenUtil.dp2px(context, 15.0F);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                outRect.right = spacing;
                outRect.bottom = spacing;
            }
        };

        // Row direction with FLEX_START lays tags left to right and wraps them onto new lines;
        // each list needs its own manager instance.
        FlexboxLayoutManager flexboxLayoutManager1=  new FlexboxLayoutManager(context);
        flexboxLayoutManager1.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager1.setJustifyContent(JustifyContent.FLEX_START);
        historyRecycler.setLayoutManager(flexboxLayoutManager1);
        historyRecycler.addItemDecoration(itemDecoration);

        FlexboxLayoutManager flexboxLayoutManager2=  new FlexboxLayoutManager(context);
        flexboxLayoutManager2.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager2.setJustifyContent(JustifyContent.FLEX_START);
        recommendRecycler.setLayoutManager(flexboxLayoutManager2);
        recommendRecycler.addItemDecoration(itemDecoration);


        // Both adapters start with no items and are filled later by the presenter; only the
        // history adapter overrides the item layout.
        historyAdapter = new TextContentAdapter<SearchHistoryData>(getApplicationContext(),null) {
            @Override
            public int getLayoutId() {
                return R.layout.czk_item_text_search;
            }
        };
        historyAdapter.setItemClickListener(new RecyclerListeners.ItemClickListener<SearchHistoryData>() {
            @Override
            public void onItemClick(View v, SearchHistoryData data, int position) {
                // A tapped tag is searched exactly like typed input, so it is recorded in history
                // again.
                searchKeyword(data.getContent());
            }
        });
        historyRecycler.setAdapter(historyAdapter);


        hotSearchAdapter = new TextContentAdapter<CbSearchData>(getApplicationContext(),null);
        hotSearchAdapter.setItemClickListener(new RecyclerListeners.ItemClickListener<CbSearchData>() {
            @Override
            public void onItemClick(View v, CbSearchData data, int position) {
                searchKeyword(data.getContent());
            }
        });
        recommendRecycler.setAdapter(hotSearchAdapter);

    }

    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_clear_history).setOnClickListener(this);

        // Returns true only for the keyboard's search action, marking it handled; any other action
        // returns false and keeps its default behaviour.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    hideKeyboard();
                    //搜索功能
                    searchInputText();
                    flag = true;
                }
                return flag;
            }
        });
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        //隐藏键盘
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    protected void onViewClick(View v, int id) {
       if(id == R.id.tv_search){
           hideKeyboard();
           searchInputText();
       }else if(id == R.id.iv_back){
           onBackPressed();
       }else if(id == R.id.tv_clear_history){
           clearHistory();
       }
    }

    TextContentAdapter<SearchHistoryData> historyAdapter;
    TextContentAdapter<CbSearchData> hotSearchAdapter;

    /**
     * Created on first use and released in uiDestroy; a call after release builds a fresh
     * presenter.
     */
    private SearchRecordPresenter searchRecordPresenter;
    public SearchRecordPresenter getSearchRecordPresenter(){
        if(searchRecordPresenter == null){
            searchRecordPresenter = new SearchRecordPresenter(this);
        }
        return searchRecordPresenter;
    }


    /**
     * Number of history entries requested, used both for the onResume load and for the reload
     * after each saved search.
     */
    private int pageSize = 15;
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list when the user comes back from the result screen, after
        // the new keyword has been saved.
        getSearchRecordPresenter().loadHistory(pageSize);

    }
    //清空历史记录
    private void clearHistory() {
        getSearchRecordPresenter().clearHistory();
    }

    //输入框搜索
    private void searchInputText(){
        // Trimming turns input made only of spaces into an empty string, which searchKeyword
        // rejects.
        String name = searchEdit.getText().toString().trim();
        searchKeyword(name);
    }


    //进行搜索，跳转到搜索页面
    private void searchKeyword(String str){
        // Empty text shows a toast and stops here, so nothing is saved and no result screen opens.
        if(TextUtils.isEmpty(str)){
            showToast(R.string.czk_search_content_empty);
            return;
        }
        //add to search Record
        getSearchRecordPresenter().search(str,pageSize);

        //open Search Result
        ActivityNavigator.openSearchResult(context,str);
    }

    @Override
    protected void doBusiness() {
        //设置热搜信息
        refreshHotSearch();
    }

    @Override
    protected void uiDestroy() {
        // Clearing the presenter's disposables also drops its view reference, and nulling the
        // field lets a new presenter be built if needed.
        if(searchRecordPresenter !=null){
            searchRecordPresenter.clearDisposables();
            searchRecordPresenter = null;
        }
    }


    @Override
    public void loadError(String error) {

    }


    @Override
    public void resetHistory(List<SearchHistoryData> list) {
        // Both reset methods replace the whole adapter content with the presenter's list; the null
        // check covers a callback arriving before findViews created the adapter.
        if (historyAdapter != null) {
            historyAdapter.setItems(list, true);
        }
    }

    @Override
    public void resetHotSearchDatas(List<CbSearchData> list) {
        if (hotSearchAdapter != null) {
            hotSearchAdapter.setItems(list, true);
        }
    }




    public void refreshHotSearch() {
      // false is passed as the presenter's loadNet flag to CatalogCache.loadSearchData.
      getSearchRecordPresenter().loadHotSearch(false);
    }

}
