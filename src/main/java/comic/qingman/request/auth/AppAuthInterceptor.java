/*
 * Adapts the SDK token interceptor to this app: it passes the app name from UserAccount to the
 * superclass, reports connectivity from the shared NetworkMonitor, and turns the SDK's logging
 * off.
 */
package comic.qingman.request.auth;

import com.beltetec.lib.net.NetworkMonitor;
import com.beltetec.oacguaa.sdk.AuthTokenInterceptor;

import comic.qingman.request.user.UserAccount;

/**
 * 认证
 */

public class AppAuthInterceptor extends AuthTokenInterceptor {


    public AppAuthInterceptor() {
        super(UserAccount.getAppName());
    }

    @Override
    public boolean isNetConnected() {
        return NetworkMonitor.getInstance().isConnected();
    }



    @Override
    protected boolean logEnable() {
        return false;
    }


}
