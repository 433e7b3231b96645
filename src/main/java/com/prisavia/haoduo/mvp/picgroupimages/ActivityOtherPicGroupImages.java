/*
 * Shows a picture group for browsing as a two-column grid, under a header with the cover, group
 * avatar, praise count and description, with a popup for choosing the ranking that orders the
 * pictures. initViews must run before initListeners, which builds a header-wrapped
 * ImageGridAdapter; the presenter then fills it through resetDatas and addDatas. loadData fills
 * the header and label from getPicBagData, while onResume requests the first page each time the
 * screen comes back. Choosing a rank in RankPopWindow calls the presenter's loadPicsByRank, which
 * replaces the list. Header and toolbar taps open comments, rankings, upload or the admin's
 * profile, and some of them report analytics events first.
 */
package com.prisavia.haoduo.mvp.picgroupimages;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.haoduo.adapter.HeaderWrapperAdapter;
import com.prisavia.haoduo.adapter.ImageGridAdapter;
import com.prisavia.haoduo.data.uidata.RankData;
import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.prisavia.haoduo.ui.popwindow.RankPopWindow;
import com.beltetec.lib.recycleview.LoadRecycleView;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

import lon.ei.acncb.R;

public class ActivityOtherPicGroupImages extends ActivityBasePicGroupImages
    implements RankPopWindow.OnRankItemClickListener {

  private ImageGridAdapter picAdapter;
  private HeaderWrapperAdapter headerAdapter;
  private LoadRecycleView recyclerView;

  private TextView rankTypeText;
  private View rankTypeLayout;
  private RankPopWindow rankPopWindow;

  /**
   * These are assigned only in getHeaderView, and refreshBagData writes to them, so the header
   * must be inflated before refreshBagData runs.
   */
  private View headerView;
  private ImageView topicHeaderImage;
  private ImageView groupHeadImage;
  private TextView praiseNumText;
  private TextView topicDescText;

  @Override
  protected void release() {
    // The null check covers a release that comes before initViews has assigned the list; clearing
    // the listener stops further loadMore calls.
    if (recyclerView != null) {
      recyclerView.setLoadingListener(null);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.new_activity_other_pic_group_detail;
  }

  @Override
  protected void initViews() {
    rankTypeText = findViewById(R.id.tv_rank_type);
    rankTypeLayout = findViewById(R.id.ll_rank_type);
    recyclerView = findViewById(R.id.rv_list);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
          RecyclerView.State state) {
        // Position 0 is the header. Odd positions take a 2 px right inset and even positions a 2
        // px left inset, so two pictures side by side are 4 px apart when the header fills its own
        // row.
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

  @Override
  protected void initListeners() {
    findViewById(R.id.iv_back).setOnClickListener(this);

    // The container of the rank label opens the ranking popup through handleClick.
    rankTypeLayout.setOnClickListener(this);

    recyclerView.setLoadingListener(new LoadRecycleView.LoadingListener() {
      @Override
      public void onTop(RecyclerView recyclerView) {

      }

      @Override
      public void onBottom(RecyclerView recyclerView) {
        getPresenter().loadMore();
      }
    });

    // Built with the application context. A tap opens the browser at the tapped picture; a long
    // press uses the reversed-config variant and returns true to report it as handled.
    picAdapter = new ImageGridAdapter(getApplicationContext(), null, getImageLoader());
    picAdapter.setItemClickListener(new RecyclerListeners.ItemClickListener<UiPicItemData>() {
      @Override
      public void onItemClick(View view, UiPicItemData item, int position) {
        ActivityNavigator.openImageBrowserByMode(activity, getPicBagData(), item.getId());
      }
    });
    picAdapter
        .setItemLongClickListener(new RecyclerListeners.ItemLongClickListener<UiPicItemData>() {
          @Override
          public boolean onItemLongClick(View view, UiPicItemData item, int position) {
            ActivityNavigator.openImageBrowserByConfigReversed(activity, getPicBagData(),
                item.getId());
            return true;
          }
        });
    // The header sits at position 0, ahead of the pictures.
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
      case R.id.ll_rank_type:
        showRankPopWindow();
        break;
      case R.id.ll_rank_user:
        openAdminProfile();
        break;
      case R.id.ll_rank:
        // Each of these three taps reports an analytics event before it navigates.
        BaiduHelper.reportEvent(activity, "event47", "点击图片列表页-排行榜");
        ActivityNavigator.openTopicHotRank(activity, getPicBagData());
        break;
      case R.id.fl_comment:
        BaiduHelper.reportEvent(activity, "event46", "点击图片列表页-讨论区");
        openComments();
        break;
      case R.id.ll_upload_pic:
        BaiduHelper.reportEvent(activity, "event48", "点击图片列表页-上传图片");
        openUpload();
        break;
      case R.id.ll_subcribe:
        subscribeTopic();
        break;
    }
  }

  private void openComments() {
    // Comments are opened by the group's id, with an empty string as the third argument.
    ActivityNavigator.openComments(activity, getPicBagData().getId(), "");
  }

  private void openUpload() {
    ActivityNavigator.openUploadPics(activity, getPicBagData(), false);
  }

  private void subscribeTopic() {
    showMessage("订阅");
  }

  private void openAdminProfile() {
    // Uses the group's admin user id taken from getPicBagData.
    ActivityNavigator.openOtherPersonCenterIfNotSelf(activity,
        getPicBagData().getTopic_admin_user_id());
  }

  public void showRankPopWindow() {
    if (rankPopWindow == null) {
      rankPopWindow = new RankPopWindow(activity);
      rankPopWindow.setItemClickListener(this);

    }
    // Data is set on every show, so the popup lists the presenter's current ranks and marks the
    // rank selected now, not the one selected when the popup was first created.
    rankPopWindow.setData(getPresenter().getRankList(), getPresenter().getCurrentRank());
    rankPopWindow.showAsDropDown(rankTypeLayout);

  }

  @Override
  protected void loadData() {
    UiTopicItemData topicItemData = getPicBagData();
    // The label shows the group name here, not a rank name.
    rankTypeText.setText(topicItemData.getStr_name());
    refreshBagData(topicItemData);

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, including the first, so the first page is requested each time the
    // screen comes to the front.
    getPresenter().refresh(false);
  }

  @Override
  public void onItemClick(View view, int position, RankData t) {
    // If a load is already running, loadPicsByRank does nothing and returns false; the result is
    // not checked here, so such a tap changes nothing.
    getPresenter().loadPicsByRank(t);
  }

  public View getHeaderView() {
    if (headerView == null) {
      // Inflated once with no parent; later calls return the cached view.
      headerView = LayoutInflater.from(activity)
          .inflate(R.layout.new_layout_other_group_images, null);
      topicHeaderImage = headerView.findViewById(R.id.iv_topic_header);
      groupHeadImage = headerView.findViewById(R.id.iv_group_head);
      praiseNumText = headerView.findViewById(R.id.tv_praise_num);
      topicDescText = headerView.findViewById(R.id.tv_topic_desc);
      // The comment area is the only part of this header given a click listener here.
      headerView.findViewById(R.id.fl_comment).setOnClickListener(this);
    }
    return headerView;
  }

  public void refreshBagData(UiTopicItemData d) {
    if (d != null) {
      getImageLoader().loadImage(d.getHead_url(), topicHeaderImage);
      // The same head_url feeds both the large cover and a cropped avatar.
      getImageLoader().loadAvatarCropped(d.getHead_url(), groupHeadImage);
      // For a hot value of 12 the text becomes "12赞".
      praiseNumText.setText("" + d.getHot() + "赞");
      topicDescText.setText(d.getTopic_desc());
    }
  }

  @Override
  public void resetDatas(List<UiPicItemData> datas) {
    // Items change in the inner adapter, but the notification goes to the wrapper that is attached
    // to the list.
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
