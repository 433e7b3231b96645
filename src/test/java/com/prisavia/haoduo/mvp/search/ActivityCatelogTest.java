/*
 * Opens the A–Z album index from the main screen's search icon and checks its letter strip, that
 * it lists IP albums but not Bob's user album, and that tapping a name opens that album. Only
 * Screens.prepare runs first; no login is done.
 */
package com.prisavia.haoduo.mvp.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prisavia.haoduo.mvp.main.ActivityMainTabs;
import com.prisavia.haoduo.mvp.picgroupimages.ActivityIpPicGroupImages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import lon.ei.acncb.R;
import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityCatelogTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    @Test
    public void azIndexListsIpAlbumsByLetterAndOpensOne() {
        ActivityMainTabs tabs = Screens.open(ActivityMainTabs.class);
        tabs.findViewById(R.id.iv_search).performClick();
        Activity catelog = Screens.follow(tabs);
        assertTrue(catelog instanceof ActivityCatelog);

        RecyclerView tickers = catelog.findViewById(R.id.rv_tickers);
        // Exactly the letters A, B and C, in that order.
        assertEquals(Arrays.asList("A", "B", "C"), Screens.texts(tickers));
        List<String> rows = Screens.texts(catelog.findViewById(R.id.rv_contents));
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Azure Sky", "Blade Dance", "Cherry Town")));
        // Bob's user album must be left out of this index.
        assertTrue(rows.toString(), !rows.contains("Bob's walls"));

        RecyclerView contents = catelog.findViewById(R.id.rv_contents);
        for (int i = 0; i < contents.getChildCount(); i++) {
            TextView name = contents.getChildAt(i).findViewById(R.id.tv_topic_name1);
            // Rows without a tv_topic_name1 view give null and are skipped.
            if (name != null && name.getText().toString().equals("Blade Dance")) name.performClick();
        }
        Activity album = Screens.follow(catelog);
        assertTrue(album instanceof ActivityIpPicGroupImages);
        // The opened album shows the tapped name, so the tap reached the right entry.
        assertEquals("Blade Dance", ((TextView) album.findViewById(R.id.tv_topic_name)).getText().toString());
    }
}
