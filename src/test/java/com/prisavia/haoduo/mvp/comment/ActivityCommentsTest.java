/*
 * Drives the comments screen through a bare host activity signed in as Bob, and checks each
 * outcome in two places: in the screen's views through Screens.texts, and on the server by
 * fetching the comment list over HTTP with commentsOf. Each test opens the screen with
 * ActivityNavigator.openComments and takes the started screen with Screens.follow, so setUp has to
 * log in before any test runs.
 */
package com.prisavia.haoduo.mvp.comment;

import android.app.Activity;
import android.widget.EditText;

import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lon.ei.acncb.R;
import lon.ei.acncb.Screens;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The comments of a picture and writing one. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCommentsTest {

    private Activity host;

    @Before
    public void setUp() {
        Screens.prepare();
        // The empty host activity starts the comments screen and carries Bob's login.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Screens.logInAsBob(host);
    }

    private ActivityComments openComments(String picId) {
        ActivityNavigator.openComments(host, "1", picId);
        return (ActivityComments) Screens.follow(host);
    }

    private static String commentsOf(String picId) throws Exception {
        // page_num=0 asks for the first page of comments, so a new comment has to appear there to
        // be found.
        try (InputStream in = new URL(StandInServer.baseUrl() + "/tupian.php?m=TupianV4x&a=piccomment&page_num=0&pic_id=" + picId).openStream()) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // response body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void showsThePictureCommentsAndAddsAWrittenOne() throws Exception {
        ActivityComments screen = openComments("101");
        assertTrue(Screens.texts(screen).contains("Lovely blue."));

        ((EditText) screen.findViewById(R.id.et_comment)).setText("Great sky");
        screen.findViewById(R.id.btn_commit_comment).performClick();
        // Settling after the click lets the submit's request and the list refresh finish before
        // the server and the views are checked.
        Screens.settle(1500);

        assertTrue(commentsOf("101").contains("Great sky"));
        assertTrue(Screens.texts(screen).contains("Great sky"));
        // A successful submit is expected to empty the input field.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_comment)).getText().toString());
    }

    @Test
    public void albumCommentStaysAfterReopening() {
        // With an empty picture id, the comment has to survive closing the screen and opening a
        // fresh one.
        ActivityComments screen = openComments("");
        ((EditText) screen.findViewById(R.id.et_comment)).setText("Album talk");
        screen.findViewById(R.id.btn_commit_comment).performClick();
        Screens.settle(1500);
        // Finishing first makes the next check read a newly opened screen, so the text can only
        // come from what was saved, not from the old screen's views.
        screen.finish();
        assertTrue(Screens.texts(openComments("")).contains("Album talk"));
    }

    @Test
    public void blankCommentIsRefused() throws Exception {
        ActivityComments screen = openComments("104");
        ((EditText) screen.findViewById(R.id.et_comment)).setText("   ");
        screen.findViewById(R.id.btn_commit_comment).performClick();
        Screens.settle(1000);

        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        // The raw response is searched for the user_id key, so this holds only while picture 104
        // has no comment entry carrying that key.
        assertFalse(commentsOf("104").contains("user_id"));
    }
}
