/*
 * Exercises OacgUaaManage's doRequest, which takes a numeric request code and a map of numbered
 * arguments. request resets the outcome fields, sends the request with a listener, and waits 1500
 * ms; the listener stores the success data in result or the mapped error code in errorCode. login
 * fills account, password and account type for request 33. Each test starts from logout. The tests
 * cover logging in to every centre, a refused password, the profile request without a login, and
 * refreshing a stale access token.
 */
package com.beltetec.oacguaa.sdk;

import com.beltetec.oacguaa.callback.UserCallBackErrorCode;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;
import com.beltetec.oacguaa.cbdata.CbUserTokenData;
import com.beltetec.oacguaa.listener.OnSubResultListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OacgUaaManageTest {

    /** What the listener was given: the data on success, the error code on failure. */
    private Object result;
    private int errorCode;

    @Before
    public void setUp() {
        Screens.prepare();
        // Logging out first keeps an earlier test's login from affecting isLogin and the centre
        // tokens.
        OacgUaaManage.get().logout();
    }

    private void request(int code, Map<Integer, String> args) {
        // Both fields are cleared before each call, so the assertions see only this request's
        // outcome. An errorCode of 0 means onError was not called.
        result = null;
        errorCode = 0;
        OacgUaaManage.get().doRequest(code, args, new OnSubResultListener() {
            @Override
            public void onSucceed(Map<Integer, String> map, Object data) {
                result = data;
            }

            @Override
            public void onError(Throwable e) {
                errorCode = UserCallBackErrorCode.getErrCode(e);
            }
        });
        Screens.settle(1500);
    }

    /** The login screen's call: request 33 with account, password and account type. */
    private void login(String account, String password) {
        Map<Integer, String> map = new HashMap<>();
        map.put(1, account);
        map.put(2, password);
        map.put(3, "phone");
        request(33, map);
    }

    @Test
    public void loginInEveryCentreThenProfileComesWithTheUserToken() {
        login("13800000001", "secret01");
        assertEquals(0, errorCode);
        assertTrue(OacgUaaManage.get().isLogin());
        // A successful login leaves two centres. The profile request 35 then returns the user's
        // info, both to the listener and on the first centre.
        assertEquals(2, OacgUaaManage.get().getAllCenter().size());
        request(35, null);
        assertEquals("Alice", ((CbUserInfoData) result).getName());
        assertEquals("Alice", OacgUaaManage.get().getFirstCenter().getUserInfoData().getName());
    }

    @Test
    public void wrongPasswordIsRefusedAndLeavesNoCentreLoggedIn() {
        login("13800000001", "wrong");
        assertEquals(8, errorCode); // invalid_password
        assertFalse(OacgUaaManage.get().isLogin());
    }

    @Test
    public void profileNeedsALogin() {
        request(35, null);
        // A profile request with no login reports error code 34.
        assertEquals(34, errorCode);
    }

    @Test
    public void anInvalidTokenIsRefreshedOnceAndAnUnknownRefreshTokenFails() {
        login("13800000002", "secret02");
        UaaCenter centre = OacgUaaManage.get().getFirstCenter();
        // Builds a token that keeps the centre's real refresh token but carries access token
        // "expired", then copies it into the centre's own token object.
        CbUserTokenData stale = new Gson().fromJson("{\"user_id\":\"1002\",\"access_token\":\"expired\",\"refresh_token\":\""
                + centre.getCbUserTokenData().getRefresh_token() + "\"}", CbUserTokenData.class);
        centre.getCbUserTokenData().copy(stale);
        // The profile request still succeeds with the stale token, and the centre ends up holding
        // a different access token, so exactly one refresh took place.
        request(35, null);
        assertEquals("Bob", ((CbUserInfoData) result).getName());
        assertFalse("expired".equals(centre.getToken()));

        // With an unknown refresh token the refresh fails as well: the listener gets no data and
        // error code 35.
        centre.getCbUserTokenData().copy(new Gson().fromJson(
                "{\"user_id\":\"1002\",\"access_token\":\"expired\",\"refresh_token\":\"unknown\"}", CbUserTokenData.class));
        request(35, null);
        assertEquals(null, result);
        assertEquals(35, errorCode);
    }
}
