/*
 * Shows the picture-group results for a search term as a paged two-column grid of topic cards.
 * SearchTopicPresenter is keyed by the term. doBusiness shows a loading indicator and starts the
 * first page. Every presenter callback (resetDatas, addDatas, loadingError) ends in
 * updateEmptyView, which hides that indicator and swaps the grid for an empty text when nothing is
 * loaded. Tapping a card opens that picture group. Reaching the bottom loads the next page.
 */
package com.prisavia.haoduo.mvp.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prisavia.haoduo.adapter.TopicCardAdapter;
import com.prisavia.haoduo.data.ErrorMessages;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.mvp.presenter.list.KeyedListContract;
import com.prisavia.haoduo.ui.fragment.base.BaseFragment;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.beltetec.czklibrary.view.decoration.GridSpacingItemDecoration;
import com.beltetec.lib.recycleview.LoadRecycleView;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

import lon.ei.acncb.R;

public class SearchTopicFragment extends BaseFragment implements
        KeyedListContract.KeyedListView, LoadRecycleView.LoadingListener {


    /**
     * 获取Fragment
     */
    public static SearchTopicFragment newInstance(String searchContent) {
        SearchTopicFragment fragment = new SearchTopicFragment();
        Bundle bundle = new Bundle();
        // getSearchContent reads this argument, so instances must come from this factory.
        bundle.putString("ACTIVITY_SEARCH_CONTENT", searchContent);
        fragment.setArguments(bundle);
        return fragment;
    }

    SearchTopicPresenter presenter;

    private TopicCardAdapter adapter;
    private LoadRecycleView recyclerView;
    private TextView emptyView;

    @Override
    public void initView(View rootView) {
        emptyView = rootView.findViewById(R.id.tv_adapter_result);
        recyclerView = rootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 4, 0, 4));
        recyclerView.setLoadingListener(this);
        adapter = new TopicCardAdapter(getContext(), null, getImageLoader());
        adapter.setItemClickListener(new RecyclerListeners.ItemClickListener<UiTopicItemData>() {
            @Override
            public void onItemClick(View v, UiTopicItemData item, int position) {
                ActivityNavigator.openPicGroupBySortId(getActivity(), item);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /*获取搜索的内容*/
    protected String getSearchContent() {
        String searchContent = getArguments().getString("ACTIVITY_SEARCH_CONTENT");
        // A missing or empty term falls back to the default term "动漫".
        return TextUtils.isEmpty(searchContent) ? "动漫" : searchContent;
    }

    @Override
    public void doBusiness() {
        // The indicator is shown before the request. updateEmptyView hides it whatever the
        // outcome.
        showLoading(true);
        getPresenter().refresh(false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.new_layout_list_more;
    }

    @Override
    public void onTop(RecyclerView recyclerView) {

    }

    @Override
    public void onBottom(RecyclerView recyclerView) {
        getPresenter().loadMore();
    }

    public SearchTopicPresenter getPresenter() {
        if (presenter == null) {
            // The presenter is keyed by the search term and reads pages from the cache held under
            // that term.
            presenter = new SearchTopicPresenter(this, getSearchContent());
        }
        return presenter;
    }


    @Override
    public void onDestroy() {
        // Releasing the presenter also drops this term's topic cache.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        super.onDestroy();
    }

    private void updateEmptyView() {
        // Hiding comes first, so the indicator also goes away after an error or an empty result.
        this.hideLoading();
        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // The empty text goes through ErrorMessages.orNetworkError with the no-result message
            // as its fallback.
            emptyView.setText(ErrorMessages.orNetworkError("暂无搜索的图集结果！"));
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetDatas(List items) {
        // A refresh replaces the cards, while addDatas appends a page.
        adapter.setItems(items, true);
        updateEmptyView();
    }

    @Override
    public void addDatas(List items) {
        adapter.addItems(items, true);
        updateEmptyView();
    }

    @Override
    public void loadingError(int defaultMsgId, String errorMessage) {
        updateEmptyView();
    }
}
