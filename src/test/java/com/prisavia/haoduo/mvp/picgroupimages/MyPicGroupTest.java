/*
 * Exercises Bob's own-album screen through its menu and header: renaming through the edit dialog,
 * removing and moving all pictures, and choosing a cover. Each change is checked in the server's
 * userinfo listing. setUp logs in, creates a fresh album named Scratch on the server and collects
 * pictures 110 and 111 into it. The After method deletes every album of Bob's except id 5, so each
 * test starts from a two-picture album of its own. call() sends every query as uid 1002 and parses
 * the reply as one JSON object.
 */
package com.prisavia.haoduo.mvp.picgroupimages;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import lon.ei.acncb.R;
import lon.ei.acncb.Screens;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Managing one's own album: rename, remove and move pictures, set the cover. */
@RunWith(RobolectricTestRunner.class)
public class MyPicGroupTest {

    private Activity host;
    private UiTopicItemData album;

    private static JsonObject call(String query) throws Exception {
        // uid=1002 is fixed in front of the caller's query, so every call acts as Bob.
        try (InputStream in = new URL(StandInServer.baseUrl() + "/tupian.php?m=TupianV4x&uid=1002&" + query).openStream()) {
            return new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** Bob's album with the given id as the server lists it now, or null. */
    private static JsonObject bobsAlbum(String id) throws Exception {
        for (JsonElement e : call("a=userinfo&request_uid=1002").getAsJsonArray("user_topic_arr")) {
            // Albums are matched by id string; a missing album returns null, and callers that read
            // a field from it then fail with a NullPointerException.
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    @Before
    public void setUp() throws Exception {
        Screens.prepare();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Screens.logInAsBob(host);
        // a fresh album of Bob's holding two of his pictures
        String id = call("a=addnewtopic&topic_name=Scratch").getAsJsonArray("topic_arr").get(0).getAsJsonObject().get("id").getAsString();
        // Both picture ids go in one call as a comma-separated list.
        call("a=collectpic&target_topic_id=" + id + "&pic_id=110,111");
        // The screen is opened from this locally built item, so it only needs the new id and name.
        album = new UiTopicItemData();
        album.setId(id);
        album.setStr_name("Scratch");
    }

    @After
    public void dropBobsNewAlbums() throws Exception {
        for (JsonElement e : call("a=userinfo&request_uid=1002").getAsJsonArray("user_topic_arr")) {
            String id = e.getAsJsonObject().get("id").getAsString();
            // Album 5 is kept; every other album Bob has at that point is removed, including any
            // made during the test such as "Target".
            if (!id.equals("5")) call("a=removetopic&topic_ids=" + id);
        }
    }

    private static <T extends DialogFragment> View dialog(Activity a, String tag) {
        Screens.settle(300);
        // Settles first so the dialog has been shown, then returns its window's decor view for
        // findViewById. A dialog that is missing under that tag throws here.
        return ((DialogFragment) ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    private ActivityMyPicGroupImages openAlbumMenu() {
        ActivityNavigator.openMyPicGroupImages(host, album);
        ActivityMyPicGroupImages screen = (ActivityMyPicGroupImages) Screens.follow(host);
        // The menu icon opens a popup window that menu() then reads.
        screen.findViewById(R.id.iv_menu).performClick();
        return screen;
    }

    private static void menu(int id) {
        // The application's latest popup is the album menu just opened; the item with the given id
        // is clicked inside it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        Screens.settle(300);
    }

    @Test
    public void renameAlbum() throws Exception {
        ActivityMyPicGroupImages screen = openAlbumMenu();
        menu(R.id.tv_change);
        View d = dialog(screen, "TopicEditDialogFragment");
        ((EditText) d.findViewById(R.id.et_topic_name)).setText("Harbour");
        ((EditText) d.findViewById(R.id.et_topic_desc)).setText("Boats");
        d.findViewById(R.id.btn_ok).performClick();
        Screens.settle(1000);
        assertEquals("Harbour", bobsAlbum(album.getId()).get("str_name").getAsString());
        // The screen's title must follow the new name without being reopened.
        assertEquals("Harbour", ((android.widget.TextView) screen.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void removeAllPictures() throws Exception {
        ActivityMyPicGroupImages screen = openAlbumMenu();
        menu(R.id.tv_remove);
        Activity remove = Screens.follow(screen);
        // Two items match the two pictures collected in setUp.
        assertEquals(2, ((RecyclerView) remove.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        remove.findViewById(R.id.tv_select_all).performClick();
        // On this screen tv_move is the action button, which asks for confirmation before
        // removing.
        remove.findViewById(R.id.tv_move).performClick();
        dialog(remove, "NotifyDialogFragment").findViewById(R.id.tv_ok).performClick();
        Screens.settle(1000);
        assertEquals(0, bobsAlbum(album.getId()).get("pic_num").getAsInt());
        // The remove screen closes itself after the removal succeeds.
        assertTrue(remove.isFinishing());
    }

    @Test
    public void moveAllPicturesIntoANewAlbum() throws Exception {
        ActivityMyPicGroupImages screen = openAlbumMenu();
        menu(R.id.tv_move);
        Activity move = Screens.follow(screen);
        move.findViewById(R.id.tv_select_all).performClick();
        move.findViewById(R.id.tv_move).performClick();
        // btn_new in the album picker leads to the same edit dialog used for renaming, creating
        // the target album.
        dialog(move, "PicBagSelectDialogFragment").findViewById(R.id.btn_new).performClick();
        View d = dialog(move, "TopicEditDialogFragment");
        ((EditText) d.findViewById(R.id.et_topic_name)).setText("Target");
        ((EditText) d.findViewById(R.id.et_topic_desc)).setText("Moved here");
        d.findViewById(R.id.btn_ok).performClick();
        Screens.settle(1500);
        assertEquals(0, bobsAlbum(album.getId()).get("pic_num").getAsInt());
        String target = "";
        for (JsonElement e : call("a=userinfo&request_uid=1002").getAsJsonArray("user_topic_arr")) {
            // The target is looked up by name; if none matches, target stays "" and bobsAlbum
            // returns null, failing the check below.
            if (e.getAsJsonObject().get("str_name").getAsString().equals("Target")) target = e.getAsJsonObject().get("id").getAsString();
        }
        // Both pictures must have arrived in the new album.
        assertEquals(2, bobsAlbum(target).get("pic_num").getAsInt());
    }

    @Test
    public void setCoverFromTheAlbumHeader() throws Exception {
        ActivityNavigator.openMyPicGroupImages(host, album);
        ActivityMyPicGroupImages screen = (ActivityMyPicGroupImages) Screens.follow(host);
        // Tapping the header image opens the cover picker.
        screen.getHeaderView().findViewById(R.id.iv_topic_header).performClick();
        Activity cover = Screens.follow(screen);
        RecyclerView pics = cover.findViewById(R.id.rv_list);
        // The id is read from the adapter before the click, from position 1, the same row that is
        // clicked next.
        String picId = ((com.prisavia.haoduo.adapter.SinglePicAdapter) pics.getAdapter()).getItem(1).getId();
        pics.getChildAt(1).findViewById(R.id.iv_pic).performClick();
        cover.findViewById(R.id.btn_commit).performClick();
        Screens.settle(1000);
        String picUrl = "";
        for (JsonElement e : call("a=topicpiclist&topic_id=" + album.getId()).getAsJsonArray("pic_arr")) {
            // The cover must be the chosen picture's pic_url_1 as listed in the album.
            if (e.getAsJsonObject().get("id").getAsString().equals(picId)) picUrl = e.getAsJsonObject().get("pic_url_1").getAsString();
        }
        assertEquals(picUrl, bobsAlbum(album.getId()).get("head_url").getAsString());
        assertTrue(cover.isFinishing());
    }
}
