/*
 * Shows the picture results for a search term in a paged two-column grid. The term is wrapped in
 * one cached UiTopicItemData (id and name set to the term, from_type 2). The same object feeds
 * both PicGroupPresenter and the image browser opened from a tapped picture. The presenter answers
 * through resetDatas, addDatas or loadingError, and each of them ends in updateEmptyView, which
 * swaps the grid for an explanatory empty text when nothing is loaded. Reaching the bottom
 * requests the next page, and onDestroy releases the presenter.
 */
package com.prisavia.haoduo.mvp.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prisavia.haoduo.adapter.NewPicAdapter;
import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.mvp.picgroupimages.PicGroupContracts;
import com.prisavia.haoduo.mvp.picgroupimages.PicGroupPresenter;
import com.prisavia.haoduo.ui.fragment.base.BaseFragment;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.beltetec.czklibrary.view.decoration.GridSpacingItemDecoration;
import com.beltetec.lib.net.NetworkMonitor;
import com.beltetec.lib.recycleview.LoadRecycleView;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

import lon.ei.acncb.R;

public class SearchPicFragment extends BaseFragment implements
        PicGroupContracts.PagedPicGroupView<UiPicItemData>, LoadRecycleView.LoadingListener {

    /**
     * 获取Fragment
     */
    public static SearchPicFragment newInstance(String searchContent) {
        SearchPicFragment fragment = new SearchPicFragment();
        Bundle bundle = new Bundle();
        // The term is kept in the fragment arguments, which getSearchContent reads back. Instances
        // must therefore come from this factory.
        bundle.putString("ACTIVITY_SEARCH_CONTENT", searchContent);
        fragment.setArguments(bundle);
        return fragment;
    }


    private PicGroupPresenter presenter;

    private NewPicAdapter adapter;
    private LoadRecycleView recyclerView;
    private TextView emptyView;


    @Override
    public void initView(View rootView) {

        emptyView = rootView.findViewById(R.id.tv_adapter_result);
        recyclerView = rootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 4, 0, 4));
        recyclerView.setLoadingListener(this);

        adapter = new NewPicAdapter(getContext(), null, getImageLoader());
        adapter.setOnItemClickListener(new RecyclerListeners.ItemClickListener<UiPicItemData>() {
            @Override
            public void onItemClick(View v, UiPicItemData uiPicItemData, int position) {
                // A tap and a long press both open the browser at the tapped picture's id within
                // the same search item; they differ only in the navigator method used.
                ActivityNavigator.openImageBrowserByMode(getActivity(),
                        getTopicItem(),
                        uiPicItemData.getId());
            }
        });
        adapter.setItemLongClickListener(new RecyclerListeners.ItemLongClickListener<UiPicItemData>() {
            @Override
            public boolean onItemLongClick(View v, UiPicItemData uiPicItemData, int position) {
                ActivityNavigator.openImageBrowserByConfigReversed(getActivity(),
                        getTopicItem(),
                        uiPicItemData.getId());
                // Returning true marks the long press as handled.
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private UiTopicItemData topicItem;

    /**
     * Built once and cached, so the presenter and every browser launch share one item for this
     * term.
     */
    private UiTopicItemData getTopicItem() {
        if (topicItem == null) {
            topicItem = new UiTopicItemData();
            String searchContent = this.getSearchContent();
            topicItem.setId(searchContent);
            topicItem.setStr_name(searchContent);
            topicItem.setFrom_type(2);
        }
        return topicItem;
    }

    /*获取搜索的内容*/
    protected String getSearchContent() {
        String searchContent = getArguments().getString("ACTIVITY_SEARCH_CONTENT");
        // A missing or empty term falls back to the default term "动漫".
        return TextUtils.isEmpty(searchContent) ? "动漫" : searchContent;
    }

    @Override
    public void doBusiness() {
        // refresh starts the first page; results come back through resetDatas.
        getPresenter().refresh(false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.new_layout_list_more;
    }

    public PicGroupPresenter getPresenter() {
        if (presenter == null) {
            // Created on first use with the search item, which also builds that item if needed.
            presenter = new PicGroupPresenter(this, getTopicItem());
        }
        return presenter;
    }

    @Override
    public void onDestroy() {
        // Guarded so that a fragment destroyed before any load does not create a presenter just to
        // release it.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTop(RecyclerView recyclerView) {

    }

    @Override
    public void onBottom(RecyclerView recyclerView) {
        // Each scroll to the bottom asks the presenter for the next page.
        getPresenter().loadMore();
    }

    /*收到数据后，更新view～～*/
    private void updateEmptyView() {
        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // With no results the text tells apart a lost connection from a search that really
            // found nothing.
            if (!NetworkMonitor.getInstance().isConnected()) {
                emptyView.setText(R.string.network_disconnect);
            } else {
                emptyView.setText("暂无搜索的图片结果！");
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetDatas(List<UiPicItemData> items) {
        // A refresh replaces all pictures, while addDatas appends a page to the ones already
        // shown.
        adapter.setData(items, true);
        updateEmptyView();
    }

    @Override
    public void addDatas(List<UiPicItemData> items) {
        adapter.addItems(items, true);
        updateEmptyView();
    }

    @Override
    public void loadingError(int defaultMsgId, String errorMessage) {
        // The error message is not shown; the grid is kept as is, and only the empty-text
        // visibility is recomputed, so an error on an empty grid shows the empty text.
        updateEmptyView();
    }
}
