/*
 * Only the error strings invalid_token and unauthorized count as token failures worth a refresh;
 * null error data never does.
 */
package com.beltetec.oacguaa.sdk;

import com.beltetec.oacguaa.cbdata.CbErrorData;

/**
 * Token error checker
 */
final class TokenErrorChecker {
    public static boolean isTokenInvalid(CbErrorData cbErrorData) {
        return cbErrorData != null && (cbErrorData.getError().equals("invalid_token")
                || cbErrorData.getError().equals("unauthorized"));
    }
}
