/*
 * Drives the upload screen through Robolectric with Bob logged in and the screen opened for album
 * 5 in setUp, then checks what reaches the server. The pick helper taps the list's last tile and
 * checks the picture-selector intent. It then writes real PNG files to the cache directory and
 * feeds their paths back as the selector's result. picturesInAlbum5 reads the album's picture list
 * straight from the server, so a test can compare counts before and after an upload.
 */
package com.prisavia.haoduo.mvp.upload;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

import lon.ei.acncb.R;
import lon.ei.acncb.Screens;
import oacg.com.pictureselectorlibrary.ActivitySelector;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking pictures for an album and uploading them to the server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityUploadPicsTest {

    /**
     * Plain activity built in setUp; the navigator starts screens from it and Screens.follow(host)
     * hands back the screen it opened.
     */
    private Activity host;
    private ActivityUploadPics upload;

    @Before
    public void setUp() {
        Screens.prepare();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Screens.logInAsBob(host);
        // Album 5 is the one picturesInAlbum5 queries, so uploads made here change that count.
        UiTopicItemData album = new UiTopicItemData();
        album.setId("5");
        album.setStr_name("Bob's walls");
        // The screen opens preset to this album, whose name the second upload below relies on
        // staying in its field.
        ActivityNavigator.openUploadPics(host, album, false);
        upload = (ActivityUploadPics) Screens.follow(host);
    }

    /** Taps the add tile and answers as the picture selector does with the given number of pictures. */
    private RecyclerView pick(int count) throws Exception {
        // The add tile is the list's last item, at position itemCount - 1; getChildAt uses the
        // same index, which holds while every item is laid out.
        RecyclerView list = upload.findViewById(R.id.rv_list);
        list.getChildAt(list.getAdapter().getItemCount() - 1).findViewById(R.id.iv_select).performClick();
        Intent selector = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(ActivitySelector.class.getName(), selector.getComponent().getClassName());
        // The selector is asked for at most eight pictures, the same cap atMostEightPictures
        // checks on the list.
        assertEquals(8, selector.getIntExtra("SELECT_MAX_SIZE", 0));
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File f = new File(upload.getCacheDir(), "pick" + i + ".png");
            // Widths 40, 41, 42 and so on differ by one per index, so each written picture is a
            // different image.
            ImageIO.write(new BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB), "png", f);
            paths.add(f.getAbsolutePath());
        }
        // Hands the paths back under SELECT_LIST with result code 99 as the selector's answer;
        // settle(300) then lets the list rebuild.
        shadowOf(upload).receiveResult(selector, 99, new Intent().putStringArrayListExtra("SELECT_LIST", paths));
        Screens.settle(300);
        return list;
    }

    private static int picturesInAlbum5() throws Exception {
        try (InputStream in = new URL(StandInServer.baseUrl() + "/tupian.php?m=TupianV4x&a=topicpiclist&topic_id=5&page_num=0").openStream()) {
            // Reads the whole body as one token ("\\A" as delimiter) and counts the "pic_url_1"
            // keys: n keys split the text into n + 1 parts, so a body with two keys gives 3 - 1 =
            // 2, and one with none gives 0. An empty body makes next() throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next().split("\"pic_url_1\"").length - 1;
        }
    }

    @Test
    public void uploadedPicturesAppearInTheAlbum() throws Exception {
        int before = picturesInAlbum5();
        // Two pictures plus the add tile give three items.
        assertEquals(3, pick(2).getAdapter().getItemCount());
        ((EditText) upload.findViewById(R.id.et_role_name)).setText("Bob");
        ((EditText) upload.findViewById(R.id.et_labels)).setText("sea,blue");
        upload.findViewById(R.id.tv_upload_pic).performClick();
        Screens.settle(3000);

        assertEquals("提交成功，进入审核", ShadowToast.getTextOfLatestToast());
        // Both pictures are counted on the server, independently of what the app's own list shows.
        assertEquals(before + 2, picturesInAlbum5());

        // the album's name stays in its locked field, so a second upload into it goes through too
        pick(1);
        ((EditText) upload.findViewById(R.id.et_role_name)).setText("Bob");
        upload.findViewById(R.id.tv_upload_pic).performClick();
        Screens.settle(3000);
        assertEquals("提交成功，进入审核", ShadowToast.getTextOfLatestToast());
        // The single picture of the second upload brings the total to before + 3.
        assertEquals(before + 3, picturesInAlbum5());
    }

    @Test
    public void albumPickerListsBobsAlbums() {
        // Opened with a null album, so the album has to be chosen in the picker dialog.
        ActivityNavigator.openUploadPics(host, null, false);
        ActivityUploadPics free = (ActivityUploadPics) Screens.follow(host);
        free.findViewById(R.id.tv_selected_topic).performClick();
        Screens.settle(500);
        // The picker is found by its fragment tag; a tag with no fragment gives null and fails
        // below with NullPointerException.
        DialogFragment picker = (DialogFragment) free.getSupportFragmentManager().findFragmentByTag("PicBagSelectDialogFragment");
        List<String> albums = Screens.texts(picker.getView().findViewById(R.id.lv_list));
        // The listed texts are the failure message, to show what was listed instead.
        assertTrue(albums.toString(), albums.contains("Bob's walls"));
    }

    @Test
    public void atMostEightPictures() throws Exception {
        // Picking eight fills the cap, so no add tile is appended after them.
        RecyclerView list = pick(8);
        // eight pictures and no add tile left
        assertEquals(8, list.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            // Every picture tile shows its delete icon.
            assertTrue(list.getChildAt(i).findViewById(R.id.iv_delete).isShown());
        }
    }
}
