package com.beltetec.oacguaa.callback;

/**
 * 带状态码的用户中心错误，状态码见 UserCallBackErrorCode / UserCallBackTips
 */
public interface UserCallBack {

    int getCode();
}
