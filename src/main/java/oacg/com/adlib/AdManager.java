/*
 * Process-wide entry point for the ad code. A lazily created single instance holds the application
 * context, the ad repository and the ad service, and hands each load request to a fresh loader.
 * init must run before getRepository is first called, because the repository's constructor asks
 * getContext for the context, and getContext throws AdException until init has stored one.
 */
package oacg.com.adlib;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import oacg.com.adlib.core.AdConfig;
import oacg.com.adlib.core.AdException;
import oacg.com.adlib.core.AdListener;
import oacg.com.adlib.core.AdLoader;
import oacg.com.adlib.core.AdRepository;
import oacg.com.adlib.service.AdService;

/**
 * SDK对外的总管理器
 *
 */
public class AdManager {

    private static AdManager instance;
    private Context context;
    private AdRepository repository;
    private AdService service;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    private AdManager() {
    }

    public void init(@NonNull Context context) {
        // Only the first call takes effect; later calls keep the stored context and service. When
        // getApplicationContext returns null, the given context is kept instead.
        if (this.context == null) {
            Context appCtx = context.getApplicationContext();
            this.context = appCtx != null ? appCtx : context;
            service = new AdService();
        }
    }

    public Context getContext() {
        if (context == null) {
            throw new AdException("ad sdk does not init ,no context");
        }
        return context;
    }

    public AdRepository getRepository() {
        if (this.repository == null) {
            this.repository = new AdRepository();
        }
        return this.repository;
    }

    public AdService getService(){
        if (this.service == null){
            this.service = new AdService();
        }
        return this.service;
    }

    /**
     * 加载广告数据并展示在指定的容器中
     */
    public void loadAd(Context context, AdConfig config, final FrameLayout layout, AdListener callback) {
        // A new loader, and so a new image view holder, is made for each call, and it receives the
        // application context rather than the caller's.
        AdLoader loader = new AdLoader();
        loader.loadAd(context.getApplicationContext(), layout, config, callback);
    }


}
