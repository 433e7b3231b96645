/*
 * Shows the signed-in user's collected stories in a three-column grid with pull-to-refresh. A long
 * press on a story opens options to delete, share, reward or view its chapters. CollectPresenter
 * loads and sorts the list and hands it back through resetData or loadError, after which
 * updateEmptyView switches the empty-state view on or off. CollectOptPresenter removes a story
 * and, on success, triggers a fresh load. Each resume rechecks login, covering the screen with a
 * login prompt when signed out, and reloads the list.
 */
package com.beltetec.czklibrary.mvp.collect;

import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.StoryCollectAdapter;
import com.beltetec.czklibrary.config.util.DensityUtil;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.main.MainContract;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.ui.dialog.BookOptionDialog;
import com.beltetec.czklibrary.ui.dialog.DeleteOptionDialog;
import com.beltetec.czklibrary.ui.dialog.RewardDialog;
import com.beltetec.czklibrary.ui.dialog.ShareOptionDialog;
import com.beltetec.czklibrary.view.ErrorView;
import com.beltetec.czklibrary.view.decoration.RectItemDecoration;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.beltetec.library.ui.view.AbstractErrorView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class ActivityUserCollect extends BaseMainActivity implements CollectContract.CollectView, MainContract.View2 {

    /**
     * Bound in findViews and null until then, which is why setStatusBarColor checks each one
     * before use.
     */
    RecyclerView recyclerView;
    ErrorView errorView;
    /**
     * logoutView covers the list while signed out and its button opens login; errorView shows the
     * empty state with a refresh button.
     */
    ErrorView logoutView;

    SmartRefreshLayout refreshLayout;

    /**
     * Created in initComponents with a null list; resetData replaces its contents on every load.
     */
    private StoryCollectAdapter adapter;

    private CollectPresenter presenter;
    private CollectOptPresenter collectOptPresenter;


    /**
     * Lazily creates the list presenter with this activity as target; after uiDestroy nulls the
     * field, the next call builds a new presenter instead of reusing the cleared one.
     */
    public CollectPresenter getPresenter() {


        if (presenter == null) {
            presenter = new CollectPresenter(this);
        }
        return presenter;
    }

    /**
     * Same lazy pattern for the presenter that removes stories; the confirm handler in
     * showDeleteDialog is the caller here.
     */
    public CollectOptPresenter getCollectOptPresenter() {
        if (collectOptPresenter == null) {
            collectOptPresenter = new CollectOptPresenter(this);
        }
        return collectOptPresenter;
    }

    /**
     * Clears each presenter's disposables and nulls the field so later getter calls create fresh
     * presenters; the null checks cover presenters that were never created.
     */
    @Override
    public void uiDestroy() {
        if (presenter != null) {
            presenter.clearDisposables();
            presenter = null;
        }
        if (collectOptPresenter != null) {
            collectOptPresenter.clearDisposables();
            collectOptPresenter = null;
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_collect;
    }

    @Override
    protected void setStatusBarColor(int statusBarColor) {
        super.setStatusBarColor(statusBarColor);
        // The first colour becomes the refresh header's theme colour and the second is white.
        if (refreshLayout != null) {
            refreshLayout.setPrimaryColors(
                    new int[]{statusBarColor, getResources().getColor(R.color.czk_white)}
            );
        }
        if (logoutView != null) {
            logoutView.setThemeColor(statusBarColor);
        }
        if (errorView != null) {
            errorView.setThemeColor(statusBarColor);
        }

    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("小说收藏");
        logoutView = findViewById(R.id.logout_view);
        // Opening login leaves this screen; coming back runs onResume, which rechecks login and
        // loads the list.
        logoutView.setOnItemClickListener(new AbstractErrorView.OnItemClickListener() {
            @Override
            public void onItemClick(AbstractErrorView errorView, int tag, View v) {
                ActivityNavigator.openLogin(context);
            }
        });

        errorView = findViewById(R.id.error_view);
        // autoRefresh starts the refresh animation and fires the OnRefreshListener set below, so
        // this click ends in loadData(true).
        errorView.setOnItemClickListener(new AbstractErrorView.OnItemClickListener() {
            @Override
            public void onItemClick(AbstractErrorView errorView, int tag, View v) {
                errorView.hide();
                refreshLayout.autoRefresh();
            }
        });
        refreshLayout = findViewById(R.id.srl_refresh);
        // Only pull-to-refresh is enabled; the whole list arrives in one load, with no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull asks for a reset load, while onResume and the collect callbacks pass
                // false.
                loadData(true);
            }
        });

        recyclerView = findViewById(R.id.lrv_list);
        // The decoration Rect puts 10 dp in its top and bottom slots and zero left and right.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        int space = DensityUtil.dp2px(context, 10.0F);
        recyclerView.addItemDecoration(new RectItemDecoration(new Rect(0, space, 0, space)));


    }


    @Override
    public void onResume() {
        super.onResume();
        // Login state is updated first so the prompt matches the account before the load runs.
        onRefreshLoginStatus();
        loadData(false);
    }

    /**
     * Loads only for a signed-in user; otherwise it just ends the refresh spinner so a pull made
     * while signed out does not keep spinning.
     */
    private void loadData(boolean isReset) {
        if (isUserLogin()) {
            getPresenter().loadStories(isReset);
        } else {
            refreshLayout.finishRefresh();
        }
    }


    public void onRefreshLoginStatus() {
        if (isUserLogin()) {
            logoutView.hide();
        } else {
            logoutView.showStatus(getString(R.string.czk_status_logout), getString(R.string.czk_go_to_login), false);
        }
    }


    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        // The list starts empty here and arrives later through resetData.
        adapter = new StoryCollectAdapter(context, null, getImageLoader());
        adapter.setItemClickListener(new RecyclerListeners.ItemClickListener<UiStoryData>() {
            @Override
            public void onItemClick(View v, UiStoryData data, int position) {
                // Opens reading at the position given by getLast_read_seq.
                ActivityNavigator.openStoryboardPage(context, data.getId(), data.getLast_read_seq());
            }
        });
        adapter.setItemLongClickListener(new RecyclerListeners.ItemLongClickListener<UiStoryData>() {
            @Override
            public boolean onItemLongClick(View v, UiStoryData data, int position) {
                // Returning true reports the long press as handled.
                showItemDialog(data);
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each option first dismisses the option dialog and then opens the next dialog or screen, so
     * only one dialog is up at a time. A delete leads to a confirm step rather than removing at
     * once.
     */
    private void showItemDialog(UiStoryData data) {

        if (data != null) {
            BookOptionDialog.show(this, data.getId(), new BookOptionDialog.BookOptionListener() {
                @Override
                public void onDelete(DialogFragment df, UiStoryData uiStoryData) {
                    df.dismiss();
                    showDeleteDialog(uiStoryData);
                }

                @Override
                public void onShare(DialogFragment df, UiStoryData data) {
                    df.dismiss();
                    showInfoDialog(data);
                }

                @Override
                public void onReward(DialogFragment df, UiStoryData data) {

                    df.dismiss();
                    showRewardDialog(data);
                }

                @Override
                public void onDetail(DialogFragment df, UiStoryData data) {
                    df.dismiss();
                    if (data != null) {
                        ActivityNavigator.openStoryChapter(context, data.getId(), false);
                    }
                }
            });
        }

    }

    private void showInfoDialog(UiStoryData data) {
        if (data != null) {
            ShareOptionDialog.show(this, data);
        }
    }

    public void showRewardDialog(UiStoryData data) {
        if (data != null) {
            // The reward callback only shows a message built from the story name and amount, e.g.
            // a story named X with 50 gives "打赏 X,50金币"; no request is sent here.
            RewardDialog.show(this, data.getId(), new RewardDialog.RewardListener() {
                @Override
                public void onReward(DialogFragment df, UiStoryData story, int ammount) {
                    showMessage("打赏 " + story.getName() + "," + ammount + "金币");
                }
            });
        }
    }


    public void showDeleteDialog(UiStoryData data) {
        if (data != null) {
            // Confirming removes the story through CollectOptPresenter; the grid is reloaded only
            // when cancelCollectOk reports success, so the item stays visible until then.
            DeleteOptionDialog.show(this, data,
                    "取消",
                    "确定", new DeleteOptionDialog.DeleteOptionListener() {
                        @Override
                        public void onConfirm(DialogFragment df, UiStoryData uiStoryData) {
                            // cancelCollect drops this request if an earlier collect or cancel on
                            // the same presenter has not finished yet.
                            getCollectOptPresenter().cancelCollect(uiStoryData.getId());
                            df.dismiss();
                        }

                        @Override
                        public void onCancel(DialogFragment df, UiStoryData uiStoryData) {
                            df.dismiss();
                        }
                    });
        }
    }


    @Override
    protected void onViewClick(android.view.View v, int id) {
        if (id == R.id.iv_back) {
            onBackPressed();
        }

    }

    @Override
    protected void doBusiness() {

    }


    /**
     * The error message is not shown. A failure only ends the spinner and re-checks the empty
     * state, so a list loaded earlier stays on screen.
     */
    @Override
    public void loadError(String message) {
        // Called only when isRefreshing() reports true, matching resetData.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        updateEmptyView();
    }

    public void addData(List<UiStoryData> comics) {
        if (adapter != null) {
            adapter.addItems(comics, true);
        }

    }

    /**
     * Replaces rather than appends the adapter items with the sorted list, then ends any pull
     * refresh. An empty list, e.g. after removing the last story, brings up the empty state.
     */
    @Override
    public void resetData(List<UiStoryData> comics) {
        if (adapter != null) {
            adapter.setItems(comics, true);
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        updateEmptyView();

    }

    /**
     * Reads the adapter's count, so it relies on initComponents having created the adapter.
     */
    private void updateEmptyView() {

        if (adapter.getItemCount() == 0) {
            // Tag 3 marks the empty state; the click handler ignores the tag and always hides and
            // calls refreshLayout.autoRefresh().
            errorView.showStatusWithTag("书架空空的...", "点击刷新", 3, true);
        } else {
            errorView.hide();
        }

    }


    /**
     * Both success callbacks reload with isReset false so the grid reflects the change; the error
     * callbacks only show the message.
     */
    @Override
    public void collectOk(String s) {
        loadData(false);
    }

    @Override
    public void collectError(String s) {
        showMessage(s);
    }

    @Override
    public void cancelCollectOk(String s) {
        loadData(false);
    }

    @Override
    public void cancelCollectError(String s) {
        showMessage(s);
    }


}
