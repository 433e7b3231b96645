/*
 * An IOException carrying server error data as CbErrorData, plus a numeric code that
 * UserCallBackErrorCode maps from the error string. It can be built from parsed data or from a raw
 * JSON message.
 */
package com.beltetec.oacguaa.sdk;

import com.beltetec.oacguaa.callback.UserCallBack;
import com.beltetec.oacguaa.callback.UserCallBackErrorCode;
import com.beltetec.oacguaa.cbdata.CbErrorData;

import java.io.IOException;

/**
 * Data Requsure Error
 */
public class RequestErrorException extends IOException implements UserCallBack {
    private CbErrorData mCbErrorData;
    /**
     * Default code, kept when there is no error data, e.g. when the message does not parse.
     */
    private int code = 35;

    public RequestErrorException(CbErrorData cbErrorData) {
        super("数据获取失败");
        mCbErrorData = cbErrorData;
        if (mCbErrorData != null) {
            code = UserCallBackErrorCode.getErrCode(mCbErrorData.getError());
        }
    }

    public RequestErrorException(String message) {
        super(message);
        mCbErrorData = CbErrorData.parseJsonData(message);
        if (mCbErrorData != null) {
            code = UserCallBackErrorCode.getErrCode(mCbErrorData.getError());
        }
    }

    public CbErrorData getCbErrorData() {
        return mCbErrorData;
    }

    public int getCode() {
        return code;
    }


}
