/*
 * Drives the search screen opened from a bare host: hot tags, a search that opens the result
 * screen with album and picture pages, and the search history. searchFor types the text, taps
 * search and returns the screen the search started, so each call also adds an entry to the history
 * that history() reads.
 */
package com.prisavia.haoduo.mvp.search;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import lon.ei.acncb.R;
import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search page with history and hot tags, and the album and picture results. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchTest {

    private ActivitySearch search;

    @Before
    public void setUp() {
        Screens.prepare();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openSearch(host);
        search = (ActivitySearch) Screens.follow(host);
    }

    private Activity searchFor(String text) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        search.findViewById(R.id.tv_search).performClick();
        Screens.settle(500);
        return Screens.follow(search);
    }

    private List<String> history() {
        return Screens.texts(search.findViewById(R.id.rv_history));
    }

    @Test
    public void hotTagsShownAndSearchFindsAlbumsAndPictures() {
        // "sky" must be the first hot tag.
        assertEquals("sky", Screens.texts(search.findViewById(R.id.rv_hot_tags)).get(0));

        ActivitySearchResult result = (ActivitySearchResult) searchFor("sky");
        // The result title joins the query with the word for search results.
        assertTrue(Screens.texts(result).containsAll(Arrays.asList("sky 搜索结果", "Azure Sky")));
        int pages = 0;
        for (Fragment f : result.getSupportFragmentManager().getFragments()) {
            // Only the two result fragment types are counted; any other fragment in the manager is
            // ignored.
            if (f instanceof SearchTopicFragment || f instanceof SearchPicFragment) {
                RecyclerView list = f.getView().findViewById(R.id.rv_list);
                // albums: Azure Sky; pictures: tagged sky or in Azure Sky
                assertEquals(f instanceof SearchPicFragment ? 4 : 1, list.getAdapter().getItemCount());
                pages++;
            }
        }
        // Exactly two counted pages, one album list and one picture list.
        assertEquals(2, pages);
    }

    @Test
    public void historyIsNewestFirstWithoutRepeats() {
        searchFor("sky");
        searchFor("cat");
        searchFor("sky");
        // Searching sky, cat, sky moves sky back to the front instead of adding it twice, giving
        // [sky, cat].
        assertEquals(Arrays.asList("sky", "cat"), history());

        search.findViewById(R.id.iv_delete_history).performClick();
        Screens.settle(500);
        // Deleting clears every entry.
        assertTrue(history().isEmpty());
    }
}
