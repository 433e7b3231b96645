/*
 * Adapts the shared auth-token interceptor to this app. It supplies the app id, a connectivity
 * check, a localized "network disconnected" message and disabled logging.
 */
package com.beltetec.czklibrary.net.auth;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.FormatUtil;
import com.beltetec.czklibrary.config.UserHelper;
import com.beltetec.lib.net.NetworkMonitor;
import com.beltetec.oacguaa.sdk.AuthTokenInterceptor;

public class CzkAuthInterceptor extends AuthTokenInterceptor {

    public CzkAuthInterceptor() {
        super(UserHelper.getAppId());
    }

    @Override
    public boolean isNetConnected() {
        return NetworkMonitor.getInstance().isConnected();
    }

    @Override
    public String getNetDisMsg() {
        return FormatUtil.getString(R.string.czk_network_disconnected);
    }

	@Override
	protected boolean logEnable() {
		return false;
	}
}
