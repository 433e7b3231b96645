package com.beltetec.czklibrary.ui.acitivity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import b.a.b.a_2;
import b.a.b.b_2;

/**
 * Keeps two subscription containers: one is cleared and dropped in onStop, the other in onDestroy.
 */
public abstract class BaseRxMainActivity extends BaseMainActivity {
    private a_2 stopSubscriptions;
    private a_2 destroySubscriptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This is created before super.onCreate, because onCreate runs doBusiness, and doBusiness
        // may already call addSubscription.
        if (destroySubscriptions == null) {
            destroySubscriptions = new a_2();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (stopSubscriptions == null) {
            stopSubscriptions = new a_2();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (stopSubscriptions != null) {
            stopSubscriptions.x_();
            stopSubscriptions = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (destroySubscriptions != null) {
            destroySubscriptions.x_();
            destroySubscriptions = null;
        }
        super.onDestroy();
    }

    /**
     * 添加订阅
     */
    protected void addSubscription(b_2 subscription) {
        // Null subscriptions, and any added after onDestroy, are ignored. Only the container
        // cleared in onDestroy receives them.
        if (subscription != null && destroySubscriptions != null) {
            destroySubscriptions.a(subscription);
        }
    }
}
