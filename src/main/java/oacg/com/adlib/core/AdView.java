/*
 * Base for ad views placed in a FrameLayout container. It checks its inputs and posts rendering
 * and every listener callback onto the main looper, so network threads can call postAd and the
 * notify methods. Subclasses supply renderAd, which therefore runs on the main thread.
 */
package oacg.com.adlib.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * 广告View,其中包含不同样式的广告，使用viewGroup作为其容器
 *
 */
public abstract class AdView {

    protected Handler mainHandler;
    protected Context context;
    protected FrameLayout container;
    protected AdListener listener;

    public AdView(Context context, FrameLayout container, AdListener listener) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        // A null context or container throws AdException. A null listener is allowed and turns
        // every notify method into a no-op.
        if (context == null) {
            throw new AdException("context is null");
        }
        if (container == null) {
            throw new AdException("root view is null");
        }
        this.context = context;
        this.container = container;
        this.listener = listener;
    }

    public void postAd(final AdData ad) {
        // A single main-thread handler queues the posts in sequence, so renders and notifications
        // run in the order they were called.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                renderAd(ad);
            }
        });
    }

    public void notifyUnavailable() {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdUnavailable();
                }
            });
        }
    }

    public void notifyLoading() {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdLoading();
                }
            });
        }
    }

    public void notifyLoaded() {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdLoaded();
                }
            });
        }
    }

    protected abstract void renderAd(AdData ad);

}
