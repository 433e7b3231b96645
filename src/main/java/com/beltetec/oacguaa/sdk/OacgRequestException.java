/*
 * An IOException that exposes a CbErrorData through getErrorData and includes it in toString.
 */
package com.beltetec.oacguaa.sdk;

import com.beltetec.oacguaa.cbdata.CbErrorData;

import java.io.IOException;

/**
 * Exception when a http request goes wrong
 */
@SuppressWarnings("WeakerAccess")
public class OacgRequestException extends IOException {

    private CbErrorData errorData;

    public CbErrorData getErrorData() {
        return errorData;
    }

    public OacgRequestException() {

    }

    /**
     * Prints the errorData field under the label mErrorData.
     */
    @Override
    public String toString() {
        return "OacgRequestException{" +
                "mErrorData=" + errorData +
                '}';
    }
}
