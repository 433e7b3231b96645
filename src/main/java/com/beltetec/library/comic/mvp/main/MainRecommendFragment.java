/*
 * Shows the native recommendation list: a RecyclerView whose adapter receives banners, topic lists
 * and topics from a TopicPresenter, along with a full-screen loading view and an error view.
 * doBusiness starts the first load, which shows loading and asks the presenter for the topic page.
 * The presenter answers through the TopicView callbacks. Loading ends when topic lists arrive or
 * an error is reported; an error also shows the error view, whose retry reloads with cleanOld
 * true. The presenter is created lazily and released on destroy.
 */
package com.beltetec.library.comic.mvp.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltetec.library.comic.R;
import com.beltetec.library.comic.adapter.ComicRecommendAdapter;
import com.beltetec.library.comic.ui.base.BaseComicFragment;
import com.beltetec.library.comic.util.ComicNavigator;
import com.beltetec.library.comic.util.SocialHelper;
import com.beltetec.library.comic.view.DataErrorView;
import com.beltetec.library.comic.view.DataLoadingView;
import com.beltetec.library.ui.view.AbstractErrorView;

import comic.qingman.request.data.cbdata.CbBannerData;
import comic.qingman.request.data.cbdata.CbTopicData;
import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.data.uidata.TopicListData;
import comic.qingman.request.presenter.TopicContract;
import comic.qingman.request.presenter.TopicPresenter;

import java.util.List;

public class MainRecommendFragment extends BaseComicFragment implements TopicContract.TopicView {

  private DataErrorView errorView;
  private DataLoadingView loadingView;

  private RecyclerView recyclerView;
  private ComicRecommendAdapter listAdapter;
  private TopicPresenter presenter;

  @Override
  public int getLayoutRes() {
    return R.layout.comic_fragment_main_recommend2;
  }

  /**
   * 初始化view
   *
   * @param view 控件
   */
  @Override
  public void initView(View view) {
    errorView = view.findViewById(R.id.error_view);
    errorView.setOnItemClickListener(new AbstractErrorView.OnItemClickListener() {
      @Override
      public void onItemClick(AbstractErrorView parent, int position, View view) {
        // Only position -1 triggers a retry, and it passes cleanOld true; other positions are
        // ignored.
        if (position == -1) {
          loadData(true);
        }
      }
    });
    loadingView = view.findViewById(R.id.loading_view);

    recyclerView = view.findViewById(R.id.rv_list_main);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    // Adapter and its click listener are set up here, before doBusiness starts any load, because
    // every presenter callback writes into this adapter.
    listAdapter = new ComicRecommendAdapter(getActivity(), getHelper());
    listAdapter.setOnItemClickListener(new ComicRecommendAdapter.OnItemClickListener() {
      @Override
      public void onComicClick(View view, ComicObjData data) {
        // Comic clicks open the detail page by id only, while topic and banner clicks pass the
        // whole data object to the navigator.
        ComicNavigator.openComicDetail(getActivity(), data.getId());
      }

      @Override
      public void onTopicClick(View view, CbTopicData data) {
        ComicNavigator.openTopic(getActivity(), data);
      }

      @Override
      public void onBannerClick(View view, CbBannerData data) {
        ComicNavigator.openBanner(getActivity(), data);
      }
    });
    recyclerView.setAdapter(listAdapter);
  }

  /**
   * 初始化view监听事件
   *
   * @param view 父view
   */
  @Override
  public void initViewListener(View view) {
    // Passing this makes the fragment the click listener; the click is handled in onViewClick by
    // matching R.id.iv_search.
    view.findViewById(R.id.iv_search).setOnClickListener(this);
  }

  /**
   * 点击事件触发方法
   *
   * @param view  点击的view
   * @param viewId 点击的view id
   */
  @Override
  public void onViewClick(View view, int viewId) {
    if (viewId == R.id.iv_search) {
      // The analytics event is logged before navigating to search.
      SocialHelper.logEvent(getContext(), "event20", "点击漫画-搜索入口（左上）");
      ComicNavigator.openSearchCatalog(getActivity());
    }
  }

  @Override
  public void doBusiness() {
    // First load passes cleanOld false; only the error-view retry passes true.
    loadData(false);
  }

  /**
   * 加载数据
   *
   * @param cleanOld 是否清空旧数据
   */
  private void loadData(boolean cleanOld) {
    // Hides any earlier error and shows full-screen loading before the request is sent.
    onFullScreenChanged(false);
    getPresenter().loadTopicPage(cleanOld);
  }

  /**
   * 界面销毁时触发
   */
  @Override
  public void uiDestroy() {
    if (presenter != null) {
      // Nulled after release so that getPresenter builds a new presenter if a load runs again.
      presenter.release();
      presenter = null;
    }
  }

  public TopicPresenter getPresenter() {
    // Lazy creation means the first loadData builds the presenter, and a call after uiDestroy gets
    // a fresh one rather than the released one.
    if (presenter == null) {
      presenter = new TopicPresenter(this);
    }
    return presenter;
  }

  /**
   * banners显示
   *
   * @param banners CbBannerData
   */
  @Override
  public void onBanners(List<CbBannerData> banners) {
    // Banners and topics do not end loading; only onTopicLists and onError hide the loading view.
    listAdapter.setBanners(banners, true);
  }

  /**
   * topic lists 显示
   *
   * @param topicLists TopicListData
   */
  @Override
  public void onTopicLists(List<TopicListData> topicLists) {
    // Topic lists count as the main content, so the loading view is hidden once they are set.
    listAdapter.setItems(topicLists, true);
    onPrepare();
  }

  /**
   * topic显示
   *
   * @param topics CbTopicData
   */
  @Override
  public void onTopics(List<CbTopicData> topics) {
    listAdapter.setTopics(topics, true);
  }

  /**
   * 数据请求错误信息显示
   *
   * @param error 错误异常
   */
  @Override
  public void onError(Throwable error) {
    // Loading is hidden first, then the error view is shown; its retry goes through
    // loadData(true).
    onPrepare();
    showErrorView();
  }

  /**
   * 准备数据时，切换全屏loading
   */
  @Override
  protected void onFullScreenChanged(boolean showErrorView) {
    // The showErrorView argument is not read here: every call hides the error view and shows
    // loading.
    errorView.hide();
    loadingView.show();
  }

  /**
   * 准备完毕，可以请求数据时，不再显示全屏loading
   */
  @Override
  protected void onPrepare() {
    loadingView.hide();
  }

  protected void showErrorView() {
    errorView.show();
  }
}
