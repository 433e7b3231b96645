/*
 * Shows the current user's own picture group as a two-column grid of pictures, under a header with
 * the group cover and praise count, loaded page by page through the presenter from the base class.
 * initViews must run before initListeners, which builds the image adapter, wraps it with the
 * header from getHeaderView and attaches it to the list; the presenter then pushes pages into
 * resetDatas and addDatas. onResume reads the group again from getPicBagData to refresh the title
 * and header. The menu popup sends upload, move, change and remove actions to other screens or to
 * the edit dialog, and a result with request code 103 reloads the list.
 */
package com.prisavia.haoduo.mvp.picgroupimages;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.haoduo.adapter.HeaderWrapperAdapter;
import com.prisavia.haoduo.adapter.ImageGridAdapter;
import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.ui.dialog.TopicEditDialog;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.prisavia.haoduo.ui.popwindow.TopicEditPopWindow;
import com.beltetec.lib.recycleview.LoadRecycleView;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

import lon.ei.acncb.R;

public class ActivityMyPicGroupImages extends ActivityBasePicGroupImages
    implements TopicEditPopWindow.TopicEditListener {

  private LoadRecycleView recyclerView;
  private HeaderWrapperAdapter headerAdapter;
  private ImageGridAdapter picAdapter;

  /**
   * The header views are assigned only inside getHeaderView, and refreshBagData writes to
   * headerImage and praiseNumText, so the header must be inflated before refreshBagData runs.
   */
  private TextView titleText;
  private TextView praiseNumText;
  private ImageView headerImage;
  private View headerView;

  /**
   * Created on the first menu tap and reused after that.
   */
  private TopicEditPopWindow editPopWindow;

  @Override
  protected void release() {
    // The null check covers a release that comes before initViews has assigned the list; clearing
    // the listener stops onBottom from calling loadMore afterwards.
    if (recyclerView != null) {
      recyclerView.setLoadingListener(null);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.new_activity_my_topic;
  }

  @Override
  protected void initViews() {
    titleText = findViewById(R.id.tv_title);
    recyclerView = findViewById(R.id.rv_list);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    // Position 0 is the header added by the wrapper adapter, so pictures start at 1. If the header
    // fills its own row, odd positions sit in the left column and take a 2 px right inset while
    // even positions take a 2 px left inset, giving a 4 px gap between columns to match the 4 px
    // bottom gap.
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
          RecyclerView.State state) {
        // NO_POSITION is -1, and in Java -1 % 2 is -1, so such a view falls to the left-inset
        // branch.
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
          outRect.set(0, 0, 0, 4);
        } else {
          if (position % 2 == 1) {
            outRect.set(0, 0, 2, 4);
          } else {
            outRect.set(2, 0, 0, 4);
          }
        }

      }
    });

  }

  private void showTopicTitle(UiTopicItemData d) {
    if (d != null) {
      titleText.setText(d.getStr_name());
    }
  }

  @Override
  protected void initListeners() {
    // The header image's click listener is set in getHeaderView, and all three ids are handled in
    // handleClick.
    findViewById(R.id.iv_back).setOnClickListener(this);
    findViewById(R.id.iv_menu).setOnClickListener(this);
    recyclerView.setLoadingListener(new LoadRecycleView.LoadingListener() {
      @Override
      public void onTop(RecyclerView recyclerView) {

      }

      @Override
      public void onBottom(RecyclerView recyclerView) {
        // Reaching the bottom asks the presenter for the next page, which arrives through
        // addDatas.
        getPresenter().loadMore();
      }
    });

    picAdapter = new ImageGridAdapter(this, null, getImageLoader());
    picAdapter.setItemClickListener(new RecyclerListeners.ItemClickListener<UiPicItemData>() {
      @Override
      public void onItemClick(View view, UiPicItemData item, int position) {
        // A tap opens the browser over the whole group, starting at the tapped picture's id.
        ActivityNavigator.openImageBrowserByMode(activity, getPicBagData(), item.getId());
      }
    });
    picAdapter
        .setItemLongClickListener(new RecyclerListeners.ItemLongClickListener<UiPicItemData>() {
          @Override
          public boolean onItemLongClick(View view, UiPicItemData item, int position) {
            // A long press opens the reversed-config variant, and returning true reports the press
            // as handled.
            ActivityNavigator.openImageBrowserByConfigReversed(activity, getPicBagData(),
                item.getId());
            return true;
          }
        });
    // The wrapper places the header at adapter position 0, ahead of the pictures; getHeaderView
    // also assigns the header views that refreshBagData needs.
    headerAdapter = new HeaderWrapperAdapter<>(picAdapter);
    headerAdapter.setHeaderView(getHeaderView());
    recyclerView.setAdapter(headerAdapter);

  }

  @Override
  protected void handleClick(View v, int id) {
    switch (id) {
      case R.id.iv_back:
        onBackPressed();
        break;
      case R.id.iv_menu:
        showEditPopWindow();
        break;
      case R.id.iv_topic_header:
        openTopicDetail();
        break;

    }

  }

  private void openTopicDetail() {
    ActivityNavigator.openChangeHeaderPic(activity, getPicBagData(), true);
  }

  public void showEditPopWindow() {
    if (editPopWindow == null) {
      editPopWindow = new TopicEditPopWindow(activity);
      editPopWindow.setTopicEditListener(this);
    }
    // Anchored below the title.
    editPopWindow.showAsDropDown(titleText);
  }

  @Override
  protected void loadData() {
    // The first load passes false; only the path for result code 103 passes true.
    getPresenter().refresh(false);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Read again on every resume, so the title and header follow changes made in screens opened
    // from here.
    UiTopicItemData topicItemData = getPicBagData();
    showTopicTitle(topicItemData);
    refreshBagData(topicItemData);
  }

  public View getHeaderView() {
    if (headerView == null) {
      // Inflated once with no parent; later calls return the cached view.
      headerView = LayoutInflater.from(activity).inflate(R.layout.new_layout_my_group_images, null);
      headerImage = headerView.findViewById(R.id.iv_topic_header);
      praiseNumText = headerView.findViewById(R.id.tv_praise_num);

      headerImage.setOnClickListener(this);
    }
    return headerView;
  }

  public void refreshBagData(UiTopicItemData d) {
    if (d != null) {
      getImageLoader().loadImage(d.getHead_url(), headerImage);
      // For a hot value of 12 the text becomes "12赞".
      praiseNumText.setText("" + d.getHot() + "赞");
    }
  }

  @Override
  public void onUpload(View view) {
    ActivityNavigator.openUploadPics(activity, getPicBagData(), true);
  }

  @Override
  public void onMove(View view) {
    ActivityNavigator.openMoveMyPics(activity, getPicBagData(), true);
  }

  @Override
  public void onChange(View view) {
    BaiduHelper.reportEvent(activity, "edit_topic_confirm_click", "修改图集信息");
    // The dialog callback receives the updated topic and applies it to the header and title
    // directly, instead of reading getPicBagData again.
    TopicEditDialog.newInstance(this, getPicBagData(),
        new TopicEditDialog.OnTopicUpdatedListener() {
          @Override
          public void onTopicUpdated(DialogFragment fragment, UiTopicItemData topic) {
            fragment.dismiss();
            refreshBagData(topic);
            showTopicTitle(topic);
          }
        });
  }

  @Override
  public void onRemove(View view) {
    ActivityNavigator.openRemoveMyPics(activity, getPicBagData(), true);
  }

  @Override
  public void onCollect(View view) {
    showMessage("收藏");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 103 triggers a reload; any other result is left to the superclass.
    if (requestCode == 103) {
      getPresenter().refresh(true);
    }
  }

  @Override
  public void resetDatas(List<UiPicItemData> datas) {
    // Items change in the inner adapter, but the notification goes to the wrapper because the
    // wrapper is the adapter attached to the list.
    picAdapter.setItems(datas, false);
    headerAdapter.notifyDataSetChanged();
  }

  @Override
  public void addDatas(List<UiPicItemData> datas) {
    picAdapter.addItems(datas, false);
    headerAdapter.notifyDataSetChanged();
  }

  @Override
  public void loadingError(int code, String message) {
    showMessage(message);
  }

}
