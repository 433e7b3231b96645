/*
 * Display state callbacks; AdView posts them on the main thread.
 */
package oacg.com.adlib.core;

/**
 * 广告展示的回调
 *
 */
public interface AdListener {
    void onAdLoading();

    void onAdUnavailable();

    void onAdLoaded();
}
