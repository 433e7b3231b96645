/*
 * Lists the comics matching a search key in pages, with pull-to-refresh, load-more and a line
 * summarising the match count. The key comes from the intent on first start or from saved state
 * after recreation, and onSaveState writes it back. doBusiness starts an automatic refresh. The
 * refresh listener then asks the lazily created paging presenter for data, and results arrive in
 * resetDatas for a new first page or in addDatas for later pages. Each result or error ends
 * whichever refresh or load animation is running and rebuilds the summary line.
 */
package com.beltetec.library.comic.mvp.search;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.adapter.TopicListAdapter;
import com.beltetec.library.comic.ui.base.BaseComicActivity;
import com.beltetec.library.comic.util.ComicNavigator;
import com.beltetec.library.comic.util.TextFormatter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import comic.qingman.request.RequestManager;
import comic.qingman.request.presenter.ComicDetailContract;
import comic.qingman.request.presenter.ComicPagerPresenter;
import comic.qingman.request.data.uidata.ComicObjData;

import java.util.List;

/***
 * 漫画搜索结果
 *
 */
public class ActivityComicSearchResult extends BaseComicActivity implements ComicDetailContract.ComicDetailView{

    private String searchKey;
    @Override
    public int getLayoutRes() {
        return R.layout.comic_activity_search_result_list;
    }


    @Override
    public boolean initData(Bundle savedInstanceState) {
        // Saved state is preferred over the intent, so a recreated screen keeps the key it was
        // showing.
        if (savedInstanceState!=null){
            searchKey=savedInstanceState.getString("SEARCH_KEY");
        }else {
            searchKey=getIntent().getStringExtra("SEARCH_KEY");
        }
        // An empty or missing key returns false instead of passing to the base class, so no search
        // runs without a key.
        if (TextUtils.isEmpty(searchKey)){
            return false;
        }
        return super.initData(savedInstanceState);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        outState.putString("SEARCH_KEY",searchKey);
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.tv_title_name)).setText("搜索结果");
        countText= findViewById(R.id.tv_count);
        refreshLayout = findViewById(R.id.srl_refresh);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            private boolean dorefresh=true;
            @Override
            public void onLoadMore(RefreshLayout refreshTopicList) {
                getListPresenter().loadMoreComics();
            }

            @Override
            public void onRefresh(RefreshLayout refreshTopicList) {
                // The first refresh, the one started by doBusiness, passes false; every later
                // refresh passes true.
                if (dorefresh){
                    getListPresenter().refreshComics(false);
                    dorefresh=false;
                }else {
                    getListPresenter().refreshComics(true);
                }

            }
        });


        listView= findViewById(R.id.rv_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter=new TopicListAdapter(context,getHelper());
        adapter.setItemClickListener(new RecyclerListeners.ItemClickListener<ComicObjData>() {
            @Override
            public void onItemClick(View view, ComicObjData data, int position) {
                ComicNavigator.openComicDetail(context,data.getId());
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void initViewListener(View v) {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v, int viewid) {
        if (viewid==R.id.iv_back){
            onBackPressed();
        }
    }

    private RecyclerView listView;
    private TopicListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView countText;
    @Override
    public void doBusiness() {
        refreshLayout.autoRefresh();

    }

    private ComicPagerPresenter listPresenter;
    public ComicPagerPresenter getListPresenter(){
        if (listPresenter==null){
            // The presenter is bound to searchKey when created, so initData must have set the key
            // before the first refresh.
            listPresenter=new ComicPagerPresenter(this,searchKey);
        }
        return listPresenter;
    }

    @Override
    public void resetDatas(List<ComicObjData> datas) {
        adapter.setItems(datas,true);
        finishRefreshAndLoad();
        updateCountText();
    }

    @Override
    public void addDatas(List<ComicObjData> datas) {
        adapter.addItems(datas,true);
        finishRefreshAndLoad();
        updateCountText();
    }

    /**
     * Each animation is finished only if it is running, so refresh results, load-more results and
     * errors can all use this one helper.
     */
    private void finishRefreshAndLoad(){
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    private void updateCountText(){
        // toHexString of an opaque ARGB color gives eight digits, and dropping the first two
        // removes the alpha; 0xFFE91E63 becomes ffe91e63 and then e91e63 for the font color
        // attribute.
        String theme=Integer.toHexString(RequestManager.getInstance().getThemeColor()).substring(2);
        // the search key is user input and goes into HTML, so it is escaped
        String safeKey=TextUtils.htmlEncode(searchKey);
        // The number shown comes from the presenter's paging total, not the adapter size, so it
        // can exceed the rows loaded so far.
        if (adapter.getItemCount()>0){
            String text="<p size='24px'>搜索到<font color='#"+theme+"'>\"%s\"</font>相关的漫画<font color='#"+theme+"'>%d</font>部</p>";
            countText.setText(Html.fromHtml(String.format(text,safeKey,getListPresenter().getPaging().getTotalElements())));
        }else {
            // With no rows, including after a failed first load, the line says that nothing
            // matched the key.
            String text="<p size='24px'>未搜索到<font color='#"+theme+"'>\"%s\"</font>相关的漫画</p>";
            countText.setText(Html.fromHtml(String.format(text,safeKey)));
        }
    }

    @Override
    public void loadingDatasError(Throwable throwable) {
        showToast(TextFormatter.getErrorMessage(throwable));
        finishRefreshAndLoad();
        updateCountText();
    }


    @Override
    protected void setStatusBarColor(int colors) {
        super.setStatusBarColor(colors);
        refreshLayout.setPrimaryColors(new int[]{colors, Color.WHITE});
    }
}
