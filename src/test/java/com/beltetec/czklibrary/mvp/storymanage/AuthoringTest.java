/*
 * Robolectric tests of the author's works and story creation, run with Alice signed in. Screens
 * are driven by clicks, and outcomes are checked directly through AuthorService's blocking calls,
 * so screen state and stored data are compared. The stock-picture flow is done by hand: the create
 * screen's request intent is kept, the stock screen is followed and a row clicked, and its result
 * is passed back to the create screen with receiveResult.
 */
package com.beltetec.czklibrary.mvp.storymanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.beltetec.czklibrary.CzkUser;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.api.AuthorService;
import com.beltetec.czklibrary.data.author.UiAuthorResData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryData;
import com.beltetec.czklibrary.mvp.res.ActivityResPreviewAndSelect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import lon.ei.acncb.Screens;

/** My works, creating a story with a stock cover, and its chapters, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AuthoringTest {

    @Before
    public void setUp() {
        Screens.prepare();
        // Signing in before every test means the AuthorService calls below act as Alice.
        CzkUser.loginAlice();
    }

    private static List<UiAuthorStoryData> myStories() {
        // blockingFirst waits for the first emitted list, so each call reads the server's stories
        // at that moment.
        return AuthorService.getStories().blockingFirst();
    }

    /**
     * Names are compared exactly; a story with a null name never matches, since equals(null) is
     * false.
     */
    private static boolean hasStory(String name) {
        for (UiAuthorStoryData s : myStories()) {
            if (name.equals(s.getName())) return true;
        }
        return false;
    }

    @Test
    public void myWorksListsTheAuthorsStories() {
        ActivityStoryManage manage = Screens.open(ActivityStoryManage.class);
        assertTrue(Screens.texts(manage).containsAll(java.util.Arrays.asList("作品管理", "The Clockwork Fox")));
        // The adapter's row count must equal the number of stories AuthorService returns.
        assertEquals(myStories().size(), ((RecyclerView) manage.findViewById(R.id.rv_trans_list)).getAdapter().getItemCount());
    }

    @Test
    public void createStoryRefusesAnEmptyName() {
        ActivityCreateNewStory create = Screens.open(ActivityCreateNewStory.class);
        ((EditText) create.findViewById(R.id.et_story_desc)).setText("A story with no name.");
        create.findViewById(R.id.tv_commit).performClick();
        Screens.settle(1000);
        assertEquals(create.getString(R.string.czk_story_name_empty), ShadowToast.getTextOfLatestToast());
        // After the refused commit the screen must still be open.
        assertFalse(create.isFinishing());
    }

    @Test
    public void createStoryWithAStockCoverOpensItsFirstChapter() {
        ActivityCreateNewStory create = Screens.open(ActivityCreateNewStory.class);
        ((EditText) create.findViewById(R.id.et_story_name)).setText("Paper Moon");
        ((EditText) create.findViewById(R.id.et_story_desc)).setText("A moon cut from paper.");
        create.findViewById(R.id.tv_res).performClick();
        // The intent is peeked, not taken, so it remains for Screens.follow; it is kept to pair
        // the stock result with this request.
        Intent request = shadowOf(create).peekNextStartedActivity();
        ActivityResPreviewAndSelect stock = (ActivityResPreviewAndSelect) Screens.follow(create);
        RecyclerView list = stock.findViewById(R.id.lrv_list);
        assertTrue(list.getAdapter().getItemCount() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Delivers the stock screen's result code and intent to the create screen as the reply to
        // that request.
        shadowOf(create).receiveResult(request, shadowOf(stock).getResultCode(), shadowOf(stock).getResultIntent());

        create.findViewById(R.id.tv_commit).performClick();
        Screens.settle(2000);
        assertTrue(hasStory("Paper Moon"));
        // A successful commit must start the new-chapter screen next.
        assertEquals(ActivityCreateNewChapter.class.getName(),
                shadowOf(create).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stockSearchMadeWhileAnotherLoadsCanBeRepeated() throws Exception {
        ActivityCreateNewStory create = Screens.open(ActivityCreateNewStory.class);
        create.findViewById(R.id.tv_res).performClick();
        ActivityResPreviewAndSelect stock = (ActivityResPreviewAndSelect) Screens.follow(create);
        EditText input = stock.findViewById(R.id.et_search_content);
        input.setText("森林");
        stock.findViewById(R.id.btn_search).performClick();
        Thread.sleep(300); // the forest page has been asked for, and is not shown yet
        input.setText("城市");
        stock.findViewById(R.id.btn_search).performClick();
        Screens.settle(1000);
        // Searches the second keyword again once both earlier requests have settled; the first row
        // must then come from the "城市" page, not from the earlier "森林" request.
        stock.findViewById(R.id.btn_search).performClick();
        Screens.settle(1000);
        ((RecyclerView) stock.findViewById(R.id.lrv_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picked picture is read from the stock screen's result intent under the key
        // INTENT_RES_IMAGE_DATA.
        UiAuthorResData picked = shadowOf(stock).getResultIntent().getParcelableExtra("INTENT_RES_IMAGE_DATA");
        assertEquals("场景 城市", picked.getName());
    }

    @Test
    public void manageChaptersListsTheStorysChapters() {
        ActivityStoryManage manage = Screens.open(ActivityStoryManage.class);
        RecyclerView stories = manage.findViewById(R.id.rv_trans_list);
        // Clicks each laid-out row whose texts contain the title, so the story must be visible in
        // the list.
        for (int i = 0; i < stories.getChildCount(); i++) {
            if (Screens.texts(stories.getChildAt(i)).contains("The Clockwork Fox")) stories.getChildAt(i).performClick();
        }
        Activity chapters = Screens.follow(manage);
        assertTrue(chapters instanceof ActivityEditStoryChapter);
        // Chapter rows are shown as the sequence number, a dash and the name.
        assertTrue(Screens.texts(chapters).containsAll(java.util.Arrays.asList("The Clockwork Fox", "1- Tick", "2- Tock")));
    }
}
