/*
 * Shared Chinese error texts for the UI; orNetworkError returns the network error text instead of
 * the given message whenever NetworkMonitor reports no connection.
 */
package com.prisavia.haoduo.data;

import com.beltetec.lib.net.NetworkMonitor;

public final class ErrorMessages {

    public static String networkErrorText = "你的网络有点傲娇哦!";
    public static String loadErrorText = "数据获取失败，请检查网络是否连接正常！";
    public static String fetchErrorText="获取数据失败";
    public static String emptyRequestText="请求数据为空";

    public static String orNetworkError(String message){
        if(!NetworkMonitor.getInstance().isConnected())return  networkErrorText;
        return message;
    }

}
