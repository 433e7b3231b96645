/*
 * Covers Bob's account screens: nickname editing, the camera option for the avatar, recovering old
 * albums by account and password, and changing the password. setUp logs Bob in on a bare host
 * activity, and each test opens its screen through the navigator and takes it with Screens.follow.
 * call queries the server directly to check what the app wrote. It is also used to put Bob's
 * nickname and password back afterwards, so later tests find them as before.
 */
package com.prisavia.haoduo.mvp.user;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import lon.ei.acncb.R;
import lon.ei.acncb.Screens;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit profile, find back old albums, change password. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

    private Activity host;

    /**
     * Sends one GET with the query after the fixed module prefix and parses the whole body as a
     * JSON object; a body that is not an object makes getAsJsonObject throw.
     */
    private static JsonObject call(String query) throws Exception {
        try (InputStream in = new URL(StandInServer.baseUrl() + "/tupian.php?m=TupianV4x&" + query).openStream()) {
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
     * Sets the text of the EditText with the given id; a view of another type fails the cast.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void editProfileSavesTheNickname() throws Exception {
        ActivityNavigator.openEditUserInfo(host);
        Activity edit = Screens.follow(host);
        // The form opens filled with Bob's current nickname.
        assertTrue(Screens.texts(edit).contains("Bob"));
        type(edit, R.id.et_user_nickname, "Bobby");
        edit.findViewById(R.id.tv_save).performClick();
        Screens.settle(2000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Reads user 1002, Bob, from the server to see the saved nickname rather than what the
        // form shows.
        assertEquals("Bobby", call("a=userinfo&request_uid=1002").getAsJsonObject("user_data").get("user_nickname").getAsString());
        // Puts the nickname back to Bob so tests that look for "Bob" still find it.
        call("a=changeuserinfo&uid=1002&nickname=Bob");
    }

    @Test
    public void cameraForTheAvatarWritesThroughTheFileProvider() {
        ActivityNavigator.openEditUserInfo(host);
        Activity edit = Screens.follow(host);
        edit.findViewById(R.id.relative_user_head).performClick();
        // Lets the avatar source dialog show before it is looked up by its tag.
        Screens.settle(300);
        ((DialogFragment) ((FragmentActivity) edit).getSupportFragmentManager().findFragmentByTag("UserHeadPicSelectDialogFragment"))
                .getDialog().findViewById(R.id.tv_open_camera).performClick();
        // EXTRA_OUTPUT of the camera intent is the Uri the photo is to be written to.
        Uri output = shadowOf(edit).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // a file Uri makes Android 7 and later throw FileUriExposedException
        assertEquals("content", output.getScheme());
    }

    @Test
    public void findBackOldAlbumsOnceIntoMyAlbums() {
        ActivityNavigator.openAppSetting(host);
        Activity settings = Screens.follow(host);
        settings.findViewById(R.id.tv_find_back).performClick();
        Activity find = Screens.follow(settings);
        // The account must first be refused with a wrong password before the right one is tried.
        type(find, R.id.et_account, "13800000003");
        type(find, R.id.et_pwd, "wrong");
        find.findViewById(R.id.btn_find).performClick();
        Screens.settle(1000);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        type(find, R.id.et_pwd, "oldsecret3");
        find.findViewById(R.id.btn_find).performClick();
        Screens.settle(1500);
        assertEquals("找回成功", ShadowToast.getTextOfLatestToast());
        // A second recovery with the same account is turned away with its own message, so the
        // albums are added only once.
        find.findViewById(R.id.btn_find).performClick();
        Screens.settle(1000);
        assertEquals("图集已找回，无法重复操作", ShadowToast.getTextOfLatestToast());

        ActivityNavigator.openMyTopics(host);
        // My albums now hold both Bob's own album and the recovered one.
        assertTrue(Screens.texts(Screens.follow(host)).containsAll(java.util.Arrays.asList("Bob's walls", "Bob's old walls")));
    }

    @Test
    public void changePassword() throws Exception {
        ActivityNavigator.openChangePassword(host);
        Activity change = Screens.follow(host);
        type(change, R.id.et_user_old_pwd, "secret02");
        type(change, R.id.et_user_new_pwd, "secret022");
        change.findViewById(R.id.btn_commit).performClick();
        Screens.settle(1000);
        // The finally block sets the password back to secret02, so the account ends with its old
        // password whether or not the assertions pass.
        try {
            assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
            // A login with the new password, sent straight to the server, returns result 1.
            assertEquals(1, call("a=applogin&account=13800000002&password=secret022").get("result").getAsInt());
        } finally {
            call("a=changepassword&uid=1002&oldpassword=secret022&newpassword=secret02");
        }
    }
}
