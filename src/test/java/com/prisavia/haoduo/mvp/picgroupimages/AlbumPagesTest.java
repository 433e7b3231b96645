/*
 * Opens albums from the main screen's picture tabs as Bob and checks what each album screen shows
 * against the server's own lists, plus subscribing to an IP album and unsubscribing again.
 * openAlbum flips the tab pager, taps the card whose name matches and returns the screen that the
 * tap started. get() and count() read the server's JSON as raw text.
 */
package com.prisavia.haoduo.mvp.picgroupimages;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisavia.haoduo.mvp.main.ActivityMainTabs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import lon.ei.acncb.R;
import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlbumPagesTest {

    private ActivityMainTabs tabs;

    @Before
    public void setUp() {
        Screens.prepare();
        // QQ sign-in answers through the login screen's own callback; the token names Bob (1002).
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Screens.logInAsBob(host);
        tabs = Screens.open(ActivityMainTabs.class);
    }

    /** Shows the picture tab's page and taps the album card with that name. */
    private Activity openAlbum(int page, String name) {
        Fragment picTabs = tabs.getSupportFragmentManager().getFragments().get(0);
        ((ViewPager) picTabs.getView().findViewById(R.id.vp_tab_fragment)).setCurrentItem(page, false);
        Screens.settle(1000);
        // The page index doubles as the child fragment's index, as in the pager's tab order.
        RecyclerView list = picTabs.getChildFragmentManager().getFragments().get(page).getView().findViewById(R.id.rv_list);
        // Only children currently attached to the RecyclerView are scanned, so the named card must
        // be on screen. Every matching card is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (name.equals(((TextView) card.findViewById(R.id.tv_name)).getText().toString())) card.performClick();
        }
        return Screens.follow(tabs);
    }

    private static int count(String json, String what) {
        // A limit of -1 keeps trailing empty pieces, so a match at the very end still counts. For
        // example, "a x b x" split on "x" gives three pieces, which is two matches. The marker is
        // used as a regex, which is safe here because it holds no special characters.
        return json.split(what, -1).length - 1;
    }

    private static String get(String query) throws Exception {
        try (InputStream in = new URL(System.getProperty("stub.server") + "/tupian.php?m=TupianV4x&" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void ipAlbumShowsItsPicturesAndSubscribes() throws Exception {
        Activity album = openAlbum(1, "Azure Sky");
        assertTrue(album instanceof ActivityIpPicGroupImages);
        assertEquals("Azure Sky", ((TextView) album.findViewById(R.id.tv_topic_name)).getText().toString());
        int pictures = count(get("a=topicpiclist&topic_id=1&page_num=0"), "\"pic_url_1\"");
        // The adapter holds one item more than the pictures on the server's first page.
        assertEquals(1 + pictures, ((RecyclerView) album.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        TextView state = album.findViewById(R.id.tv_subscribe);
        // The test assumes Bob is not subscribed at the start; the text is the "subscribe to it"
        // label.
        assertEquals("订阅它", state.getText().toString());
        album.findViewById(R.id.ll_subcribe).performClick();
        Screens.settle(1000);
        assertEquals("已订阅", state.getText().toString());
        // After subscribing, the album's name must appear in Bob's userinfo on the server.
        assertTrue(get("a=userinfo&accept_uid=1002").contains("\"str_name\":\"Azure Sky\""));
        // Unsubscribing restores the starting state, so the next run again begins unsubscribed.
        album.findViewById(R.id.ll_subcribe).performClick();
        Screens.settle(1000);
        assertEquals("订阅它", state.getText().toString());
        assertFalse(get("a=userinfo&accept_uid=1002").contains("\"str_name\":\"Azure Sky\""));
    }

    @Test
    public void userAlbumShowsItsDescriptionAndPictures() throws Exception {
        Activity album = openAlbum(2, "Alice's desk");
        assertTrue(album instanceof ActivityOtherPicGroupImages);
        assertTrue(Screens.texts(album).contains("My favourites."));
        // Album 4 is the album the "Alice's desk" card opens, and its server picture count sets
        // the expected item count.
        int pictures = count(get("a=topicpiclist&topic_id=4&page_num=0"), "\"pic_url_1\"");
        assertEquals(1 + pictures, ((RecyclerView) album.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
