/*
 * RxJava disposal for fragments, matching the activity version. addSubscription tracks
 * subscriptions until onDestroy. A separate container is created in onStart and disposed and
 * cleared in onStop.
 */
package com.prisavia.haoduo.ui.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseRxFragment extends BaseFragment {

  // 订阅事件监听。
  private CompositeDisposable stopSubscriptions;
  private CompositeDisposable destroySubscriptions;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // 在onCreate里初始化订阅事件容器。
    if (destroySubscriptions == null) {
      // Created before super.onCreate, so anything triggered during creation can already add
      // subscriptions.
      destroySubscriptions = new CompositeDisposable();
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onStart() {
    // 在onStart里初始化订阅事件容器。
    super.onStart();
    if (stopSubscriptions == null) {
      stopSubscriptions = new CompositeDisposable();
    }
  }

  @Override
  public void onStop() {
    // 在onStop里取消订阅事件。
    super.onStop();
    if (stopSubscriptions != null) {
      stopSubscriptions.dispose();
      stopSubscriptions = null;
    }
  }

  @Override
  public void onDestroy() {
    // 在onDestroy里取消订阅事件。
    if (destroySubscriptions != null) {
      // Disposed before the superclass teardown, then nulled so later additions are ignored.
      destroySubscriptions.dispose();
      destroySubscriptions = null;
    }
    super.onDestroy();
  }

  /**
   * 添加订阅事件。
   */
  protected void addSubscription(Disposable subscription) {
    // Null subscriptions, and any added after onDestroy, are silently ignored.
    if (subscription != null && destroySubscriptions != null) {
      destroySubscriptions.add(subscription);
    }
  }
}
