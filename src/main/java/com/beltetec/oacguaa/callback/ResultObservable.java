/*
 * Adapts an RxJava observer to OnSubResultListener. Each emitted item goes to onSucceed together
 * with the map given at construction, and an error goes to onError. Subscription and completion
 * are ignored, and with a null listener everything is dropped.
 */
package com.beltetec.oacguaa.callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.beltetec.oacguaa.listener.OnSubResultListener;

import java.util.Map;

/**
 * 简介：返回结果的回调
 */

public class ResultObservable implements Observer<Object> {

    private Map<Integer, String> mMap;
    private OnSubResultListener mOnResultListener;

    public ResultObservable(Map<Integer, String> map, OnSubResultListener onResultListener) {
        this.mMap = map;
        this.mOnResultListener = onResultListener;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(Object annotation) {
        if (mOnResultListener != null) {
            // The same map reference is handed over with every item, unchanged.
            mOnResultListener.onSucceed(mMap, annotation);
        }
    }

    @Override
    public void onError(Throwable mThr) {
        if (mOnResultListener != null) {
            mOnResultListener.onError(mThr);
        }
    }

    @Override
    public void onComplete() {

    }
}
