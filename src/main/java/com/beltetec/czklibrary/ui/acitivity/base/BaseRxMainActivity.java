/*
 * Adds RxJava subscription cleanup to BaseMainActivity. Disposables passed to addSubscription
 * collect in a composite that is created before the base onCreate runs and disposed in onDestroy.
 * A second composite is created on each start and disposed on each stop.
 */
package com.beltetec.czklibrary.ui.acitivity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseRxMainActivity extends BaseMainActivity {
    private CompositeDisposable stopSubscriptions;
    private CompositeDisposable destroySubscriptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate because the base onCreate calls doBusiness, where
        // subclasses usually add their first subscriptions.
        if (destroySubscriptions == null) {
            destroySubscriptions = new CompositeDisposable();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (stopSubscriptions == null) {
            stopSubscriptions = new CompositeDisposable();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (stopSubscriptions != null) {
            stopSubscriptions.dispose();
            stopSubscriptions = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (destroySubscriptions != null) {
            destroySubscriptions.dispose();
            destroySubscriptions = null;
        }
        super.onDestroy();
    }

    /**
     * 添加订阅
     */
    protected void addSubscription(Disposable subscription) {
        // Null disposables, and any disposable added after onDestroy, are silently ignored rather
        // than tracked.
        if (subscription != null && destroySubscriptions != null) {
            destroySubscriptions.add(subscription);
        }
    }
}
