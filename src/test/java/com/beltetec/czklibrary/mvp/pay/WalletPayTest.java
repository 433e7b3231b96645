/*
 * Runs wallet and payment flows against the server and checks the coin balance there through
 * serverMoney, not only on screen. readToEnd opens a chapter in the reader from the wallet screen
 * and lets autoplay finish, which for a locked chapter leaves the chapter pay dialog showing;
 * purchased then asks the server whether the chapter counts as bought. Alice has the coins to buy
 * and tip and Bob is refused, while the recharge test shows a payment started through the Alipay
 * row leaving the balance unchanged.
 */
package com.beltetec.czklibrary.mvp.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.beltetec.czklibrary.CzkUser;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.api.StoryService;
import com.beltetec.czklibrary.api.UserService;
import com.beltetec.czklibrary.data.cbentity.CbStoryChapterData;
import com.beltetec.czklibrary.mvp.author.ActivityAuthorIncomeRecord;
import com.beltetec.czklibrary.mvp.author.ActivityMoneyCash;
import com.beltetec.czklibrary.mvp.page.ActivityStoryboardPage;
import com.beltetec.czklibrary.mvp.wallet.ActivityWallet;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lon.ei.acncb.Screens;

/** Wallet, records, recharge, buying a chapter, tipping and withdrawing, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletPayTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    private static int serverMoney() throws Exception {
        // Reads the balance from the server rather than the screen, so checks see what was
        // actually charged.
        return UserService.fetchUserAmount().getMoney();
    }

    /** Opens the reader at the chapter as the story page does, and lets autoplay run to its end. */
    private static ActivityStoryboardPage readToEnd(String storyId, int sequence) {
        Activity host = Screens.open(ActivityWallet.class);
        ActivityNavigator.openStoryboardPage(host, storyId, sequence);
        ActivityStoryboardPage page = (ActivityStoryboardPage) Screens.follow(host);
        page.findViewById(R.id.iv_play).performClick();
        // Twelve seconds lets autoplay reach the chapter's end, where the tests expect the pay or
        // reward flow.
        Screens.settle(12000);
        return page;
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static boolean purchased(String storyId, String chapterId) {
        for (CbStoryChapterData c : StoryService.fetchChapters(storyId, 20, 0).getContent()) {
            if (c.getId().equals(chapterId)) return c.getPurchased();
        }
        // A chapter id the story does not list fails the test, naming the id.
        throw new AssertionError(chapterId);
    }

    @Test
    public void walletShowsTheBalanceAndTheConsumeRecords() throws Exception {
        CzkUser.loginAlice();
        // A 5 coin tip to s2 is made first so that the consume records have at least one row
        // naming Rooftop Club.
        UserService.rewardAuthor("s2", "s2-1", "sb", 5);
        ActivityWallet wallet = Screens.open(ActivityWallet.class);
        // The balance shown must equal the one the server reports after the tip.
        assertTrue(Screens.texts(wallet).contains(String.valueOf(serverMoney())));

        wallet.findViewById(R.id.ll_consume).performClick();
        ActivityAuthorIncomeRecord records = (ActivityAuthorIncomeRecord) Screens.follow(wallet);
        assertTrue(Screens.texts(records).contains("消费记录"));
        RecyclerView list = records.findViewById(R.id.lrv_income_record);
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertTrue(Screens.texts(list).toString().contains("Rooftop Club"));
    }

    @Test
    public void buyingAChapterSpendsCoinsAndUnlocksIt() throws Exception {
        CzkUser.loginAlice();
        int before = serverMoney();
        ActivityStoryboardPage page = readToEnd("s1", 2);
        DialogFragment pay = dialog(page, "ChapterPayDialogFragment");
        assertNotNull(pay);
        // Chapter s1-2 costs 10 coins, so buying it must take exactly 10 from the balance; for
        // example, 100 becomes 90.
        assertTrue(Screens.texts(pay.getView()).contains("10金解锁本章"));

        pay.getView().findViewById(R.id.btn_unlock).performClick();
        Screens.settle(2000);
        assertEquals(before - 10, serverMoney());
        assertTrue(purchased("s1", "s1-2"));
    }

    @Test
    public void payGateRefusesWithTooFewCoins() throws Exception {
        CzkUser.loginBob();
        ActivityStoryboardPage page = readToEnd("s1", 2);
        dialog(page, "ChapterPayDialogFragment").getView().findViewById(R.id.btn_unlock).performClick();
        Screens.settle(2000);

        DialogFragment refused = dialog(page, "MsgDialogFragment");
        assertNotNull(refused);
        assertTrue(Screens.texts(refused.getView()).contains(page.getString(R.string.czk_no_enough_money)));
        // Bob's balance stays 0 and the chapter stays locked after the refusal.
        assertEquals(0, serverMoney());
        assertFalse(purchased("s1", "s1-2"));
    }

    @Test
    public void tippingFromTheReaderSpendsCoins() throws Exception {
        CzkUser.loginAlice();
        int before = serverMoney();
        ActivityStoryboardPage page = readToEnd("s2", 1);
        page.findViewById(R.id.iv_reward).performClick();
        Screens.settle(500);
        // The 50 coin option sends the tip, so the server balance drops by 50.
        dialog(page, "PageRewardDialogFragment").getView().findViewById(R.id.ll_reward_50).performClick();
        Screens.settle(2000);

        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before - 50, serverMoney());
    }

    @Test
    public void rechargeThroughTheStandInPayEndsUnpaid() throws Exception {
        CzkUser.loginAlice();
        int before = serverMoney();
        ActivityWallet wallet = Screens.open(ActivityWallet.class);
        wallet.findViewById(R.id.tv_charge).performClick();
        ActivityUserRecharge recharge = (ActivityUserRecharge) Screens.follow(wallet);
        RecyclerView amounts = recharge.findViewById(R.id.rv_list);
        // no payment starts while the agreement box is unchecked
        ((CheckBox) recharge.findViewById(R.id.cb_pay_agreement)).setChecked(false);
        // The same second amount is tapped again below with the box checked, and only then does
        // the pay choice appear.
        amounts.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.settle(500);
        assertNull(dialog(recharge, "PaySelectUiDialogFragment"));
        ((CheckBox) recharge.findViewById(R.id.cb_pay_agreement)).setChecked(true);
        amounts.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.settle(500);
        DialogFragment select = dialog(recharge, "PaySelectUiDialogFragment");
        // The second amount is priced ¥6 in the pay choice.
        assertTrue(Screens.texts(select.getView()).contains("¥6"));

        select.getView().findViewById(R.id.ll_zfb).performClick();
        Activity pay = Screens.follow(recharge);
        Screens.settle(2000);
        // The pay screen closes on its own and the server balance is unchanged, so the payment
        // ended unpaid.
        assertTrue(pay.isFinishing());
        assertEquals(before, serverMoney());

        wallet.findViewById(R.id.ll_recharge).performClick();
        Activity records = Screens.follow(wallet);
        // With no paid recharge, the recharge records screen shows its empty message.
        assertTrue(Screens.texts(records).containsAll(java.util.Arrays.asList("充值记录", "暂无数据")));
    }

    @Test
    public void withdrawAsksForTheAccountOfTheChosenChannel() {
        CzkUser.loginBob();
        ActivityMoneyCash cash = Screens.open(ActivityMoneyCash.class);
        // With the QQ channel chosen and its account field empty, commit is refused with the
        // enter-account toast; once an account is typed, the apply toast shows.
        cash.findViewById(R.id.ll_cash_qq).performClick();
        cash.findViewById(R.id.tv_commit_cash).performClick();
        assertEquals(cash.getString(R.string.czk_input_account), ShadowToast.getTextOfLatestToast());

        ((EditText) cash.findViewById(R.id.et_cash_qq)).setText("12345");
        cash.findViewById(R.id.tv_commit_cash).performClick();
        assertEquals("申请提现", ShadowToast.getTextOfLatestToast());
    }
}
