/*
 * Adds RxJava disposal on top of the activity base. Subscriptions given to addSubscription are
 * held until onDestroy and disposed there. A second container is created in onStart and disposed
 * and cleared in onStop.
 */
package com.prisavia.haoduo.ui.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseRxMainActivity extends BaseMainActivity {

    // 订阅事件监听。
    private CompositeDisposable stopSubscriptions;
    private CompositeDisposable destroySubscriptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 在onCreate里初始化订阅事件容器。
        if (destroySubscriptions == null) {
            // Created before super.onCreate because that call runs initViews, initListeners and
            // loadData, which may already call addSubscription.
            destroySubscriptions = new CompositeDisposable();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // 在onStart里初始化订阅事件容器。
        super.onStart();
        if (stopSubscriptions == null) {
            stopSubscriptions = new CompositeDisposable();
        }
    }

    @Override
    protected void onStop() {
        // 在onStop里取消订阅事件。
        super.onStop();
        if (stopSubscriptions != null) {
            stopSubscriptions.dispose();
            stopSubscriptions = null;
        }
    }

    @Override
    protected void onDestroy() {
        // 在onDestroy里取消订阅事件。
        if (destroySubscriptions != null) {
            // Disposed before super.onDestroy, so subscriptions stop before release runs.
            destroySubscriptions.dispose();
            destroySubscriptions = null;
        }
        super.onDestroy();
    }

    /**
     * 添加订阅事件。
     */
    protected void addSubscription(Disposable subscription) {
        // Null subscriptions, and any added after onDestroy, are dropped without being tracked.
        if (subscription != null && destroySubscriptions != null) {
            destroySubscriptions.add(subscription);
        }
    }
}
