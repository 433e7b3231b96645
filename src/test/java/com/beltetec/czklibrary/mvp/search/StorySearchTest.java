/*
 * A single Robolectric test walks the search screen. Hot words appear on open, and a keyword typed
 * with surrounding spaces opens ActivitySearchResult showing only matching stories. After the
 * search screen is paused and resumed, the keyword appears among its texts. The ActivityController
 * is kept so the same search activity can be paused and resumed after the result screen opens.
 */
package com.beltetec.czklibrary.mvp.search;

import android.app.Activity;
import android.widget.EditText;

import com.beltetec.czklibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search with hot words and history, and the result list. */
@RunWith(RobolectricTestRunner.class)
public class StorySearchTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    @Test
    public void searchShowsHotWordsMatchingStoriesAndRecordsTheKeyword() {
        ActivityController<ActivitySearch> controller = Robolectric.buildActivity(ActivitySearch.class).setup();
        ActivitySearch search = controller.get();
        Screens.settle(1000);
        // "Rooftop Club" is expected among the hot words before anything is typed.
        assertTrue(Screens.texts(search).contains("Rooftop Club"));

        EditText input = search.findViewById(R.id.et_search);
        shadowOf(search).setCurrentFocus(input); // the user taps into the box to type
        // The keyword has spaces on both sides, yet the history check below looks for the bare
        // "fox".
        input.setText(" fox ");
        search.findViewById(R.id.tv_search).performClick();
        Activity result = Screens.follow(search);
        assertEquals(ActivitySearchResult.class, result.getClass());
        Screens.settle(1000);
        List<String> found = Screens.texts(result);
        assertTrue(found.contains("The Clockwork Fox"));
        assertFalse(found.contains("Rooftop Club"));

        // The history is checked only after the same activity is paused and resumed, not right
        // after the search.
        controller.pause().resume();
        Screens.settle(500);
        assertTrue(Screens.texts(search).contains("fox"));
    }
}
