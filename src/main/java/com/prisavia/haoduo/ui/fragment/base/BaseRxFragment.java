package com.prisavia.haoduo.ui.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import b.a.b.a_2;
import b.a.b.b_2;

public abstract class BaseRxFragment extends BaseFragment {

  // 订阅事件监听。
  private a_2 stopSubscriptions;
  private a_2 destroySubscriptions;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // 在onCreate里初始化订阅事件容器。
    if (destroySubscriptions == null) {
      // Created before super.onCreate, so it exists before any superclass onCreate work runs.
      destroySubscriptions = new a_2();
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onStart() {
    // 在onStart里初始化订阅事件容器。
    super.onStart();
    if (stopSubscriptions == null) {
      // Rebuilt on every start, because onStop sets it to null.
      stopSubscriptions = new a_2();
    }
  }

  @Override
  public void onStop() {
    // 在onStop里取消订阅事件。
    super.onStop();
    if (stopSubscriptions != null) {
      stopSubscriptions.x_();
      stopSubscriptions = null;
    }
  }

  @Override
  public void onDestroy() {
    // 在onDestroy里取消订阅事件。
    if (destroySubscriptions != null) {
      // Runs before super.onDestroy.
      destroySubscriptions.x_();
      destroySubscriptions = null;
    }
    super.onDestroy();
  }

  /**
   * 添加订阅事件。
   */
  protected void addSubscription(b_2 subscription) {
    // A null subscription, or one added after onDestroy, is ignored.
    if (subscription != null && destroySubscriptions != null) {
      destroySubscriptions.a(subscription);
    }
  }
}
