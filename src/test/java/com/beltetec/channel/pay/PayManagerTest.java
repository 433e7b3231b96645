/*
 * Robolectric tests of the payment flow: setUp signs a seed account in through the SDK, and each
 * test opens the pay screen for one channel against the stubbed channel SDKs, then checks the
 * latest toast and PayManager's current order. PayTask.resultStatus is a static on the stub, so
 * tearDown resets it to keep one test's setting from leaking into the next.
 */
package com.beltetec.channel.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.uidata.UiUserPayOrder;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.oacguaa.sdk.OacgUaaManage;
import com.beltetec.oacguaa.sdk.ParamKey;
import com.beltetec.oacguaa.listener.OnSubResultListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    @Before
    public void setUp() {
        Screens.prepare();
        Map<Integer, String> map = new HashMap<>();
        map.put(1, "13800000001");
        map.put(2, "secret01");
        map.put(3, "phone");
        // onSucceed needs no action; any login error fails the test at once.
        OacgUaaManage.get().doRequest(ParamKey.TYPE_LOGIN, map, new OnSubResultListener() {
            @Override
            public void onSucceed(Map<Integer, String> map, Object data) {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }
        });
        // Lets the login request's callbacks run on the looper before a test opens the pay screen.
        Screens.settle(1500);
    }

    @After
    public void tearDown() {
        PayTask.resultStatus = "6001";
    }

    /** Opens the pay screen as the recharge dialog does and lets the channel answer. */
    private Activity pay(String channel) {
        // Every channel gets the same order; only the channel differs.
        UiUserPayOrder order = new UiUserPayOrder();
        order.setValue(600);
        order.setSubject("coins");
        order.setBody("60 coins");
        order.setChannel(channel);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openUserPay(host, order);
        // The pay screen is the activity that openUserPay started from host.
        Activity payScreen = Screens.follow(host);
        // Gives the channel time to answer, so its toast and finish have happened when the caller
        // checks.
        Screens.settle(2000);
        return payScreen;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void alipayOrderIsCreatedUnpaidAndCancelled() throws Exception {
        Activity screen = pay("alipay");
        // With the status as tearDown leaves it, Alipay answers as cancelled.
        assertEquals(text(R.string.czk_pay_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        ServicePayData order = PayManager.getInstance().getCurrentPayData();
        assertEquals("alipay", PayManager.getInstance().getCurrentOrder().getChannel());
        // The order was created on the server but is not finished.
        assertFalse(ServerApi.getInstance().isOrderFinished(order));
    }

    @Test
    public void sdkSuccessAloneDoesNotPayAnOrderTheServerReportsUnpaid() {
        PayTask.resultStatus = "9000";
        pay("alipay");
        // the order is polled for about five seconds before the payment counts as failed
        Screens.settle(12000);
        // Settling twelve seconds, well past the polling, makes the error toast the latest one
        // even though the SDK reported success.
        assertEquals(text(R.string.czk_pay_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatAndIapppayAnswerUnpaid() {
        pay("weixinpay");
        assertEquals(text(R.string.czk_pay_error), ShadowToast.getTextOfLatestToast());
        // Each pay call replaces the current order, so after this second call it belongs to
        // iapppay.
        pay("iapppay");
        assertEquals(text(R.string.czk_pay_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals("iapppay", PayManager.getInstance().getCurrentOrder().getChannel());
    }
}
