/*
 * Exercises the me tab and the screens it opens, all as Bob, who is logged in by setUp. The tests
 * cover making and deleting an album, removing a subscription and viewing another user's page.
 * meTab opens the main tabs on the me page, and dialog finds a dialog fragment by tag and returns
 * its view tree. After each change the server is queried through call, and the screen's texts are
 * checked too, so both the stored data and the display must agree.
 */
package com.prisavia.haoduo.mvp.user.personcenter;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import lon.ei.acncb.R;
import lon.ei.acncb.Screens;
import stubs.server.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The "me" tab and what it opens: own albums, new album and delete, subscriptions, another user's page. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest {

    private Activity host;

    /**
     * Every query also carries uid=1002, so each call acts as Bob.
     */
    private static JsonObject call(String query) throws Exception {
        try (InputStream in = new URL(StandInServer.baseUrl() + "/tupian.php?m=TupianV4x&uid=1002&" + query).openStream()) {
            return new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    @Before
    public void setUp() {
        Screens.prepare();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Screens.logInAsBob(host);
    }

    /**
     * Opens the main tabs and jumps without animation to page index 3, the me tab, then gives it a
     * second to load its data.
     */
    private Activity meTab() {
        ActivityNavigator.openMainTabs(host);
        Activity tabs = Screens.follow(host);
        ((ViewPager) tabs.findViewById(R.id.vp_main)).setCurrentItem(3, false);
        Screens.settle(1000);
        return tabs;
    }

    /**
     * Waits 300 ms so the dialog is shown, then returns its window's root view so fields can be
     * found by id; a tag with no fragment, or a fragment with no dialog yet, throws
     * NullPointerException.
     */
    private static View dialog(Activity a, String tag) {
        Screens.settle(300);
        return ((DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    @Test
    public void meTabShowsTheUserAndOwnAlbumsWhereANewOneIsMadeAndDeleted() throws Exception {
        Activity tabs = meTab();
        assertTrue(Screens.texts(tabs).contains("Bob"));
        tabs.findViewById(R.id.ll_my_collect).performClick();
        Activity mine = Screens.follow(tabs);
        assertTrue(Screens.texts(mine).contains("Bob's walls"));

        // The edit button opens the screen where new albums are made.
        mine.findViewById(R.id.tv_edit).performClick();
        Activity edit = Screens.follow(mine);
        edit.findViewById(R.id.ll_new_topic).performClick();
        View d = dialog(edit, "TopicEditDialogFragment");
        ((EditText) d.findViewById(R.id.et_topic_name)).setText("Holiday");
        ((EditText) d.findViewById(R.id.et_topic_desc)).setText("Beach days");
        d.findViewById(R.id.btn_ok).performClick();
        Screens.settle(1000);
        // Bob's user info on the server now names the new album, and the edit screen lists it as
        // well.
        assertTrue(call("a=userinfo&request_uid=1002").toString().contains("Holiday"));
        assertTrue(Screens.texts(edit).contains("Holiday"));

        // back on the me tab, the album list again
        tabs.findViewById(R.id.ll_my_collect).performClick();
        // Reopening the list from the tabs gives a fresh screen that includes Holiday.
        mine = Screens.follow(tabs);
        RecyclerView list = mine.findViewById(R.id.rv_list);
        // Only laid-out children are walked; the item whose texts contain Holiday has its edit
        // button pressed, which brings up the delete dialog.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (Screens.texts(item).contains("Holiday")) item.findViewById(R.id.tv_edit).performClick();
        }
        dialog(mine, "TopicDeleteDialogFragment").findViewById(R.id.tv_ok).performClick();
        Screens.settle(1000);
        // The album is gone from both the server and the list.
        assertFalse(call("a=userinfo&request_uid=1002").toString().contains("Holiday"));
        assertFalse(Screens.texts(mine).contains("Holiday"));
    }

    @Test
    public void subscribedAlbumsListedAndUnsubscribed() throws Exception {
        // Subscribes Bob to topic 3 on the server first (type=1), so the subscriptions list has an
        // entry to remove.
        call("a=changetopiccollectstate&topic_id=3&type=1");
        Activity tabs = meTab();
        tabs.findViewById(R.id.rl_order_pics).performClick();
        Activity subs = Screens.follow(tabs);
        assertTrue(Screens.texts(subs).contains("Cherry Town"));

        ((RecyclerView) subs.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.tv_edit).performClick();
        dialog(subs, "TopicDeleteDialogFragment").findViewById(R.id.tv_ok).performClick();
        Screens.settle(1000);
        // Checks the subscription array alone, not the whole user info.
        assertFalse(call("a=userinfo&request_uid=1002").getAsJsonArray("user_collect_topic_arr").toString().contains("Cherry Town"));
        assertFalse(Screens.texts(subs).contains("Cherry Town"));
    }

    @Test
    public void anotherUsersPageShowsTheirAlbums() {
        // User 1001 is not Bob, so this opens the other-person page rather than Bob's own.
        ActivityNavigator.openOtherPersonCenterIfNotSelf(host, "1001");
        Activity other = Screens.follow(host);
        Screens.settle(1000);
        // The page's texts serve as the failure message.
        assertTrue(Screens.texts(other) + "", Screens.texts(other).containsAll(Arrays.asList("Alice", "Alice's desk")));
    }
}
