/*
 * Lets the user pick pictures from their own group in a three-column grid and remove them from the
 * group after a confirmation. loadData creates the PicSelectAdapter, whose selection callback
 * keeps the select-all label in step; the presenter fills it through resetDatas and addDatas, and
 * onBottom pages more in. On confirm, removeSelectedPics sends the selected pictures with the user
 * id and group id, and on success closes the screen with result code 106. The title comes from
 * getTitleText, which subclasses can override.
 */
package com.prisavia.haoduo.mvp.picgroupimages;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.prisavia.haoduo.adapter.PicSelectAdapter;
import com.prisavia.haoduo.api.request.ApiRequests;
import com.prisavia.haoduo.data.cbentity.CbResult;
import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.ui.dialog.NotifyDialog;
import com.beltetec.czklibrary.view.decoration.GridSpacingItemDecoration;
import com.beltetec.lib.recycleview.LoadRecycleView;

import java.util.List;

import lon.ei.acncb.R;

public class ActivityRemoveMyPics extends ActivityBaseEditMyPics
    implements LoadRecycleView.LoadingListener {

  protected LoadRecycleView recyclerView;
  protected PicSelectAdapter adapter;
  protected TextView selectAllText;
  protected TextView moveText;
  protected View rootSelectView;

  @Override
  protected int getLayoutId() {
    return R.layout.new_activity_edit_my_pics;
  }

  @Override
  protected void initViews() {
    TextView title = findViewById(R.id.tv_title);
    title.setText(getTitleText());
    recyclerView = findViewById(R.id.rv_list);
    recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
    recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 3, 0, 3));
    recyclerView.setLoadingListener(this);

    rootSelectView = findViewById(R.id.root_select);
    // Makes the selection bar that holds the select-all and remove labels visible.
    rootSelectView.setVisibility(View.VISIBLE);

    selectAllText = findViewById(R.id.tv_select_all);
    selectAllText.setText("全选");
    moveText = findViewById(R.id.tv_move);
    moveText.setText("移除");
  }

  protected String getTitleText() {
    return "移除图片";
  }

  @Override
  protected void initListeners() {
    findViewById(R.id.iv_back).setOnClickListener(this);
    selectAllText.setOnClickListener(this);
    moveText.setOnClickListener(this);

  }

  @Override
  protected void handleClick(View v, int id) {

    if (id == R.id.iv_back) {
      onBackPressed();
    } else if (id == R.id.tv_select_all) {
      selectAll();
    } else if (id == R.id.tv_move) {
      confirmRemove();
    }
  }

  protected void confirmRemove() {
    // With nothing selected only a message is shown; the confirmation dialog appears only when at
    // least one picture is selected.
    if (adapter.getSelectedPics().size() > 0) {
      NotifyDialog.show(this, "确定要移除这些图片吗？", new NotifyDialog.OnNotifyListener() {
        @Override
        public void onOkClicked(DialogFragment fragment, View v) {
          // Removal starts before the dialog is dismissed; the request itself runs asynchronously.
          removeSelectedPics();
          fragment.dismiss();
        }

        @Override
        public void onCancelClicked(DialogFragment fragment, View v) {
          fragment.dismiss();
        }
      });
    } else {
      showMessage("未选中图片");
    }
  }

  private void removeSelectedPics() {

    // The request is registered with addSubscription, and its callbacks run on the Android main
    // thread, where the messages are shown and the screen is closed.
    addSubscription(ApiRequests.removePics(getUserId_2(), getPicBagData().getId(),
        adapter.getSelectedPics())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Consumer() {
          @Override
          public void accept(Object result) {
            handleResult((CbResult) result);
          }

          public void handleResult(CbResult cbResult) {
            // Only a result value of 1 counts as success. Success closes the screen with result
            // code 106; any other value keeps it open and shows a failure message.
            if (cbResult.getResult() == 1) {

              showMessage("移除成功");
              onBackPressedForResult(106);
            } else {
              showMessage("移除失败");
            }
          }
        }, new Consumer() {
          @Override
          public void accept(Object error) {
            handleError((Throwable) error);
          }

          public void handleError(Throwable throwable) {
            // A network or other error shows the same failure message as a result other than 1.
            showMessage("移除失败");
          }
        }));
  }

  private void selectAll() {
    // The adapter flips between selecting all and none, and the label then updates through
    // onSelectionChanged.
    adapter.toggleSelectAll();
  }

  private void refreshSelectAllText() {
    // The label offers to cancel when everything is selected, and to select all otherwise.
    if (adapter.isAllSelected()) {
      selectAllText.setText("取消全选");
    } else {
      selectAllText.setText("全选");
    }
  }

  @Override
  protected void loadData() {

    // The adapter is created here rather than in initViews, so onResume, confirmRemove and the
    // data callbacks need loadData to have run first.
    adapter = new PicSelectAdapter(getApplicationContext(), null, getImageLoader());
    adapter.setListener(new PicSelectAdapter.PicSelectListener() {
      @Override
      public void onSelectionChanged() {
        refreshSelectAllText();
      }
    });
    recyclerView.setAdapter(adapter);
  }

  @Override
  protected void onResume() {
    super.onResume();
    getPresenter().refresh(false);
    // Brings the label back in line with the adapter's selection on each resume.
    refreshSelectAllText();
  }

  @Override
  public void onTop(RecyclerView recyclerView) {

  }

  @Override
  public void onBottom(RecyclerView recyclerView) {
    getPresenter().loadMore();
  }

  @Override
  public void resetDatas(List<UiPicItemData> datas) {
    // A fresh first page replaces the data through setData, while addDatas appends to it.
    adapter.setData(datas, true);

  }

  @Override
  public void addDatas(List<UiPicItemData> datas) {
    adapter.addItems(datas, true);
  }

  /**
   * Loading errors are ignored on this screen.
   */
  @Override
  public void loadingError(int code, String message) {

  }
}
