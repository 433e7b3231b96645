// Stand-in for the iapppay SDK's com.iapppay.interfaces.callback.IPayResultCallback, which no
// registry serves. Only onPayResult.
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {

    void onPayResult(int resultCode, String signValue, String resultInfo);
}
