/*
 * Static helpers that read package info, manifest metadata, network type and device details
 * through the context held by AppContext. Every lookup swallows its failures and returns a
 * fallback, such as null, "", -1, "NETWORK_UNKNOWN" or "nan", so callers never see an exception
 * here. AppContext.init must have run first, because getContext throws otherwise.
 */
package com.beltetec.czklibrary.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.beltetec.lib.util.LibUtils;
import com.beltetec.lib.net.NetworkUtils;

public class AppInfo {
	
	 private static String baiduChannelKey="BaiduMobAd_CHANNEL";
	 private static String umengChannelKey="UMENG_CHANNEL";

	private static Context getContext(){
		return AppContext.getInstance().getContext();
	}
	
	public static String getPackageName() {
		return getContext().getPackageName();
	}
	
	/**
	 * Returns null when the package name is empty or the lookup fails.
	 */
	public static PackageInfo getPackageInfo(){
		String packageName=getPackageName();
		if(!TextUtils.isEmpty(packageName)){
			try {
				return getContext().getPackageManager().getPackageInfo(packageName, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * A null PackageInfo makes the field access throw, which is caught, leaving "".
	 */
	public static String getVersionName(){
		String version="";
		try {
			PackageInfo packageInfo= getPackageInfo();
			version=packageInfo.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * Falls back to -1 the same way when PackageInfo is null.
	 */
	public static int getVersionCode(){
		int version=-1;
		try {
			PackageInfo packageInfo= getPackageInfo();
			version=packageInfo.versionCode;
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * releaseMode picks which manifest metadata key holds the channel name.
	 */
	public static String getChannel(){
		if(AppContext.releaseMode){
			return getMetaString(umengChannelKey);
		}
		return getMetaString(baiduChannelKey);
	}

	/**
	 * Returns null when the app has no metadata bundle, the key is absent, or the lookup throws.
	 */
	public static Object getMetaData(String key){
		Object value=null;
		try {
			PackageManager packageManager = getContext().getPackageManager();
			if(packageManager!=null){
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
				if(applicationInfo!=null&&applicationInfo.metaData!=null){
					value= applicationInfo.metaData.get(key);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Missing metadata becomes "" through LibUtils.toStringOrDefault.
	 */
	public static String getMetaString(String key){
		Object value=getMetaData(key);
		return LibUtils.toStringOrDefault(value,"");
	}

	public static String getNetworkType() {
		String type="";
		try {
			type = String.valueOf(NetworkUtils.getNetworkType(getContext()));
		} catch (Exception e) {
			e.printStackTrace();
			type= "NETWORK_UNKNOWN";
		}
		return type;
	}

	/**
	 * The concatenation always contains a comma, so "nan" comes back only when building it throws.
	 */
	public static String getDeviceModel() {
		try {
			String string = Build.MANUFACTURER+ "," + Build.MODEL;
			if (!TextUtils.isEmpty(string)) {
				return string;
			}
		} catch (Exception e) {
		}
		return "nan";
	}


	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
}
