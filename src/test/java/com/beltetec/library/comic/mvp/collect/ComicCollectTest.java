/*
 * Checks the collect flow between the comic detail screen and the bookshelf. A logged-in user adds
 * c3 with tv_comic_add_title, and the shelf opened from the personal center tab of the main tabs
 * lists it. A long press opens an option dialog whose delete empties both the open list and a
 * newly opened shelf. logIn must run before the add, because the add happens as that user.
 */
package com.beltetec.library.comic.mvp.collect;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltetec.library.comic.R;
import com.beltetec.library.comic.mvp.catalog.ActivityComicChapterUiMax;
import com.beltetec.library.comic.util.ComicNavigator;
import com.prisavia.haoduo.mvp.main.ActivityMainTabs;
import com.prisavia.haoduo.mvp.user.personcenter.PersonCenterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComicCollectTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    /** Logs in as Bob through the app's own login screen (its QQ sign-in callback), as the "me" tab asks. */
    static void logIn() {
        // The bare Activity only serves as the context logInAsBob needs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Screens.logInAsBob(host);
    }

    /** The bookshelf, opened from the "me" tab of the app's main tabs. */
    static Activity openShelf() {
        // Opens the main tabs, moves to page 3 of vp_main and clicks rl_order_comics in every
        // attached PersonCenterFragment. It then follows the screen that click starts and settles
        // so the shelf's list can load.
        Activity main = Screens.open(ActivityMainTabs.class);
        ((ViewPager) main.findViewById(lon.ei.acncb.R.id.vp_main)).setCurrentItem(3, false);
        Screens.settle(500);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonCenterFragment) f.getView().findViewById(lon.ei.acncb.R.id.rl_order_comics).performClick();
        }
        Activity shelf = Screens.follow(main);
        Screens.settle(1000);
        return shelf;
    }

    @Test
    public void comicAddedFromDetailIsOnTheShelfAndLongPressRemovesIt() {
        logIn();
        ComicNavigator.openComicDetail(RuntimeEnvironment.getApplication(), "c3");
        Activity detail = Screens.open(ActivityComicChapterUiMax.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Screens.settle(1000);
        detail.findViewById(R.id.tv_comic_add_title).performClick();
        Screens.settle(1000);

        Activity shelf = openShelf();
        RecyclerView list = shelf.findViewById(R.id.rv_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(shelf).toString(), Screens.texts(shelf).contains("Noodle Knights"));

        list.getChildAt(0).performLongClick();
        Screens.settle(300);
        // dialog stays null unless a FragmentComicCollect is attached. The option dialog lives in
        // that fragment's child fragment manager under the tag ComicOptionDialogFragment, not in
        // the activity's manager.
        View dialog = null;
        for (Fragment f : ((FragmentActivity) shelf).getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentComicCollect) {
                dialog = ((DialogFragment) f.getChildFragmentManager().findFragmentByTag("ComicOptionDialogFragment")).getDialog().getWindow().getDecorView();
            }
        }
        dialog.findViewById(R.id.tv_delete).performClick();
        Screens.settle(1000);
        // The count is read from the same adapter as before the delete, so the open list must
        // update in place.
        assertEquals(0, list.getAdapter().getItemCount());
        // the server's shelf is empty too: a fresh shelf shows nothing
        assertEquals(0, ((RecyclerView) openShelf().findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
