/*
 * Robolectric tests drive the comics library from the app's main tabs. comicTab opens the main
 * activity, switches its pager to the comics page and returns that fragment's view. The test then
 * clicks the catalog's search button, picks a topic chip and runs a keyword search. openChip and
 * searchFromCatalog each click a control and take the activity that click started through
 * Screens.follow. The static main holds the main-tabs activity between comicTab and the follow
 * that comes after it. A last test checks ComicNearLoader's paging directly, with no screen
 * involved.
 */
package com.beltetec.library.comic.mvp.search;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltetec.library.comic.R;
import com.prisavia.haoduo.mvp.comic.ComicMainFragment;
import com.prisavia.haoduo.mvp.main.ActivityMainTabs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import com.beltetec.oacguaa.sdk.RequestCodeException;
import comic.qingman.request.cache.ComicNearLoader;
import comic.qingman.request.data.uidata.ComicObjData;
import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComicSearchTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    /** The comics tab of the app's main tabs, with its topic rows loaded. */
    static Activity main;

    /**
     * Returns the root view of the first ComicMainFragment attached to the main tabs, or fails the
     * test with an AssertionError when there is none. As a side effect it stores the opened
     * activity in main, which callers pass to Screens.follow after clicking inside the tab.
     */
    static View comicTab() {
        main = Screens.open(ActivityMainTabs.class);
        ((ViewPager) main.findViewById(lon.ei.acncb.R.id.vp_main)).setCurrentItem(2, false);
        // The comics page is selected as pager index 2 without a scroll animation and given 1500
        // ms to settle before the fragment manager's list is scanned for its fragment.
        Screens.settle(1500);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ComicMainFragment) return f.getView();
        }
        throw new AssertionError("no comics tab");
    }

    /**
     * Clicks the catalog's search field and returns whatever activity that click started.
     */
    static Activity searchFromCatalog(Activity catalog) {
        catalog.findViewById(R.id.tv_search_et).performClick();
        return Screens.follow(catalog);
    }

    @Test
    public void catalogOpensTopicListAndSearchFindsComics() {
        View tab = comicTab();
        tab.findViewById(R.id.iv_search).performClick();
        Activity catalog = Screens.follow(main);
        List<String> chips = Screens.texts(catalog);
        // containsAll ignores extra chips and their order. On failure the message lists every text
        // that was found.
        assertTrue(chips.toString(), chips.containsAll(java.util.Arrays.asList("Action", "Romance", "Comedy", "Ongoing")));

        // a topic chip opens that topic's list
        Activity topic = openChip(catalog, "Romance");
        assertTrue(Screens.texts(topic).containsAll(java.util.Arrays.asList("Romance", "Letters to June")));
        // The Romance topic holds exactly one comic in the test data, so its list adapter reports
        // one row.
        assertEquals(1, ((RecyclerView) topic.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        // the search screen shows the hot words; a keyword opens its results
        Activity search = searchFromCatalog(catalog);
        // The search screen must show these hot words before a keyword is typed. The lower-case
        // "noodle" is then expected to find the title "Noodle Knights".
        assertTrue(Screens.texts(search).containsAll(java.util.Arrays.asList("Iron", "June", "Noodle")));
        ((TextView) search.findViewById(R.id.et_search)).setText("noodle");
        search.findViewById(R.id.tv_search).performClick();
        Activity result = Screens.follow(search);
        assertTrue(Screens.texts(result).toString(), Screens.texts(result).contains("Noodle Knights"));
        // The count label only has to contain the digit 1 somewhere. The next line pins the
        // adapter to exactly one row.
        assertTrue(((TextView) result.findViewById(R.id.tv_count)).getText().toString().contains("1"));
        assertEquals(1, ((RecyclerView) result.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    /**
     * Clicks every laid-out row of the catalog's rv_list whose tv_content text equals name, then
     * follows the started activity. Rows without tv_content are skipped by the null check. A chip
     * that is not a current child of the RecyclerView, such as one scrolled out of view, is not
     * found.
     */
    static Activity openChip(Activity catalog, String name) {
        RecyclerView chipList = catalog.findViewById(R.id.rv_list);
        for (int i = 0; i < chipList.getChildCount(); i++) {
            TextView chip = chipList.getChildAt(i).findViewById(R.id.tv_content);
            if (chip != null && chip.getText().toString().equals(name)) chipList.getChildAt(i).performClick();
        }
        return Screens.follow(catalog);
    }

    @Test
    public void finishedChipListsOnlyTheFinishedComic() {
        comicTab().findViewById(R.id.iv_search).performClick();
        // Opens the catalog from the comics tab, then follows the Finished chip to its topic list.
        Activity finished = openChip(Screens.follow(main), "Finished");
        assertTrue(Screens.texts(finished).contains("Letters to June"));
        assertEquals(1, ((RecyclerView) finished.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void searchHistoryShowsNewestFirstWithoutRepeats() {
        // setup() brings the search activity straight to its resumed, visible state, with no
        // catalog in front of it.
        ActivityController<ActivityComicSearch> screen = Robolectric.buildActivity(ActivityComicSearch.class).setup();
        ActivityComicSearch search = screen.get();
        Screens.settle(500);
        // Searches June, Iron, June in that order. The expected history [June, Iron] means the
        // repeated June moves to the front and is stored once, giving two rows rather than three.
        for (String key : new String[]{"June", "Iron", "June"}) {
            ((TextView) search.findViewById(R.id.et_search)).setText(key);
            search.findViewById(R.id.tv_search).performClick();
            Screens.settle(300);
            // Pops the result activity each search started, so it does not remain queued in the
            // shadow. Pausing and resuming then mimics returning to the search screen before the
            // next keyword.
            shadowOf(search).getNextStartedActivity();
            screen.pause().resume();
            Screens.settle(300);
        }
        RecyclerView history = search.findViewById(R.id.rv_history);
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("[June, Iron]", Screens.texts(history).toString());
    }

    @Test
    public void topicListPagesUntilTheLastPage() throws Exception {
        // "19" is the list of all comics, newest first; three comics in pages of two
        ComicNearLoader loader = new ComicNearLoader("19", 2);
        // loadItems(false) fetches a first page of two. hasNext is still true because one of the
        // three comics remains.
        List<ComicObjData> first = loader.loadItems(false);
        assertEquals(2, first.size());
        assertTrue(loader.getPageState().hasNext());
        // loadNext returns only the new page: one comic not on the first page. getItems holds all
        // three gathered so far.
        List<ComicObjData> second = loader.loadNext();
        assertEquals(1, second.size());
        assertFalse(first.contains(second.get(0)));
        assertEquals(3, loader.getItems().size());
        assertFalse(loader.getPageState().hasNext());
        // Asking for a page past the last one throws RequestCodeException with code 3 instead of
        // returning an empty list.
        try {
            loader.loadNext();
            fail("a page past the last one");
        } catch (RequestCodeException e) {
            assertEquals(3, e.getCode());
        }
        // loadItems(true) returns a first page of two again, not the three accumulated before.
        assertEquals(2, loader.loadItems(true).size());
    }
}
