/*
 * Thin static front over the OacgUaaManage account SDK for login state, user id, token and profile
 * data, plus a broadcast of login changes over RxBus. Some lookups use the SDK's first center
 * while token calls use the center registered under the app id "CZK".
 */
package com.beltetec.czklibrary.config;

import com.beltetec.czklibrary.mvp.cache.ProviderRegistry;
import com.beltetec.oacguaa.cbdata.CbBinderData;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;
import com.beltetec.oacguaa.sdk.OacgUaaManage;
import com.beltetec.oacguaa.sdk.UaaCenter;

import java.io.IOException;

import oacg.com.rxbus.RxBus;

public class UserHelper {

	public static void postLoginChanged(boolean isLogin) {
		// Broadcasts on RxBus event code 201 with the new login flag; subscribers must listen for
		// that code.
		RxBus.get().send(201,isLogin);
	}

	public static boolean isLogin(){
		return OacgUaaManage.get().isLogin();
	}

	public static void logout() {
		//退出登录
		OacgUaaManage.get().logout();
		// Saved items are cleared after the SDK logout and before the broadcast, so listeners that
		// react to the event see an empty list.
		ProviderRegistry.getInstance().getCollectManager().clearItems();
		//rxBus 发送消息
		UserHelper.postLoginChanged(false);
	}

	public static String getUserId() {

		// Reads from the first center, not the "CZK" center that getToken uses.
		return OacgUaaManage.get().getFirstCenter().getCbUserTokenData().getUser_id();
	}


	public static String getAppId() {
		return "CZK";
	}

	public static CbUserInfoData getUserInfo() {
		return OacgUaaManage.get().getFirstCenter().getUserInfoData();
	}

	public static UaaCenter getUaaCenter() {
		return OacgUaaManage.get().getUaaCenter(getAppId());
	}

	public static String getToken() {
		return getUaaCenter().getToken();
	}


	/**
	 * Network failure comes through as IOException; the boolean is whatever the center reports.
	 */
	public static boolean refreshToken() throws IOException {
		return getUaaCenter().refreshToken();
	}

	public static CbBinderData getBinderData(){
		return OacgUaaManage.get().getFirstCenter().getBinderData();
	}


}
