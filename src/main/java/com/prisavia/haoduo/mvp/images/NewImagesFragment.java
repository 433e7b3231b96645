/*
 * Shows a grid of the newest images with pull-to-refresh and load-more, acting as the view for a
 * PicGroupPresenter bound to a lazily built topic. Pull and load-more gestures call the
 * presenter's refresh(true) and loadMore, onResume calls refresh(false), and results come back
 * through resetDatas, addDatas or loadingError, each of which closes the active indicator.
 * canSelect lets a host switch rank only when no refresh, load-more or header motion is in
 * progress. initView must run before initViewListener, which uses the views it finds.
 */
package com.prisavia.haoduo.mvp.images;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.haoduo.adapter.NewPicAdapter;
import com.prisavia.haoduo.data.ErrorMessages;
import com.prisavia.haoduo.data.uidata.RankData;
import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.mvp.main.RankDataSource;
import com.prisavia.haoduo.mvp.cache.CacheManager;
import com.prisavia.haoduo.mvp.picgroupimages.PicGroupContracts;
import com.prisavia.haoduo.mvp.picgroupimages.PicGroupPresenter;
import com.prisavia.haoduo.ui.fragment.base.BaseMainFragment;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.beltetec.czklibrary.view.decoration.GridSpacingItemDecoration;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.util.List;

import lon.ei.acncb.R;

/**
 * 图片组列表类
 */
public class NewImagesFragment extends BaseMainFragment implements RankDataSource ,
        PicGroupContracts.PagedPicGroupView<UiPicItemData>
{




    /**
     * Created on first use by getPresenter, then released and nulled in onDestroy, so a call after
     * that builds a fresh one.
     */
    private PicGroupPresenter presenter;

    private NewPicAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private int columns=1;
    private RecyclerView.ItemDecoration itemDecoration;

    public PicGroupPresenter getPresenter(){
        if(presenter==null){
            presenter= new PicGroupPresenter(this, getTopic());
        }
        return presenter;
    }

    public static NewImagesFragment newInstance(RankData rankData, int columns)
    {
        NewImagesFragment pagerFragment = new NewImagesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("FRAGMENT_RANK_TAG",rankData);
        bundle.putInt("FRAGMENT_GROUP_COLUMNS",columns);
        pagerFragment.setArguments(bundle);
        return pagerFragment;
    }



    @Override
    protected void applyThemeColor(int themeColo) {
        super.applyThemeColor(themeColo);
        if(refreshLayout!=null) {
            // The refresh header is drawn with the theme color and white; before initView the
            // layout is null and only the base class applies the color.
            refreshLayout.setPrimaryColors(new int[]{themeColo, getResources().getColor(R.color.white)});
        }
    }

    @Override
    public void initView(View rootView) {
        recyclerView =  rootView.findViewById(R.id.rv_list);
        refreshLayout = rootView.findViewById(R.id.srfl);
        refreshLayout.setEnableLoadMore(true);

        int columns=getColumns();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns));
        // Removing the previous decoration first keeps spacing from stacking if initView runs
        // again on the same instance.
        if(itemDecoration!=null){
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration=new GridSpacingItemDecoration(columns, 4,
                0, 4);
        recyclerView.addItemDecoration(itemDecoration);
    }


    @Override
    public void initViewListener(View rootView) {
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A user pull asks for a hard refresh, unlike the refresh(false) that onResume
                // issues.
                getPresenter().refresh(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                getPresenter().loadMore();
            }

            @Override
            public void onHeaderFinish(RefreshHeader footer, boolean isDragging) {
                super.onHeaderFinish(footer, isDragging);
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float headerplaScroll, int px, int headerHeight, int maxHeaderPX) {
                super.onHeaderMoving(header, isDragging, headerplaScroll, px, headerHeight, maxHeaderPX);

                // px is an int, so this holds only at 0 or below: a header at rest clears loading
                // and any offset sets it, which blocks canSelect while the header moves.
                if(px<0.01){
                    loading=false;
                }else{
                    loading=true;
                }
            }
        });


        // Starts with no data; resetDatas and addDatas skip results that arrive before this
        // adapter exists.
        adapter = new NewPicAdapter(getContext(),null,getImageLoader());
        adapter.attachScrollListener(recyclerView);
        adapter.setItemClickListener(new RecyclerListeners.ItemClickListener<UiPicItemData>() {
            @Override
            public void onItemClick(View view, UiPicItemData ps, int pos) {
                ActivityNavigator.openImageBrowserByMode(getActivity(),getTopic(),ps.getId());
            }
        });
        adapter.setItemLongClickListener(new RecyclerListeners.ItemLongClickListener<UiPicItemData>() {
            @Override
            public boolean onItemLongClick(View view, UiPicItemData ps, int pos) {
                ActivityNavigator.openImageBrowserByConfigReversed(getActivity(),getTopic(),ps.getId());
                // Returning true marks the long press as handled.
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.attachScrollListener(recyclerView);




    }

    @Override
    public void doBusiness() {

    }


    UiTopicItemData topic;

    /**
     * Built once and cached, so the presenter and both navigation calls share the same topic
     * instance keyed by CacheManager.newImageKey.
     */
    public UiTopicItemData getTopic() {
        if(topic ==null) {
            topic = new UiTopicItemData();
            topic.setId(CacheManager.newImageKey);
            topic.setStr_name("最新");
            topic.setFrom_type(3);
        }
        return topic;
    }



    @Override
    public void onResume() {
        super.onResume();
        getPresenter().refresh(false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.new_fragment_new_images;
    }

    @Override
    protected void showLoading(boolean scroll2Start) {
    }

    @Override
    protected void hideLoading() {
    }

    /**
     * Closes whichever indicator is active, refresh or load-more, so the spinner that started the
     * request stops on both results and errors.
     */
    private void finishLoading(){
        if(refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh();
        }
        if(refreshLayout.isLoading()){
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void resetDatas(List<UiPicItemData> list) {
        hideLoading();
        if(adapter!=null){
            adapter.setData(list,true);
            finishLoading();
        }
    }

    @Override
    public void addDatas(List<UiPicItemData> list) {
        hideLoading();
        if(adapter!=null){
            adapter.addItems(list,true);
            finishLoading();
        }
    }


    @Override
    public void onDestroy() {
        if(presenter!=null){
            presenter.release();
            presenter=null;
        }
        super.onDestroy();
    }

    @Override
    public void loadingError(int type, String tips) {
        // The text shown comes from ErrorMessages.orNetworkError on a fixed load-error text; type
        // and tips do not affect it.
        showMessageIfReady(ErrorMessages.orNetworkError( ErrorMessages.loadErrorText));
        hideLoading();
        finishLoading();
    }



    public int getColumns(){
        // A missing argument gives 2 and anything below 1 becomes 1: 0 or -3 give 1, 3 stays 3.
        // getArguments must be non-null, as newInstance ensures.
        columns= (int)getArguments().getInt("FRAGMENT_GROUP_COLUMNS",2);
        if(columns<1){
            columns=1;
        }
        return  columns;
    }

    @Override
    public List<RankData> getRankList() {
        return getPresenter().getRankList();
    }

    @Override
    public RankData getSelectedRank() {
       return getPresenter()==null?
                CacheManager.getInstance().getTopicCache(getTopic()).getCurrentRank()
                :getPresenter().getCurrentRank();
    }

    /**
     * Set by canSelect and by header movement and cleared when the header returns to rest, so rank
     * switches cannot overlap a drag or a switch-triggered refresh.
     */
    private boolean loading=false;
    @Override
    public boolean canSelect(RankData rankData) {
        boolean selected=false;
        // Only a created view with no refresh, no load-more and no header motion may switch rank;
        // otherwise false is returned and the presenter is never asked.
        if(isViewCreated() && !refreshLayout.isRefreshing() && !refreshLayout.isLoading() && !loading){
            if(getPresenter().selectRank(rankData)) {
                loading=true;
                // autoRefresh(0) starts the header refresh at once, which fires onRefresh and so
                // refresh(true) for the new rank; its result becomes the return value.
                selected=refreshLayout.autoRefresh(0);
            }
        }
        return selected;
    }




}
