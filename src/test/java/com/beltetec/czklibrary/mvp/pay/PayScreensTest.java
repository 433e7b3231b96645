/*
 * Opens the pay screens directly, with an intent or a navigator call, and checks what they show
 * and how they react. The chapter pay test caches story s1, converts its second chapter for the
 * screen and, signed in as Bob, expects the unlock to be refused and the refusal's OK to start the
 * recharge screen. The other two tests check the single-pay channel switch and the income-to-coins
 * screen.
 */
package com.beltetec.czklibrary.mvp.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.beltetec.czklibrary.CzkUser;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.api.StoryService;
import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.cbentity.CbStoryChapterData;
import com.beltetec.czklibrary.data.uidata.UiPayRmbOrder;
import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.mvp.wallet.ActivityWallet;
import com.beltetec.czklibrary.state.AmountManager;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lon.ei.acncb.Screens;

/** The pay screens nothing in the app opens: chapter unlock, checkout, income to coins. */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    @Test
    public void chapterPayShowsThePriceAndRefusesWithTooFewCoins() throws Exception {
        CzkUser.loginBob();
        // Story s1 goes into StoryCache before the pay screen is opened for one of its chapters.
        StoryCache.getInstance().cacheStory(StoryService.fetchStory("s1"));
        UiStoryChapterData tock = null;
        for (CbStoryChapterData c : StoryService.fetchChapters("s1", 20, 0).getContent()) {
            // changeData converts the chapter for story s1; tock stays null if no chapter has id
            // s1-2, and the pay screen then gets null.
            if (c.getId().equals("s1-2")) tock = CbStoryChapterData.changeData(c, "s1");
        }
        Activity host = Screens.open(ActivityWallet.class);
        ActivityNavigator.openChapterPay(host, tock);
        ActivityChapterPay pay = (ActivityChapterPay) Screens.follow(host);
        // The button label carries the chapter price of 10 coins.
        assertTrue(Screens.texts(pay).contains("10金解锁章节"));

        pay.findViewById(R.id.btn_unlock).performClick();
        Screens.settle(2000);
        DialogFragment refused = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("MsgDialogFragment");
        assertTrue(Screens.texts(refused.getView()).contains("账户余额不足，是否进行充值？"));
        assertFalse(pay.isFinishing());
        refused.getView().findViewById(R.id.btn_ok).performClick();
        // OK on the low-balance dialog must start the recharge screen, which is read from the next
        // intent the pay screen started.
        assertEquals(ActivityUserRecharge.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void singlePayShowsTheOrderAndSwitchesChannel() {
        UiPayRmbOrder order = new UiPayRmbOrder();
        order.setValue(30);
        order.setUnit("元");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySinglePay.class);
        intent.putExtra("INTENT_USER_PAY_DATA", order);
        ActivitySinglePay pay = Screens.open(ActivitySinglePay.class, intent);
        // Before any choice, the WeChat pay label shows beside the order's 30 and 元.
        assertTrue(Screens.texts(pay).containsAll(java.util.Arrays.asList("30", "元", pay.getString(R.string.czk_wx_pay))));

        // Tapping the Alipay row checks its box, unchecks WeChat and changes the pay label.
        pay.findViewById(R.id.ll_zfb).performClick();
        assertTrue(((CheckBox) pay.findViewById(R.id.ck_pay_zfb)).isChecked());
        assertTrue(!((CheckBox) pay.findViewById(R.id.ck_pay_wx)).isChecked());
        assertTrue(Screens.texts(pay).contains(pay.getString(R.string.czk_zfb_pay)));
    }

    @Test
    public void changeIncomeListsTheAmountsAndTransfersTheFirst() {
        CzkUser.loginBob();
        ActivityUserChangeIncome change = Screens.open(ActivityUserChangeIncome.class);
        // The balance line is built from AmountManager's current money plus 金, so it matches
        // whatever the account holds.
        assertTrue(Screens.texts(change).containsAll(java.util.Arrays.asList(
                change.getString(R.string.czk_title_income_2_money),
                AmountManager.getInstance().getAmount().getMoney() + "金")));
        RecyclerView amounts = change.findViewById(R.id.rv_list);
        assertEquals(5, amounts.getAdapter().getItemCount());

        // The first of the five amounts is selected without a tap, and transferring needs the
        // agreement box checked.
        assertTrue(amounts.getChildAt(0).findViewById(R.id.ll_root).isSelected());
        ((CheckBox) change.findViewById(R.id.cb_pay_agreement)).setChecked(true);
        change.findViewById(R.id.tv_pay).performClick();
        assertEquals("添加中，立即转金", ShadowToast.getTextOfLatestToast());
    }
}
