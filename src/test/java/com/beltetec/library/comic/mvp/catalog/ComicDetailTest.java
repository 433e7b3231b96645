/*
 * Drives both comic detail screens, ActivityComicChapterUiMax and the older
 * ActivityComicChapterUi, with comics c1 and c2. It checks the shown text, the chapter list, the
 * share dialog, the chapter dialog whose order button reverses the list, and the reader intent a
 * chosen chapter starts. openDetail builds each screen from the exact intent ComicNavigator
 * produces. dialogView returns the decor view of the first DialogFragment found, so assertions run
 * against the dialog's own views.
 */
package com.beltetec.library.comic.mvp.catalog;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltetec.library.comic.R;
import com.beltetec.library.comic.util.ComicNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComicDetailTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    /** The detail screen of a comic, opened with the intent ComicNavigator builds. */
    static <T extends Activity> T openDetail(Class<T> cls, String comicId) {
        // The navigator gets the Application as its context, so its start request is recorded on
        // the Application's shadow, where the next line reads it.
        ComicNavigator.openComicDetail(RuntimeEnvironment.getApplication(), comicId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setClass replaces only the target component and keeps the extras, so the navigator's one
        // intent can open either detail class.
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        T detail = Screens.open(cls, intent);
        Screens.settle(1000);
        return detail;
    }

    /**
     * Scans only the activity's top-level support fragments, so a dialog shown from a child
     * fragment manager is not found and the helper throws "no dialog".
     */
    static View dialogView(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) return ((DialogFragment) f).getDialog().getWindow().getDecorView();
        }
        throw new AssertionError("no dialog");
    }

    @Test
    public void detailShowsComicChaptersRecommendsAndShare() {
        ActivityComicChapterUiMax detail = openDetail(ActivityComicChapterUiMax.class, "c1");
        List<String> texts = Screens.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Iron Petal", "Mori", "连载中",
                "题材：Action", "简介：A gardener robot learns to fight.", "Letters to June", "Noodle Knights")));
        // Three chapters for c1, matching the numbers 1, 2 and 3 the chapter dialog lists in the
        // next test.
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.rv_all_chapters)).getAdapter().getItemCount());

        detail.findViewById(R.id.tv_comic_share_title).performClick();
        Screens.settle(300);
        assertEquals(View.VISIBLE, dialogView(detail).findViewById(R.id.btn_qq).getVisibility());
    }

    @Test
    public void chapterDialogReversesTheOrderAndOpensTheChosenChapter() {
        ActivityComicChapterUiMax detail = openDetail(ActivityComicChapterUiMax.class, "c1");
        detail.findViewById(R.id.tv_all_chapters).performClick();
        Screens.settle(300);
        View dialog = dialogView(detail);
        RecyclerView list = dialog.findViewById(R.id.rv_list);
        // The dialog's texts are the status text followed by the chapter numbers. Once iv_order
        // reverses them to 3, 2, 1, child 0 of the list is chapter 3.
        assertEquals("[连载中, 1, 2, 3]", Screens.texts(dialog).toString());
        dialog.findViewById(R.id.iv_order).performClick();
        Screens.settle(300);
        assertEquals("[连载中, 3, 2, 1]", Screens.texts(dialog).toString());

        list.getChildAt(0).performClick();
        Screens.settle(1000);
        Intent reader = shadowOf(detail).getNextStartedActivity();
        // Because the list was reversed, tapping row 0 opens the last chapter: id c1-3 with
        // sequence 3.
        assertEquals("c1-3", reader.getStringExtra("chapterid"));
        assertEquals(3, reader.getIntExtra("chapterseq", 0));
    }

    @Test
    public void olderDetailCopyShowsComicAndItsChapterDialog() {
        ActivityComicChapterUi detail = openDetail(ActivityComicChapterUi.class, "c2");
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("Letters to June", "Aoi")));
        detail.findViewById(R.id.tv_all_chapters).performClick();
        Screens.settle(300);
        RecyclerView list = dialogView(detail).findViewById(R.id.rv_list);
        // c2 has two rows in the dialog. Row 1 in the order the dialog first shows must be c2-2,
        // as the assertion below expects.
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        Screens.settle(1000);
        Intent reader = shadowOf(detail).getNextStartedActivity();
        assertNotNull(reader);
        assertEquals("c2-2", reader.getStringExtra("chapterid"));
    }
}
