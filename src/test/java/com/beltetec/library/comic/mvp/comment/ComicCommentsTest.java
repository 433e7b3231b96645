/*
 * Checks that a logged-in user's comment, posted on the comments screen, appears in that list. It
 * also checks that it appears in the detail screen's comments once the detail is opened again with
 * the same intent. The comments screen is reached from c2's detail through tv_comic_comment_more.
 * The empty-list text is asserted first, so the later comment can only come from this post.
 */
package com.beltetec.library.comic.mvp.comment;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.beltetec.library.comic.R;
import com.beltetec.library.comic.mvp.catalog.ActivityComicChapterUiMax;
import com.beltetec.library.comic.util.ComicNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lon.ei.acncb.Screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComicCommentsTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    @Test
    public void commentWrittenOnTheCommentsScreenShowsThereAndOnTheDetail() {
        // Bob logs in through the app's login screen (its QQ sign-in callback)
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Screens.logInAsBob(host);
        ComicNavigator.openComicDetail(RuntimeEnvironment.getApplication(), "c2");
        // The intent is kept so the detail can be opened a second time with identical extras.
        Intent toDetail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity detail = Screens.open(ActivityComicChapterUiMax.class, toDetail);
        Screens.settle(1000);
        detail.findViewById(R.id.tv_comic_comment_more).performClick();
        Activity comments = Screens.follow(detail);
        // The empty-list text must show before posting, so the comment found afterwards did not
        // come from earlier data.
        assertTrue(Screens.texts(comments).contains("暂无评论，快来发表第一条评论吧"));

        ((TextView) comments.findViewById(R.id.et_comment)).setText("Lovely letters");
        comments.findViewById(R.id.tv_commit).performClick();
        Screens.settle(1000);
        // The screen's texts are passed as the failure message, so a failing run shows what the
        // list did display.
        assertTrue(Screens.texts(comments).toString(), Screens.texts(comments).contains("Lovely letters"));

        // the server keeps it: the detail's hot comments show it
        detail = Screens.open(ActivityComicChapterUiMax.class, toDetail);
        Screens.settle(1000);
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("Lovely letters"));
    }
}
