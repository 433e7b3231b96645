/*
 * Shows topic groups as row-wrapping chips and opens the list for whichever child topic is tapped.
 * doBusiness asks a lazily made presenter to load the topics, and the presenter answers through
 * resetDatas, which rebuilds the adapter group by group. The back icon closes the screen, and both
 * search controls open the keyword search screen.
 */
package com.beltetec.library.comic.mvp.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.beltetec.lib.recycleview.adapter.ItemListeners;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.adapter.SearchCatalogAdapter2;
import com.beltetec.library.comic.ui.base.BaseComicActivity;
import com.beltetec.library.comic.util.ComicNavigator;

import comic.qingman.request.data.cbdata.CbTopicData;
import comic.qingman.request.data.uidata.TopicChildListData;
import comic.qingman.request.presenter.TopicContract2;
import comic.qingman.request.presenter.TopicPresenter2;

import java.util.List;

public class ActivityComicSearchCatalog extends BaseComicActivity implements TopicContract2.TopicView {
    private RecyclerView listView;
    private SearchCatalogAdapter2 adapter;


    @Override
    public int getLayoutRes() {
        return R.layout.comic_activity_search_catalog;
    }

    @Override
    public void initView(View v) {
        listView = findViewById(R.id.rv_list);
        listView.setLayoutManager(new FlexboxLayoutManager(context, FlexDirection.ROW));
    }

    @Override
    protected View getTitleBar() {
        return findViewById(R.id.ll_bg_title);
    }

    @Override
    public void initViewListener(View v) {
        // Only child clicks navigate; tapping a group header does nothing.
        adapter = new SearchCatalogAdapter2(context);
        adapter.setOnItemClickListener(new ItemListeners.DualItemClickListener<CbTopicData, CbTopicData>() {
            @Override
            public void onGroupClick(View view, int position, CbTopicData cbData) {

            }

            @Override
            public void onChildClick(View view, int position, CbTopicData cbData, CbTopicData childData) {
                ComicNavigator.openTopic(context, childData);
            }
        });
        listView.setAdapter(adapter);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_search_et).setOnClickListener(this);
    }


    @Override
    public void onViewClick(View v, int viewid) {
        if (viewid == R.id.iv_back) {
            onBackPressed();
        } else if (viewid == R.id.tv_search || viewid == R.id.tv_search_et) {
            ComicNavigator.openSearch(context);
        }
    }

    @Override
    public void doBusiness() {
        getPresenter().loadTopics(false);
    }


    private TopicPresenter2 presenter;

    /**
     * The presenter is seeded with two fixed topic records, each built from an id string and a
     * label, before its first load.
     */
    public TopicPresenter2 getPresenter() {
        if (presenter == null) {
            CbTopicData hotsearch = new CbTopicData("2", "最新");
            CbTopicData history = new CbTopicData("1", "题材");
            presenter = new TopicPresenter2(this, hotsearch, history);
        }
        return presenter;
    }

    @Override
    public void resetDatas(List<TopicChildListData> datas) {
        // Clearing first means each load replaces the groups rather than appending to them; an
        // empty list leaves the grid empty but still runs finishAdd and the redraw.
        adapter.clearDatas();
        for (TopicChildListData data : datas) {
            adapter.addTopic(data.getTopicData(), data.getDataList(), true, false);
        }
        // finishAdd runs once after all groups are added, then notifyDataSetChanged redraws the
        // whole list.
        adapter.finishAdd();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void resetDatasError(Throwable throwable) {

    }

}
