/*
 * Shows the user's collected comics in a three-column grid that GetAllBookPresenter fills. Loads
 * start on each resume when logged in, on pull-to-refresh, on a tap on the error view's empty
 * state, and after a deletion succeeds. Results come back through the GetAllBookView callbacks,
 * which replace the adapter items, stop any running refresh animation, and switch the error view
 * between error, empty and hidden. A tap opens the reader and a long press offers details or
 * removal. The presenter is built on first use and released in uiDestroy.
 */
package com.beltetec.library.comic.mvp.collect;

import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.adapter.BookAdapter;
import com.beltetec.library.comic.ui.base.BaseComicFragment;
import com.beltetec.library.comic.ui.dialog.ComicOptionDialog;
import com.beltetec.library.comic.util.ComicNavigator;
import com.beltetec.library.comic.util.TextFormatter;
import com.beltetec.library.comic.view.DataErrorView;
import com.beltetec.library.ui.view.AbstractErrorView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import comic.qingman.request.collect.GetAllBookContract;
import comic.qingman.request.collect.GetAllBookPresenter;
import comic.qingman.request.data.uidata.ComicObjData;

import java.util.List;

public class FragmentComicCollect extends BaseComicFragment
        implements GetAllBookContract.GetAllBookView{

    private SmartRefreshLayout v_refresh;
    private RecyclerView rv_list;
    private DataErrorView v_err;
    private BookAdapter bookAdapter;

    @Override
    public int getLayoutRes() {
        return R.layout.comic_fragment_collect;
    }

    @Override
    public void initView(View view) {
        // 错误提示
        v_err = view.findViewById(R.id.error_view);
        v_err.setOnItemClickListener(new AbstractErrorView.OnItemClickListener() {
            @Override
            public void onItemClick(AbstractErrorView abstractErrorView, int i, View view) {
                // Only item -1 reacts, which is the id updateErrorView passes to showEmpty, so the
                // empty-state button reloads the list.
                if (i == -1) {
                    getPresenter().loadAllBooks(false);
                }
            }
        });

        // 刷新
        v_refresh = view.findViewById(R.id.srl_refresh);
        v_refresh.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh passes true, while every other loadAllBooks call in this class
                // passes false.
                getPresenter().loadAllBooks(true);
            }
        });

        // 列表
        rv_list = view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        bookAdapter = new BookAdapter(getActivity(), getHelper());

        bookAdapter.setItemClickListener(new RecyclerListeners.ItemClickListener<ComicObjData>() {
            @Override
            public void onItemClick(View view, ComicObjData comicObjData, int i) {
                // Resumes reading from the last-read chapter id and sequence stored on the tapped
                // item.
                ComicNavigator.openReader(getActivity(), comicObjData.getId(),
                        comicObjData.getLastReadChapterId(),
                        comicObjData.getLastReadChapterSeq(), false);
            }
        });

        bookAdapter.setItemLongClickListener(new RecyclerListeners.ItemLongClickListener<ComicObjData>() {
            @Override
            public boolean onItemLongClick(View view, ComicObjData comicObjData, int i) {
                showCancelDialog(comicObjData);
                return true;
            }
        });

        rv_list.setAdapter(bookAdapter);

    }

    /**
     * Both dialog choices dismiss the dialog first; removal sends a one-element id array, and its
     * success callback reloads the whole list.
     */
    private void showCancelDialog(final ComicObjData comicData) {
        ComicOptionDialog.newInstance(getChildFragmentManager(), comicData,
                new ComicOptionDialog.ComicOptionListener() {
                    @Override
                    public void onDetailClick(DialogFragment dialog, ComicObjData comicData) {
                        dialog.dismiss();
                        ComicNavigator.openComicDetail(getActivity(), comicData.getId());
                    }

                    @Override
                    public void onDeleteClick(DialogFragment dialog, ComicObjData comicData) {
                        dialog.dismiss();
                        getPresenter().deleteBooks(new String[]{comicData.getId()});
                    }
                });
    }

    @Override
    public void initViewListener(View view) {

    }

    @Override
    public void onViewClick(View view, int i) {

    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the shelf is fetched again each time the fragment returns, but
        // only for a logged-in user; otherwise the current items stay.
        if (isLoggedIn()) {
            getPresenter().loadAllBooks(false);
        }
    }

    @Override
    public void uiDestroy() {
        // Clearing the field makes a later getPresenter call build a new presenter rather than
        // hand back the released one.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    GetAllBookPresenter presenter;

    /**
     * Lazily created, so the listeners set in initView and the onResume load all share one
     * instance.
     */
    public GetAllBookPresenter getPresenter() {
        if (presenter == null) {
            presenter = new GetAllBookPresenter(this);
        }
        return presenter;
    }

    @Override
    public void collectBookOk(ComicObjData obj) {

    }

    @Override
    public void collectBookError(Throwable throwable) {

    }

    @Override
    public void deleteBookOk(List<String> strings) {
        // The removed comic is not dropped locally; the full list is fetched again instead.
        showMessageIfReady("已取消收藏");
        getPresenter().loadAllBooks(false);
    }

    @Override
    public void deleteBookError(Throwable throwable) {
        showMessageIfReady(TextFormatter.getErrorMessage(throwable));
    }

    @Override
    public void getAllBookDataOk(List<ComicObjData> list) {
        // setItems runs before updateErrorView because the empty check reads the new item count.
        bookAdapter.setItems(list, true);
        finishRefresh();
        updateErrorView(false);
    }

    @Override
    public void getAllBookDataError(Throwable throwable) {
        // On failure the previous items stay in the adapter; only the error view changes.
        showMessageIfReady(TextFormatter.getErrorMessage(throwable));
        finishRefresh();
        updateErrorView(true);
    }

    /**
     * Checks both the load-more and the refresh state, so every result path can call this one
     * method whichever animation is running.
     */
    private void finishRefresh() {
        if (v_refresh.isLoading()) {
            v_refresh.finishLoadMore();
        }
        if (v_refresh.isRefreshing()) {
            v_refresh.finishRefresh();
        }
    }

    /**
     * A failure always shows the error state. A success with no items shows the empty message with
     * item id -1, and otherwise the view is hidden. Example: an empty server list leaves
     * getItemCount at 0, so showEmpty is used and its tap comes back to the -1 branch in initView.
     */
    private void updateErrorView(boolean err) {
        if (err) {
            v_err.showError(true);
        } else {
            if (bookAdapter.getItemCount() == 0) {
                v_err.showEmpty("书架空空的...", "点击刷新", -1);
            } else {
                v_err.hide();
            }
        }
    }

    @Override
    protected void setBgColor(int bgColor) {
        super.setBgColor(bgColor);
        // Tints the refresh header with the given background color, paired with white.
        v_refresh.setPrimaryColors(new int[]{bgColor, Color.WHITE});
    }
}
