/*
 * Shows a paged, refreshable list of comics for one topic and opens a comic's detail page when a
 * row is tapped. The topic arrives as a parcelable from the intent or from saved state,
 * onSaveState writes it back, and its name becomes the title. doBusiness starts an automatic
 * refresh, and the listener asks the lazily built list presenter to refresh or to load more.
 * resetDatas or addDatas then place the results and end the running animation.
 */
package com.beltetec.library.comic.mvp.topic;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import comic.qingman.request.presenter.ComicListContract;
import comic.qingman.request.presenter.ComicListPresenter;
import comic.qingman.request.data.cbdata.CbTopicData;
import comic.qingman.request.data.uidata.ComicObjData;

import java.util.List;

/***
 * 简单的刷新列表-topic
 *
 */
public class ActivityComicTopic extends BaseComicActivity implements  ComicListContract.ComicListView{

    private CbTopicData topic;
    @Override
    public int getLayoutRes() {
        return R.layout.comic_activity_refresh_list;
    }

    @Override
    public boolean initData(Bundle savedInstanceState) {
        if (savedInstanceState!=null){
            topic= savedInstanceState.getParcelable("TOPIC_DATA");
        }else {
            topic= getIntent().getParcelableExtra("TOPIC_DATA");
        }
        // Without a topic the method returns false before the base setup, and initView and
        // getListPresenter both dereference topic.
        if (topic==null){
            return false;
        }
        return super.initData(savedInstanceState);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        outState.putParcelable("TOPIC_DATA",topic);
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.tv_title_name)).setText(topic.getName());
        refreshLayout = findViewById(R.id.srl_refresh);
        // The list ignores touches while a refresh or load is in progress, so rows cannot be
        // tapped while their data may be swapped.
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            private boolean dorefresh=true;
            @Override
            public void onLoadMore(RefreshLayout refreshTopicList) {
                getListPresenter().loadMoreComics();
            }

            @Override
            public void onRefresh(RefreshLayout refreshTopicList) {
                // The refresh started by doBusiness passes false once; every pull-down after it
                // passes true.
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
    @Override
    public void doBusiness() {
        refreshLayout.autoRefresh();

    }

    private ComicListPresenter listPresenter;
    public ComicListPresenter getListPresenter(){
        if (listPresenter==null){
            // The topic id is converted to a string for the presenter, which then stays tied to
            // this topic for the activity's life.
            listPresenter=new ComicListPresenter(this, String.valueOf(topic.getId()));
        }
        return listPresenter;
    }

    @Override
    public void resetDatas(List<ComicObjData> datas) {
        // A refresh replaces the full list, while addDatas appends the next page.
        adapter.setItems(datas,true);
        finishRefreshAndLoad();
    }

    @Override
    public void addDatas(List<ComicObjData> datas) {
        adapter.addItems(datas,true);
        finishRefreshAndLoad();
    }

    /**
     * Each animation is finished only if it is running, so results and errors can all call this
     * whatever started the request.
     */
    private void finishRefreshAndLoad(){
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void loadingDatasError(Throwable throwable) {
        // An error shows a message built from the throwable and stops the spinner, leaving any
        // rows already shown untouched.
        showToast(TextFormatter.getErrorMessage(throwable));
        finishRefreshAndLoad();
    }

    @Override
    protected void setStatusBarColor(int colors) {
        super.setStatusBarColor(colors);
        refreshLayout.setPrimaryColors(new int[]{colors, Color.WHITE});
    }
}
