/*
 * Drives the favourites and reading-history screens end to end: each test opens screens from a
 * home activity through ActivityNavigator calls and reads them with Screens.texts. One test
 * favourites story s1 as Bob and uses its options dialog to add it to, then drop it from, the
 * order list before deleting it. The other reads stories in a set order and checks that the
 * history lists the latest first.
 */
package com.beltetec.czklibrary.mvp.collect;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.beltetec.czklibrary.CzkUser;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.mvp.history.ActivityReadHistory;
import com.beltetec.czklibrary.mvp.page.ActivityStoryChapter;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Story favourites with the book options, reading history, auto-buy list. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesHistoryTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Opens the screen the host starts through the app's navigator call. */
    private static Activity open(Activity host, Runnable navigate) {
        // The navigator call only starts the activity; Screens.follow on the same host then
        // returns that started screen.
        navigate.run();
        return Screens.follow(host);
    }

    @Test
    public void collectedStoryIsListedAndItsOptionsSetAutoBuyAndRemoveIt() {
        CzkUser.loginBob();
        final Activity home = Screens.open(com.beltetec.czklibrary.mvp.main.ActivityFragmentMain.class);
        ActivityStoryChapter detail = (ActivityStoryChapter) open(home, () -> ActivityNavigator.openStoryChapter(home, "s1", false));
        detail.findViewById(R.id.iv_collect).performClick();
        Screens.settle(1500);

        final ActivityUserCollect collect = (ActivityUserCollect) open(home, () -> ActivityNavigator.openUserCollect(home));
        Screens.settle(1000);
        RecyclerView list = collect.findViewById(R.id.lrv_list);
        assertTrue(Screens.texts(list).contains("The Clockwork Fox"));

        // A long press on the first row opens the options dialog found by its tag below.
        list.getChildAt(0).performLongClick();
        Screens.settle(300);
        View options = dialog(collect, "CollectOptionDialogFragment").getView();
        CheckBox autoBuy = options.findViewById(R.id.cb_auto_order);
        // Each change of the auto-buy box is checked at once by reopening the order screen: the
        // title is listed while the box is checked and gone once it is unchecked.
        autoBuy.setChecked(true);
        assertTrue(Screens.texts(open(home, () -> ActivityNavigator.openStoryOrder(home))).contains("The Clockwork Fox"));
        autoBuy.setChecked(false);
        assertFalse(Screens.texts(open(home, () -> ActivityNavigator.openStoryOrder(home))).contains("The Clockwork Fox"));

        options.findViewById(R.id.ll_delete).performClick();
        Screens.settle(300);
        // Delete asks again in a second dialog, and only its OK button removes the favourite.
        dialog(collect, "DeleteOptionDialogFragment").getView().findViewById(R.id.btn_ok).performClick();
        Screens.settle(1500);
        assertFalse(Screens.texts(collect).contains("The Clockwork Fox"));
    }

    /** Reads the stories in the given order, then returns what the history screen lists. */
    private static List<String> historyAfterReading(Activity home, String... storyIds) {
        // Each story opens in the reader at chapter 1 and gets time to be recorded before the next
        // one, so the id order is the read order.
        for (String id : storyIds) {
            open(home, () -> ActivityNavigator.openStoryboardPage(home, id, 1));
            Screens.settle(500);
        }
        return Screens.texts(open(home, () -> ActivityNavigator.openReadHistory(home)));
    }

    @Test
    public void historyListsTheLastReadStoryFirst() {
        final Activity home = Screens.open(com.beltetec.czklibrary.mvp.main.ActivityFragmentMain.class);
        List<String> shown = historyAfterReading(home, "s2", "s1");
        // Presence is checked first since a missing title gives indexOf -1, which would pass the
        // order check below.
        assertTrue(shown.indexOf("The Clockwork Fox") >= 0);
        assertTrue(shown.indexOf("The Clockwork Fox") < shown.indexOf("Rooftop Club"));

        shown = historyAfterReading(home, "s2");
        assertTrue(shown.indexOf("Rooftop Club") < shown.indexOf("The Clockwork Fox"));
    }
}
