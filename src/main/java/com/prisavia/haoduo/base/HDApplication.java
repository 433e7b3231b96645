/*
 * Application whose onCreate sets up process-wide services: the Tencent X5 web environment, the
 * AppContext singleton, the ad manager and the remote service helper.
 */
package com.prisavia.haoduo.base;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.prisavia.everyimage.service.RemoteServiceHelper;
import com.prisavia.haoduo.format.AppContext;
import com.tencent.smtt.sdk.QbSdk;

import oacg.com.adlib.AdManager;

public class HDApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initX5Web();
        // Other classes reach prefs and caches through AppContext.getInstance(), so it must be set
        // up before they run.
        AppContext.getInstance().init(getApplicationContext());
        AdManager.getInstance().init(this);
        RemoteServiceHelper.getInstance().init(getApplicationContext());
    }

    private void initX5Web(){
        QbSdk.initX5Environment(getApplicationContext(), null);
    }

    public static void registerXG(Context context, boolean debug){

    }
}
