/*
 * Base for presenters. It collects RxJava subscriptions so they can be disposed in one step, and
 * keeps a detached flag whose reads and writes are synchronized on a private lock.
 */
package com.beltetec.czklibrary.mvp.base;

import android.support.annotation.StringRes;

import com.beltetec.czklibrary.config.FormatUtil;

/**
 * 基础 Presenter 类
 */
public class BasePresenter {
    private Object lock = new Object();
    private boolean detached = false;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        this.disposables.add(disposable);
    }

    //释放所有订阅
    public void clearDisposables() {
        // After dispose, the CompositeDisposable disposes anything added later right away, so
        // subscriptions cannot be collected again.
        this.disposables.dispose();
    }

    protected boolean isDetached() {
        synchronized(this.lock) {
            return this.detached;
        }
    }

    protected void setDetached(boolean detached) {
        synchronized(this.lock) {
            this.detached = detached;
        }
    }


    public String getString(@StringRes int resId){
        return FormatUtil.getString(resId);
    }
}
