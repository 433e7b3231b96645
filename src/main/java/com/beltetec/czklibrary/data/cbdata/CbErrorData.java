/*
 * Models an error reply that carries error and error_description. parseJsonData reads it from any
 * object whose toString is JSON, and isTokenDeny tells whether the error means the access token
 * was refused.
 */
package com.beltetec.czklibrary.data.cbdata;

import org.json.JSONException;
import org.json.JSONObject;

public class CbErrorData {
    private String error;
    private Object error_description;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Object getError_description() {
        return error_description;
    }

    public void setError_description(Object error_description) {
        this.error_description = error_description;
    }

    //解析数据
    public static CbErrorData parseJsonData(Object dataJson) {
        // Both keys are read with getString, so a reply lacking either one, or text that is not a
        // JSON object, ends in the caught JSONException and returns null. dataJson itself must be
        // non-null. error_description is stored as a String even though the field is typed Object.
        try {
            JSONObject jsonObj = new JSONObject(dataJson.toString());
            CbErrorData errorData = new CbErrorData();
            String tempDataString = jsonObj.getString("error");
            errorData.setError(tempDataString);
            tempDataString = jsonObj.getString("error_description");
            errorData.setError_description(tempDataString);
            return errorData;
        } catch (JSONException e) {
        }
        return null;
    }

    //解析数据,含判断是否 是 token过期
    public static boolean isTokenDeny(Object dataJson) {
        CbErrorData errorData = CbErrorData.parseJsonData(dataJson);
        return isTokenDeny(errorData);
    }

    //判断是否 是 token过期
    public static boolean isTokenDeny(CbErrorData dataJson) {
        // Only the exact codes "invalid_token" and "unauthorized" count as a refused token. A null
        // or unparseable reply gives false.
        if (dataJson != null && (dataJson.getError().equals("invalid_token") || dataJson.getError().equals("unauthorized"))) {
            return true;
        }
        return false;
    }
}
