/*
 * Process-wide singleton that loads one UaaCenter per configured app and fronts them for login
 * state and request dispatch. init must run first: it stores the application context and builds
 * the center map from AppConfigUtils keys, and until then any path through assetInit throws
 * IllegalArgumentException. isLogin and logout act on all centers together. Requests go through a
 * single UserPresenter tied to the first configured center. One SPUtils store backs the data that
 * every center persists.
 */
package com.beltetec.oacguaa.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.beltetec.base.util.AppConfigUtils;
import com.beltetec.base.util.SPUtils;
import com.beltetec.oacguaa.listener.OnSubResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OacgUaaManage {

    private static OacgUaaManage ourInstance;

    /**
     * Both null checks run while holding the class lock, so at most one instance is created and
     * concurrent callers wait on the lock.
     */
    public static OacgUaaManage get() {
        synchronized (OacgUaaManage.class) {
            if (ourInstance == null) {
                synchronized (OacgUaaManage.class) {
                    if (ourInstance == null)
                        ourInstance = new OacgUaaManage();
                }
            }
        }
        return ourInstance;
    }

    private OacgUaaManage() {

    }

    @SuppressWarnings("WeakerAccess")
    public Context getContext() {
        return mContext;
    }

    private void assetInit() {
        if (mContext == null) {
            throw new IllegalArgumentException("UaaSDK should be initialized before you do business");
        }
    }

    /**
     * True only when at least one center exists and every center reports a login; with no centers
     * configured it returns false.
     */
    public boolean isLogin() {
        List<UaaCenter> collection = getAllCenter();
        //检查是全部都登录
        if (!collection.isEmpty()) {
            for (UaaCenter uaaCenter : collection) {
                if (!uaaCenter.isLogin()) {
                    return false;
                }

            }
            return true;
        }

        return false;
    }

    /**
     * 登出
     * 把全部。必须全部
     */
    public void logout() {
        // Logs out each center, clearing its stored user token, binder data and user info.
        for (UaaCenter uaaCenter :
                getAllCenter()) {
            uaaCenter.logout();
        }
    }

    private Context mContext;
    /**
     * Iterating this map does not follow configuration order, so mFirstCenter records the first
     * configured center on its own.
     */
    private Map<String, UaaCenter> mUaaCenterMap = new ConcurrentHashMap<>();
    private UaaCenter mFirstCenter;//第一个配置的中心

    private void initUaaCenter() {
        assetInit();
        // OACG_APP_NAMES is a colon-separated list, e.g. "a:b" gives apps a and b. Empty segments
        // are skipped, and an app is also skipped unless both a_OACG_CLIENT_ID and
        // a_OACG_CLIENT_SECRET are non-empty.
        String AppList = AppConfigUtils.getValue("OACG_APP_NAMES");
        if (AppList != null) {
            // Cleared before rebuilding so a reload keeps no centers from earlier configuration;
            // when the list key is absent, existing centers stay.
            mFirstCenter = null;
            mUaaCenterMap.clear();
            for (String appName : AppList.split(":")) {
                if (!TextUtils.isEmpty(appName)) {
                    String oacg_client_id = AppConfigUtils.getValue(appName + "_OACG_CLIENT_ID");
                    String oacg_client_secret = AppConfigUtils.getValue(appName + "_OACG_CLIENT_SECRET");
                    if (!TextUtils.isEmpty(oacg_client_id) && !TextUtils.isEmpty(oacg_client_secret)) {
                        UaaCenter uaaCenter = new UaaCenter(appName, oacg_client_id, oacg_client_secret);
                        mUaaCenterMap.put(appName, uaaCenter);
                        if (mFirstCenter == null) {
                            mFirstCenter = uaaCenter;
                        }
                    }
                }
            }
        }
    }

    public UaaCenter getFirstCenter() {
        return mFirstCenter;
    }


    public List<UaaCenter> getAllCenter() {
        return new ArrayList<>(mUaaCenterMap.values());
    }

    public UaaCenter getUaaCenter(String appName) {
        return mUaaCenterMap.get(appName);
    }

    /**
     * An uninitialized SDK, or no configured center, reaches the listener as code 25 instead of
     * being thrown; an IllegalArgumentException from dispatch is reported the same way.
     */
    public void doRequest(int requestCode, Map<Integer, String> args, OnSubResultListener listener) {
        try {
            assetInit();
            RequestDispatcher<OnSubResultListener> presenter = getUsePresenter();
            if (presenter == null) {
                listener.onError(new RequestCodeException(25, "用户中心初始化失败"));
                return;
            }
            presenter.dispatch(requestCode, args, listener);
        } catch (IllegalArgumentException e) {
            //捕获到非法参数异常问题
            listener.onError(new RequestCodeException(25, "用户中心初始化失败"));
        }
    }

    private RequestDispatcher<OnSubResultListener> mUsePresenter;

    private RequestDispatcher<OnSubResultListener> getUsePresenter() {
        // Created lazily and only once a first center exists; before that it stays null and
        // doRequest reports failure.
        if (mUsePresenter == null && getFirstCenter() != null) {
            mUsePresenter = new UserPresenter();
        }
        return mUsePresenter;
    }

    public void init(Context application) {
        // The application context is stored, not the object passed in; later calls keep the first
        // stored context.
        if (mContext == null) {
            mContext = application.getApplicationContext();
        }
        // Centers load only while the map is empty, so a repeated init does not rebuild them once
        // configuration succeeded.
        if (mUaaCenterMap.isEmpty()) {
            initUaaCenter();
        }
    }

    private SPUtils mSPUtils;

    /**
     * Lazily opens the UAA_DATA store from mContext, so it relies on init having run.
     */
    SPUtils getSPUtils() {
        if (mSPUtils == null) {
            mSPUtils = new SPUtils(mContext, "UAA_DATA");
        }
        return mSPUtils;
    }
}
