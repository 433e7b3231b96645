package com.beltetec.libraryguide;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuideBuilderTest {

    @Test
    public void guideShowsOncePerKeyAndClicksThroughItsImages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        GuideBuilder.create(activity, "main").withImages(android.R.drawable.btn_star, android.R.drawable.btn_plus).show();
        assertEquals(1, content.getChildCount());
        GuideImagesView guide = (GuideImagesView) content.getChildAt(0);
        assertTrue(guide.performClick());
        assertEquals(1, content.getChildCount());
        guide.performClick();
        assertEquals(0, content.getChildCount());
        GuideBuilder.create(activity, "main").withImages(android.R.drawable.btn_star).show();
        assertEquals(0, content.getChildCount());
    }
}
