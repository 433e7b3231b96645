/*
 * Tests the story detail page, its share sheet and the chapter readers, finding views either by id
 * or by the text they show. openDetail reaches a story the way a user does, by clicking its title
 * in the home feed, while click and find walk the view tree for a given text. The reader tests
 * press play and wait long enough for autoplay to reach the end overlay. The last test checks that
 * a danmaku, a like and a favourite sent from the reader appear in the server's own lists.
 */
package com.beltetec.czklibrary.mvp.page;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.CzkUser;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.StoryBoardAdapter;
import com.beltetec.czklibrary.api.UserService;
import com.beltetec.czklibrary.data.cbentity.CbDanmakuData;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.api.StoryService;
import com.beltetec.czklibrary.data.cbentity.CbStoryChapterData;
import com.beltetec.czklibrary.mvp.main.ActivityFragmentMain;
import com.beltetec.third.model.WBShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import java.util.ArrayList;
import java.util.List;

import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Story detail with its chapters and share; the chapter reader and the other readers. */
@RunWith(RobolectricTestRunner.class)
public class StoryPageTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    /** Clicks the nearest clickable view at or above the last view showing the text. */
    static void click(View root, String text) {
        // If no view shows the text, find returns null and the loop throws NullPointerException,
        // failing the test; a hit with no clickable ancestor fails likewise once the parent is no
        // longer a View.
        View hit = find(root, text);
        while (!hit.isClickable()) hit = (View) hit.getParent();
        hit.performClick();
    }

    static View find(View root, String text) {
        // Depth-first search in which any later match replaces an earlier one, so the result is
        // the last view in tree order whose text equals the given one; for two rows showing the
        // same title, the second row's view is returned.
        View hit = root instanceof TextView && text.equals(((TextView) root).getText().toString()) ? root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = find(((ViewGroup) root).getChildAt(i), text);
                if (child != null) hit = child;
            }
        }
        return hit;
    }

    /** The home feed, a click on the story, and the detail page it opens. */
    static ActivityStoryChapter openDetail(String storyName) {
        ActivityFragmentMain feed = Screens.open(ActivityFragmentMain.class);
        click(feed.getWindow().getDecorView(), storyName);
        // Screens.follow gives the activity the feed click started, which is the story detail
        // screen.
        ActivityStoryChapter detail = (ActivityStoryChapter) Screens.follow(feed);
        Screens.settle(1000);
        return detail;
    }

    @Test
    public void detailShowsTheStoryItsChaptersWithThePaidOneLockedAndShares() {
        ActivityStoryChapter detail = openDetail("The Clockwork Fox");
        List<String> shown = Screens.texts(detail);
        assertTrue(shown.contains("Alice"));
        assertTrue(shown.contains("A fox made of gears looks for its maker."));

        RecyclerView chapters = detail.findViewById(R.id.rv_list);
        // Story s1 has two chapters here: the first is free with its lock hidden, the second is
        // paid with its lock shown.
        assertEquals(2, chapters.getChildCount());
        assertEquals(View.GONE, chapters.getChildAt(0).findViewById(R.id.iv_chapter_lock).getVisibility());
        assertEquals(View.VISIBLE, chapters.getChildAt(1).findViewById(R.id.iv_chapter_lock).getVisibility());

        detail.findViewById(R.id.iv_share).performClick();
        Screens.settle(300);
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment"));
    }

    @Test
    public void everyShareTargetAnswers() {
        ActivityStoryChapter detail = openDetail("The Clockwork Fox");
        detail.findViewById(R.id.iv_share).performClick();
        Screens.settle(300);
        View sheet = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment")).getView();
        String noWeChat = "目前您未安装微信客户端，需要安装才能使用！";
        // Each pair is a share target's label and the toast it must raise: both WeChat targets
        // report that the client is missing, and copying the link reports success.
        for (String[] answer : new String[][]{{"微信", noWeChat}, {"朋友圈", noWeChat}, {"复制链接", detail.getString(R.string.czk_copy_ok)}}) {
            // Resetting the toasts first keeps a toast from the previous target from passing this
            // one.
            ShadowToast.reset();
            click(sheet, answer[0]);
            Screens.settle(1000);
            // The label is the failure message, naming which target answered wrongly.
            assertEquals(answer[0], answer[1], ShadowToast.getTextOfLatestToast());
        }
        // Weibo is checked apart because it opens WBShareActivity instead of raising a toast.
        click(sheet, "微博");
        Screens.settle(1000);
        assertEquals(WBShareActivity.class, Screens.follow(detail).getClass());
    }

    @Test
    public void readerPlaysTheChapterToItsEndOverlay() {
        ActivityStoryChapter detail = openDetail("The Clockwork Fox");
        detail.findViewById(R.id.ll_continue_read).performClick();
        ActivityStoryboardPage reader = (ActivityStoryboardPage) Screens.follow(detail);
        Screens.settle(1000);
        assertTrue(Screens.texts(reader).contains("The fox woke in the rain."));
        assertEquals(View.GONE, reader.findViewById(R.id.cl_last).getVisibility());

        reader.findViewById(R.id.iv_play).performClick();
        // Eight seconds of autoplay reaches the last board here and brings up the end overlay with
        // the next-chapter hint.
        Screens.settle(8000);
        List<String> shown = Screens.texts(reader);
        assertTrue(shown.contains("Where is my maker?"));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.cl_last).getVisibility());
        assertTrue(shown.contains("下一章：第 2 章"));

        // 下一章 in the bottom bar opens the next chapter
        reader.findViewById(R.id.tv_next).performClick();
        Screens.settle(1000);
        assertTrue(Screens.texts(reader).contains("Tock"));
    }

    @Test
    public void otherReadersShowTheChapter() {
        Class<?>[] readers = {ActivityStoryboardPageBrowser.class, ActivityStoryboardPagePreview.class,
                ActivityStoryboardPreview.class, ActivityPageViewpager.class, X5ActivityChapterPage.class};
        for (Class<?> cls : readers) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
            // Every reader gets story s1 and chapter 1; for the X5 reader the chapter extra is
            // replaced by the first chapter's data converted for story s1.
            intent.putExtra("INTENT_STORY_DATA", "s1");
            intent.putExtra("INTENT_STORY_CHAPTER_DATA", 1);
            if (cls == X5ActivityChapterPage.class) {
                intent.putExtra("INTENT_STORY_CHAPTER_DATA", CbStoryChapterData.changeData(
                        StoryService.fetchChapters("s1", 20, 0).getContent().get(0), "s1"));
            }
            Activity reader = Screens.open(cls.asSubclass(Activity.class), intent);
            Screens.settle(1500);
            List<String> shown = Screens.texts(reader);
            // ActivityPageViewpager is checked for the story title, the X5 reader for the text
            // Tick, and the rest for the first board's line.
            String expected = cls == ActivityPageViewpager.class ? "The Clockwork Fox"
                    : cls == X5ActivityChapterPage.class ? "Tick" : "The fox woke in the rain.";
            // The message names the reader and lists what it showed, so a failed run shows which
            // reader missed the text.
            assertTrue(cls.getSimpleName() + " " + shown, shown.contains(expected));
        }
    }

    @Test
    public void readerSendsDanmakuLikeAndFavouriteToTheServer() throws Exception {
        CzkUser.loginBob();
        final Activity home = Screens.open(ActivityFragmentMain.class);
        ActivityNavigator.openStoryboardPage(home, "s2", 1);
        ActivityStoryboardPage reader = (ActivityStoryboardPage) Screens.follow(home);
        Screens.settle(1000);
        // The like count is read from the server before the reader is used, so the later check can
        // expect exactly one more.
        int likes = StoryService.fetchStory("s2").getLikes();

        reader.findViewById(R.id.iv_send_danmu).performClick();
        // The danmaku input opens in a popup window, not a dialog, so it is found through the
        // application's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_input_comment)).setText("Saturn rises");
        popup.findViewById(R.id.btn_send_input).performClick();
        Screens.settle(1000);
        List<String> sent = new ArrayList<>();
        StoryBoardAdapter boards = (StoryBoardAdapter) ((RecyclerView) reader.findViewById(R.id.rv_list)).getAdapter();
        // The danmaku is looked up on the server under the id of the first storyboard held by the
        // reader's adapter.
        for (CbDanmakuData d : UserService.fetchDanmakuList(boards.getStoryboard(0).getId(), 20, 0, null).getContent()) {
            sent.add(d.getContent());
        }
        assertTrue(sent.contains("Saturn rises"));

        reader.findViewById(R.id.iv_collect).performClick();
        // The like button sits on the end overlay, so autoplay runs to the end before it is
        // pressed.
        reader.findViewById(R.id.iv_play).performClick();
        Screens.settle(8000);
        reader.findViewById(R.id.iv_last_praise).performClick();
        Screens.settle(1000);
        assertEquals(likes + 1, (int) StoryService.fetchStory("s2").getLikes());
        // Favourites are fetched newest first, so s2 at the head means the collect click above
        // reached the server.
        assertEquals("s2", UserService.fetchFavoriteList(20, 0, "created,desc").getContent().get(0).getOpusId());

        // danmaku turned off stay off in the next reader
        reader.findViewById(R.id.iv_danmu).performClick();
        ActivityNavigator.openStoryboardPage(home, "s2", 1);
        Activity next = Screens.follow(home);
        assertEquals(R.drawable.czk_danmu_close,
                shadowOf(((ImageView) next.findViewById(R.id.iv_danmu)).getDrawable()).getCreatedFromResId());
    }
}
