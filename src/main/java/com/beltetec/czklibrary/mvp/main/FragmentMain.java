/*
 * Fragment form of the main story screen. It inflates the same layout as ActivityMain and adds a
 * reading-history bar, a search entry and a catalog overlay. Story pages flow from
 * StoryListPresenter into the ListContract.View2 callbacks, and catalogs flow from
 * CatalogPresenter into showCatalogs. Both presenters are created lazily, started together in
 * doBusiness and cleared in uiDestroy. toggleCatalogs opens the overlay, and the host's back
 * handling closes it: a tap on the overlay calls the activity's onBackPressed, which in
 * ActivityFragmentMain asks isCacheEnabled to hide the keyboard or the overlay. loadHistory
 * refreshes the history bar on every resume.
 */
package com.beltetec.czklibrary.mvp.main;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.CatalogAdapter;
import com.beltetec.czklibrary.adapter.StoryAdapter;
import com.beltetec.czklibrary.config.util.DensityUtil;
import com.beltetec.czklibrary.data.cbentity.CbCatalogData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.db.cache.DbManager;
import com.beltetec.czklibrary.mvp.story2.ListContract;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.fragment.base.BaseFragment;
import com.beltetec.czklibrary.view.HistoryPlugView;
import com.beltetec.czklibrary.view.LoadRecycleView;
import com.beltetec.czklibrary.view.decoration.BottomSpaceItemDecoration;
import com.beltetec.czklibrary.view.decoration.ColumnSpacingItemDecoration;
import com.beltetec.lib.net.NetworkMonitor;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

public class FragmentMain extends BaseFragment
        implements ListContract.View2<UiStoryData>, MainContracts.CatalogView, LoadRecycleView.LoadListener {


    protected TextView tipView;
    protected HistoryPlugView historyView;
    protected EditText searchInput;
    private LoadRecycleView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private View mainLayout;
    /**
     * Shown and hidden by the overridden showLoading and hideLoading, so loading is an in-layout
     * view and not a dialog.
     */
    private View loadingView;
    private StoryAdapter adapter;
    private StoryListPresenter presenter;

    private View recommendLayout;
    private ImageView blurBackground;
    private RecyclerView catalogRecycler;
    private CatalogAdapter catalogAdapter;
    private CatalogPresenter catalogPresenter;

    public StoryListPresenter getPresenter() {
        if (presenter == null) {
            presenter = new StoryListPresenter(this);
        }
        return presenter;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.czk_activity_main;
    }

    @Override
    public void initView(View rootView) {
        mainLayout =  rootView.findViewById(R.id.ll_main);
        loadingView =  rootView.findViewById(R.id.fl_loading);
        refreshLayout = rootView.findViewById(R.id.srf_list);
        tipView = rootView.findViewById(R.id.tv_refresh);
        historyView = rootView.findViewById(R.id.hpv_history);
        searchInput = rootView.findViewById(R.id.et_search);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().reload(true);
            }
        });

        recyclerView = rootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        int horizontalSpacing = DensityUtil.dp2px(getActivity(), 13.0F);
        int verticalSpacing = DensityUtil.dp2px(getActivity(), 12.0F);
        int leftRightSpacing = DensityUtil.dp2px(getActivity(), 3.0F);
        int bottomSpacing = DensityUtil.dp2px(getActivity(), 15.0F);
        // Uses a column decoration with an extra 15 dp bottom spacing, unlike the grid decoration
        // in ActivityMain.
        recyclerView.addItemDecoration(new ColumnSpacingItemDecoration(verticalSpacing, leftRightSpacing, horizontalSpacing, bottomSpacing));

        // Starts empty. Items arrive through resetData and addData.
        adapter = new StoryAdapter(getContext(), null, getImageLoader());
        recyclerView.setLoadingListener(this);
        adapter.setItemClickListener(new RecyclerListeners.ItemClickListener<UiStoryData>() {
            @Override
            public void onItemClick(View v, UiStoryData obj, int position) {
                ActivityNavigator.openStoryChapter(getActivity(), obj.getId(), false);
            }
        });
        historyView.attachTo(recyclerView);
        recyclerView.setAdapter(adapter);

        // Must run during initView, because isCacheEnabled and toggleCatalogs dereference
        // recommendLayout and catalogAdapter, which are created here.
        initCatalogs(rootView);

    }

    /**
     * With no items, the list is hidden and the clickable tip shows the disconnected or empty
     * message. Tapping the tip reloads the list.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            tipView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);

        } else {
            if (!NetworkMonitor.getInstance().isConnected()) {
                tipView.setText(R.string.czk_network_disconnected);
                tipView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                tipView.setText(R.string.czk_storys_empty);
                tipView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void initViews(View rootView) {
        //  登录状态管理
        rootView.findViewById(R.id.iv_person)
                .setOnClickListener(this);
        rootView.findViewById(R.id.iv_new_person)
                .setOnClickListener(this);
        rootView.findViewById(R.id.iv_catalogs)
                .setOnClickListener(this);

        rootView.findViewById(R.id.ll_search)
                .setOnClickListener(this);

        tipView
                .setOnClickListener(this);
        historyView
                .setOnClickListener(this);

    }

    @Override
    public boolean isCacheEnabled() {
        // isShown is true only when the overlay and every ancestor are visible. While the keyboard
        // is up, the first back press hides the keyboard and the next hides the overlay. Both
        // return true, so the host skips its exit logic.
        if(recommendLayout.isShown()){
            if(isKeyboardShown()){
                hideKeyboard();
            }else{
                recommendLayout.setVisibility(View.GONE);
            }
            return true;
        }

        return false;
    }

    /**
     * Compares the visible frame's bottom with the decor view height. A gap of more than a quarter
     * of the height counts as shown, so a navigation bar's gap does not. For example, a height of
     * 1920 with a visible bottom of 1100 returns true.
     */
    protected boolean isKeyboardShown() {
        int height = getActivity().getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.bottom ;

        return (height-visibleHeight>height/4);
    }

    protected void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the activity's decor view.
        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onViewClick(View view, int viewId) {

        // Both person icons open the same person center.
        if (viewId == R.id.iv_person || viewId==R.id.iv_new_person) {
            ActivityNavigator.openPersonCenter(getActivity());

        } else if (viewId == R.id.tv_refresh) {
            getPresenter().reload(true);
        }else if(viewId == R.id.iv_catalogs){
            toggleCatalogs();
        }else if(viewId == R.id.recommend_catalogs){
            // Closing goes through the activity's back handling, so a tap on the overlay behaves
            // like a back press: keyboard first, then the overlay.
            getActivity().onBackPressed();
        }else if(viewId==R.id.ll_search){
            //搜索
            ActivityNavigator.openSearch(getActivity());
        }else if(viewId==R.id.hpv_history){
            // Null until loadHistory delivers a story, or after it fails. A tap then does nothing.
            UiStoryData uiStoryData = historyView.getUiStoryData();
            if(uiStoryData!=null){
                ActivityNavigator.openStoryChapter(getActivity(), uiStoryData.getId(), false);
            }
        }
    }

    protected void search() {
        // The text is trimmed, so a query of only spaces counts as empty and shows a message
        // instead of opening results.
        String text = searchInput.getText().toString().trim();
        if(TextUtils.isEmpty(text) ){
            showMessageIfReady(getString(R.string.czk_search_content_empty));
            return;
        }

        //跳转搜索结果页面
        ActivityNavigator.openSearchResult(getActivity(),text);
    }

    private void toggleCatalogs() {
        // An empty adapter means the catalogs have not arrived. A new load starts, the user is
        // asked to try later, and the overlay stays hidden.
        if(catalogAdapter.getItemCount()==0){
            //加载目录
            getCatalogPresenter()
                    .loadCatalogs();
            showMessageIfReady( getString(R.string.czk_data_loading_try_again_later) );
        }else {
            // This branch always makes the overlay visible. The icon never closes it; closing is
            // left to back handling.
            hideCatalogs();
            //刷新一次数据
            recommendLayout.setVisibility(View.VISIBLE);
            catalogAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void showLoading(boolean canCancel) {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void doBusiness() {

        // Posting defers the loads to a later message on the handler's queue instead of running
        // them inside doBusiness itself.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showLoading(true);
                // Passes false, while pull-to-refresh and the retry tip pass true.
                getPresenter().reload(false);
                // Catalogs are preloaded here, so toggleCatalogs can find items without starting
                // its own load.
                getCatalogPresenter().loadCatalogs();
            }
        });

    }

    @Override
    public void uiDestroy() {
        if (presenter != null) {
            presenter.clearDisposables();
            presenter = null;
        }
        if(catalogPresenter!=null){
            catalogPresenter.clearDisposables();
            catalogPresenter = null;
        }
        // Both presenters are cleared and nulled before the base teardown runs.
        super.uiDestroy();
    }

    //----------------------------------------------------------
    @Override
    public void loadError(String msg) {
        showMessageIfReady(msg);
        stopRefreshing();
        updateEmptyState();
        hideLoading();
    }

    @Override
    public void addData(List<UiStoryData> datas) {
        adapter.addItems(datas, true);
        stopRefreshing();
        updateEmptyState();
        hideLoading();
    }

    @Override
    public void resetData(List<UiStoryData> datas) {
        adapter.setItems(datas, true);
        stopRefreshing();
        updateEmptyState();
        hideLoading();
    }

    @Override
    public void resetDataError(String error) {
        // Unlike ActivityMain, each error callback repeats the steps itself and reports through
        // showMessageIfReady rather than a toast.
        showMessageIfReady(error);
        stopRefreshing();
        updateEmptyState();
        hideLoading();
    }

    @Override
    public void loadMoreDataError(String error) {
        showMessageIfReady(error);
        stopRefreshing();
        updateEmptyState();
        hideLoading();
    }

    private void stopRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
    //----------------------------------------------------------


    @Override
    public void onTop(RecyclerView recyclerView) {
    }

    @Override
    public void onBottom(RecyclerView recyclerView) {
        getPresenter().loadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a story chapter updates the history bar.
        loadHistory();
    }

    private void loadHistory() {
        Observable
            .create(new ObservableOnSubscribe<UiStoryData>() {
                    @Override
                    public void subscribe(ObservableEmitter<UiStoryData> e) {
                        // The database read runs on the io scheduler, and the result is applied to
                        // the view on the main thread.
                        UiStoryData currentData = DbManager.getInstance().getCurrentStory();
                        e.onNext(currentData);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<UiStoryData>() {
                    @Override
                    public void accept(UiStoryData uiStoryData) {
                        historyView.setData(uiStoryData);
                    }

                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any failure clears the history bar.
                        historyView.setData(null);
                    }
                });
    }


    public CatalogPresenter getCatalogPresenter() {
        if(catalogPresenter==null){
            catalogPresenter = new CatalogPresenter(this);
        }
        return catalogPresenter;
    }

    private void initCatalogs(View rootView) {
        recommendLayout =  rootView.findViewById(R.id.recommend_catalogs);
        blurBackground = rootView.findViewById(R.id.blur_bg);
        recommendLayout.setOnClickListener(this);
        recommendLayout.setVisibility(View.GONE);
        catalogRecycler =  rootView.findViewById(R.id.rv_catalogs);
        // 初始化
        catalogRecycler.setLayoutManager(   new GridLayoutManager(getActivity(), 3));
        // Unlike the dp-converted spacings of the story list, 30 is passed without conversion.
        catalogRecycler.addItemDecoration(new BottomSpaceItemDecoration(30));
        catalogAdapter = new CatalogAdapter(getContext(),null,getImageLoader());
        catalogAdapter.setItemClickListener(new RecyclerListeners.ItemClickListener<CbCatalogData>() {
            @Override
            public void onItemClick(View v, CbCatalogData obj, int position) {
            }
        });
        catalogRecycler.setAdapter(catalogAdapter);
    }
    //---------------------------------------------------------------
    @Override
    public void showCatalogs(List<CbCatalogData> datas) {
        // Replaces the catalog items. toggleCatalogs opens the overlay only after this has
        // supplied some.
        catalogAdapter.setItems(datas,true);
    }

    public void hideCatalogs() {
    }
}
