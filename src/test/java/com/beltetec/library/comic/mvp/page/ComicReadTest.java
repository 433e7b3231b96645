/*
 * Checks the comic reader screens: pages, chapter labels, ad row, saved reading history, the
 * brightness toggle, the recommend dialog on the last chapter, and the older ActivityComicRead.
 * readFromDetail opens a comic's detail, taps a chapter row and follows to the reader. It keeps
 * the detail in a static field so a test can pass the reader's result back to it. Choosing a
 * recommendation finishes the reader with result code 1107, and giving that result to the detail
 * makes it show the chosen comic.
 */
package com.beltetec.library.comic.mvp.page;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltetec.library.comic.R;
import com.beltetec.library.comic.mvp.catalog.ActivityComicChapterUiMax;
import com.beltetec.library.comic.ui.dialog.RecommendDialog;
import com.beltetec.library.comic.util.ComicNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.db.repository.DbRepository;
import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComicReadTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    /** The reader, opened by a tap on the chapter in the detail screen's chapter row. */
    static Activity detail;

    /**
     * Each call overwrites the static detail field with the newly opened detail screen, and the
     * finished reader's result is later handed to that screen.
     */
    static Activity readFromDetail(String comicId, int chapterIndex) {
        ComicNavigator.openComicDetail(RuntimeEnvironment.getApplication(), comicId);
        detail = Screens.open(ActivityComicChapterUiMax.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Screens.settle(1000);
        ((RecyclerView) detail.findViewById(R.id.rv_all_chapters)).getChildAt(chapterIndex).performClick();
        Activity reader = Screens.follow(detail);
        Screens.settle(1500);
        return reader;
    }

    @Test
    public void readerShowsPagesAdAndBrightnessAndSavesHistory() {
        // the ads of group 7 come from the cache the first visit fills
        Activity reader = Screens.open(ActivityComicReadMax.class, readFromDetail("c1", 0).getIntent());
        Screens.settle(1000);
        RecyclerView pages = reader.findViewById(R.id.rrv_list);
        // three pages and the chapter's foot
        assertEquals(4, pages.getAdapter().getItemCount());
        assertEquals("1话", ((TextView) reader.findViewById(R.id.tv_comic_cur_chapter)).getText().toString());
        // The label reads 1/3, matching the three pages counted above.
        assertEquals("1/3", ((TextView) reader.findViewById(R.id.tv_comic_cur_chapter_has_read)).getText().toString());
        // Position 3 is the foot row after the three pages. Scrolling there lays it out so its ad
        // text becomes readable.
        pages.scrollToPosition(3);
        Screens.settle(500);
        assertTrue(Screens.texts(pages).toString(), Screens.texts(pages).contains("Reader ad"));

        ComicObjData saved = DbRepository.comicRepository().findById("c1");
        // The saved history for c1 points at c1-1, the chapter index 0 opened.
        assertEquals("c1-1", saved.getLastReadChapterId());

        reader.findViewById(R.id.ll_turn_off).performClick();
        Screens.settle(300);
        // The brightness is compared as a 0–1 float: 50 / 255 is about 0.196, and the 0.001
        // tolerance absorbs float rounding.
        assertEquals(50 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void lastChapterOffersAnotherComicThatTheDetailSwitchesTo() {
        ActivityComicReadMax reader = (ActivityComicReadMax) readFromDetail("c1", 2);
        // Calls onBottom directly with the page list, as reaching the end of the last chapter
        // would, to show the recommend dialog.
        reader.onBottom((RecyclerView) reader.findViewById(R.id.rrv_list));
        Screens.settle(1000);
        View dialog = null;
        for (Fragment f : reader.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecommendDialog) dialog = ((RecommendDialog) f).getDialog().getWindow().getDecorView();
        }
        assertEquals("[Letters to June, Noodle Knights, 换一换]", Screens.texts(dialog).toString());
        ((View) dialog.findViewById(R.id.tv_guess).getParent()).performClick();
        Screens.settle(300);
        assertTrue(reader.isFinishing());
        assertEquals(1107, shadowOf(reader).getResultCode());
        // receiveResult delivers the reader's result code and result intent to the detail, with
        // the reader's own intent standing in for the request.
        shadowOf(detail).receiveResult(reader.getIntent(), 1107, shadowOf(reader).getResultIntent());
        Screens.settle(1000);
        assertEquals("Letters to June", ((TextView) detail.findViewById(R.id.tv_comic_name)).getText().toString());
    }

    @Test
    public void olderReaderShowsTheChapterPages() {
        // Unlike the other tests, the older reader is opened directly with comicid and chapterid
        // extras, without going through the detail screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityComicRead.class);
        intent.putExtra("comicid", "c3");
        intent.putExtra("chapterid", "c3-1");
        Activity reader = Screens.open(ActivityComicRead.class, intent);
        Screens.settle(1000);
        assertTrue(Screens.texts(reader).containsAll(Arrays.asList("1话", "1/2")));
    }
}
