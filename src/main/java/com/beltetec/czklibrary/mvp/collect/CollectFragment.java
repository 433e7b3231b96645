/*
 * Bookshelf screen as a fragment: a three-column grid of the user's collected stories with
 * pull-to-refresh, long-press options and a login prompt when signed out. It follows the same flow
 * as ActivityUserCollect. CollectPresenter loads and sorts, resetData or loadError update the grid
 * and empty view, and CollectOptPresenter removes stories and triggers a reload. Unlike there, the
 * empty-state button calls the RetryListener given to newInstance instead of refreshing. It stays
 * registered with RxBus from onCreate to onDestroy and reports messages through
 * showMessageIfReady.
 */
package com.beltetec.czklibrary.mvp.collect;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.StoryCollectAdapter;
import com.beltetec.czklibrary.config.FormatUtil;
import com.beltetec.czklibrary.config.util.DensityUtil;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.main.MainContract;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.dialog.BookOptionDialog;
import com.beltetec.czklibrary.ui.dialog.DeleteOptionDialog;
import com.beltetec.czklibrary.ui.dialog.RewardDialog;
import com.beltetec.czklibrary.ui.dialog.ShareOptionDialog;
import com.beltetec.czklibrary.ui.fragment.base.BaseFragment;
import com.beltetec.czklibrary.view.ErrorView;
import com.beltetec.czklibrary.view.decoration.RectItemDecoration;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.beltetec.library.ui.view.AbstractErrorView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import oacg.com.rxbus.RxBus;

/**
 * 书架界面
 */

public class CollectFragment extends BaseFragment implements CollectContract.CollectView, MainContract.View2 {

  RecyclerView recyclerView;
  ErrorView errorView;

  ErrorView logoutView;
  SmartRefreshLayout refreshLayout;

  private StoryCollectAdapter adapter;

  private CollectPresenter presenter;
  private CollectOptPresenter collectOptPresenter;

  /**
   * Set through newInstance or setRetryListener; while null, the empty-state button does nothing.
   */
  private RetryListener retryListener;


  /**
   * Stores the listener on the instance directly, not in the fragment arguments.
   */
  public static CollectFragment newInstance(RetryListener retryListener) {
    CollectFragment fragment = new CollectFragment();
    fragment.setRetryListener(retryListener);
    return fragment;
  }

  /**
   * RxBus registration here and unregistration in onDestroy span the fragment's whole life, not
   * just the life of its view.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RxBus.get().register(this);
  }

  @Override
  public void onDestroy() {
    RxBus.get().unregister(this);
    super.onDestroy();
  }

  /**
   * Lazily creates the list presenter with this fragment as target; after uiDestroy nulls the
   * field, the next call builds a new one.
   */
  public CollectPresenter getPresenter() {

    if (presenter == null) {
      presenter = new CollectPresenter(this);
    }
    return presenter;
  }


  /**
   * Same lazy pattern for the removal presenter, first reached from the confirm handler in
   * showDeleteDialog.
   */
  public CollectOptPresenter getCollectOptPresenter() {
    if (collectOptPresenter == null) {
      collectOptPresenter = new CollectOptPresenter(this);
    }
    return collectOptPresenter;
  }


  /**
   * Runs super.uiDestroy before clearing and nulling the presenters; the null checks cover
   * presenters that were never created.
   */
  @Override
  public void uiDestroy() {
    super.uiDestroy();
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
  public int getLayoutRes() {
    return R.layout.czk_fragment_collect;
  }

  /**
   * Returns null until rootView exists, so no title bar is handed to the base class before the
   * view is inflated.
   */
  @Override
  protected View getTitleBarView() {
    return rootView == null ? null : rootView.findViewById(R.id.fl_bg_title);
  }

  @Override
  protected void setTitleBarColor(int barColor) {
    super.setTitleBarColor(barColor);

    // The first colour becomes the refresh header's theme colour and the second is white; the null
    // checks cover views not yet bound in initView.
    if (refreshLayout != null) {
      refreshLayout.setPrimaryColors(
          new int[]{barColor, getResources().getColor(R.color.czk_white)}
      );
    }
    if (logoutView != null) {
      logoutView.setThemeColor(barColor);
    }
    if (errorView != null) {
      errorView.setThemeColor(barColor);
    }

  }

  @Override
  public void initView(View rootView) {
    logoutView = rootView.findViewById(R.id.logout_view);
    logoutView.setOnItemClickListener(new AbstractErrorView.OnItemClickListener() {
      @Override
      public void onItemClick(AbstractErrorView errorView, int tag, View v) {
        // Coming back from login runs onResume, which rechecks login and loads the list.
        ActivityNavigator.openLogin(getActivity());
      }
    });

    errorView = rootView.findViewById(R.id.error_view);

    errorView.setOnItemClickListener(new AbstractErrorView.OnItemClickListener() {
      @Override
      public void onItemClick(AbstractErrorView errorView, int tag, View v) {
        // Tag 3 is the one updateEmptyView gives the empty-shelf state, so its button goes to
        // retryListener; any other tag hides the view and calls refreshLayout.autoRefresh().
        if (tag == 3) {
          if (retryListener != null) {
            retryListener.onRetry();
          }
        } else {
          // autoRefresh fires the OnRefreshListener set below, so this path ends in
          // loadData(true).
          errorView.hide();
          refreshLayout.autoRefresh();
        }
      }
    });

    refreshLayout = rootView.findViewById(R.id.srl_refresh);
    // Only pull-to-refresh is enabled; the list arrives in one load, with no paging.
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // A pull asks for a reset load, while onResume and the collect callbacks pass false.
        loadData(true);
      }
    });
    recyclerView = rootView.findViewById(R.id.lrv_list);
    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    int space = DensityUtil.dp2px(getActivity(), 10.0F);
    // The decoration Rect puts 10 dp in its top and bottom slots and zero left and right.
    recyclerView.addItemDecoration(new RectItemDecoration(new Rect(0, space, 0, space)));

    // From KITKAT on, the title bar gets top padding equal to the status bar height so its content
    // sits below the status bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      rootView.findViewById(R.id.fl_bg_title)
          .setPadding(0, FormatUtil.getStatusBarHeight(getActivity()), 0, 0);
    }
  }

  @Override
  public void initViews(View rootView) {

    // The list starts empty and is filled later through resetData.
    adapter = new StoryCollectAdapter(getActivity(), null, getImageLoader());

    adapter.setItemClickListener(new RecyclerListeners.ItemClickListener<UiStoryData>() {
      @Override
      public void onItemClick(View v, UiStoryData uiStoryData, int position) {
        // Opens reading at the position given by getLast_read_seq.
        ActivityNavigator
            .openStoryboardPage(getActivity(), uiStoryData.getId(), uiStoryData.getLast_read_seq());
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
   * Each option first dismisses the option dialog and then opens the next dialog or screen; a
   * delete leads to a confirm step rather than removing at once.
   */
  private void showItemDialog(UiStoryData data) {
    if (data != null) {
      BookOptionDialog.show(getActivity(), data.getId(), new BookOptionDialog.BookOptionListener() {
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
            ActivityNavigator.openStoryChapter(getActivity(), data.getId(), false);
          }
        }
      });
    }

  }

  private void showInfoDialog(UiStoryData data) {
    if (data != null) {
      ShareOptionDialog.show(getActivity(), data);
    }
  }


  public void showRewardDialog(UiStoryData data) {
    if (data != null) {
      // The reward callback only shows a message built from the story name and amount; no request
      // is sent here.
      RewardDialog.show(getActivity(), data.getId(), new RewardDialog.RewardListener() {
        @Override
        public void onReward(DialogFragment df, UiStoryData story, int ammount) {
          showMessageIfReady("打赏 " + story.getName() + "," + ammount + "金币");
        }
      });
    }
  }

  public void showDeleteDialog(UiStoryData data) {
    if (data != null) {
      // Confirming removes the story through CollectOptPresenter; the grid reloads only after
      // cancelCollectOk reports success.
      DeleteOptionDialog.show(getActivity(), data,
          "取消",
          "确定", new DeleteOptionDialog.DeleteOptionListener() {
            @Override
            public void onConfirm(DialogFragment df, UiStoryData uiStoryData) {
              // cancelCollect drops this request if an earlier collect or cancel on the same
              // presenter has not finished.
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
  public void onViewClick(View v, int id) {
  }

  @Override
  public void onResume() {
    super.onResume();
    // Login state is updated before the load so the prompt matches the current account.
    refreshLoginStatus();
    loadData(false);
  }

  /**
   * Loads only when signed in; otherwise it just stops the refresh spinner so a pull made while
   * signed out does not keep spinning.
   */
  private void loadData(boolean isReset) {
    if (isUserLogin()) {
      getPresenter().loadStories(isReset);
    } else {
      refreshLayout.finishRefresh();
    }
  }


  public void refreshLoginStatus() {
    if (isUserLogin()) {
      logoutView.hide();
    } else {
      logoutView.showStatus(getString(R.string.czk_status_logout), getString(R.string.czk_go_to_login), false);
    }
  }

  @Override
  public void doBusiness() {
  }

  /**
   * The error message is not shown. A failure only ends the spinner and re-checks the empty state,
   * leaving a list loaded earlier on screen.
   */
  @Override
  public void loadError(String message) {
    // Called only when isRefreshing() reports true, matching resetData.
    if (refreshLayout.isRefreshing()) {
      refreshLayout.finishRefresh();
    }
    updateEmptyView();
  }

  /**
   * Replaces rather than appends the adapter items with the sorted list, then ends any pull
   * refresh and updates the empty view.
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
   * The empty state uses resource strings and tag 3, which the errorView click handler turns into
   * a retryListener call.
   */
  private void updateEmptyView() {
    if (adapter.getItemCount() == 0) {
      errorView.showStatusWithTag(getString(R.string.czk_collect_data_empty),
          getString(R.string.czk_go_to_browser), 3, true);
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
    showMessageIfReady(s);
  }

  @Override
  public void cancelCollectOk(String s) {
    loadData(false);
  }

  @Override
  public void cancelCollectError(String s) {
    showMessageIfReady(s);
  }

  public void setRetryListener(RetryListener retryListener) {
    this.retryListener = retryListener;
  }

  /**
   * Callback for the empty-state button, reached only when the errorView click carries tag 3.
   */
  public interface RetryListener {

    void onRetry();
  }


}
