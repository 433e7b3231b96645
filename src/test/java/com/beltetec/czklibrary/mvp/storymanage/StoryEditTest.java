/*
 * Robolectric tests of editing stories. They cover renaming a story and a chapter, deleting a
 * chapter and recovering it from the recycle bin, the storyboard editor, creating and renaming
 * actors and scenes, and adding and deleting narration storyboards. Most tests build a fresh story
 * for Bob with newStory, then open its chapter list through chapters(). Helpers find rows by text
 * and feed stock pictures back to a screen, and each test checks results both on screen and
 * through AuthorService's blocking calls. The storyboard editor test switches to Alice to use her
 * story "s1".
 */
package com.beltetec.czklibrary.mvp.storymanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.beltetec.czklibrary.CzkUser;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.api.AuthorService;
import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.data.author.UiAuthorChapterData;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryData;
import com.beltetec.czklibrary.mvp.page.X5ActivityChapterPagePreview;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import lon.ei.acncb.Screens;

/** Editing a story and its chapters, the recycle bin, storyboards, actors and scenes. */
@RunWith(RobolectricTestRunner.class)
public class StoryEditTest {

    @Before
    public void setUp() {
        Screens.prepare();
        // Bob is signed in before each test, so newStory and the AuthorService checks work on his
        // stories.
        CzkUser.loginBob();
    }

    /**
     * Looks the story up by id among the signed-in user's stories; if it is absent, the test fails
     * with the id as the message.
     */
    private static UiAuthorStoryData myStory(String id) {
        for (UiAuthorStoryData s : AuthorService.getStories().blockingFirst()) {
            if (s.getId().equals(id)) return s;
        }
        throw new AssertionError(id);
    }

    /** A new story of Bob's with one chapter, made through the authoring API. */
    private UiAuthorStoryData newStory(String name) {
        // "s2" must be one of Bob's stories, because the new story copies its category and
        // resource.
        UiAuthorStoryData club = myStory("s2");
        UiAuthorStoryData story = new UiAuthorStoryData();
        story.setName(name);
        story.setDescription("About " + name + ".");
        story.setCategory(club.getCategory());
        story.setResource(club.getResource());
        // The story returned by createStory replaces the local one, because its id is needed for
        // the chapter call and by callers.
        story = AuthorService.createStory(story).blockingFirst();
        UiAuthorChapterData chapter = new UiAuthorChapterData();
        // Each new story gets one chapter, "Opening", with sequence 1, which the tests later find
        // rows by.
        chapter.setSequence(1);
        chapter.setName("Opening");
        AuthorService.createChapter(story.getId(), chapter).blockingFirst();
        return story;
    }

    private static List<String> chapterNames(String storyId) {
        List<String> names = new ArrayList<>();
        // Names come back in ascending sequence order through the "sequence,asc" sort argument.
        for (UiAuthorChapterData c : AuthorService.getAllChapters(storyId, "sequence,asc").blockingFirst()) names.add(c.getName());
        return names;
    }

    private static ActivityEditStoryChapter chapters(UiAuthorStoryData story) {
        // The story-manage screen is opened only to serve as the host that ActivityNavigator
        // starts the chapter screen from.
        Activity host = Screens.open(ActivityStoryManage.class);
        ActivityNavigator.openEditStoryChapter(host, story);
        return (ActivityEditStoryChapter) Screens.follow(host);
    }

    /** The first shown row of the list whose texts hold the text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches against the row's joined texts, so a substring of any text in the row
            // counts; only laid-out rows are searched.
            if (Screens.texts(list.getChildAt(i)).toString().contains(text)) return list.getChildAt(i);
        }
        // On a miss, the failure message lists every text in the list.
        throw new AssertionError(text + " not in " + Screens.texts(list));
    }

    @Test
    public void editStoryInfoRenamesTheStory() {
        UiAuthorStoryData story = newStory("Glass Harbour");
        ActivityEditStoryChapter chapters = chapters(story);
        chapters.findViewById(R.id.tv_edit_story).performClick();
        // The edit screen is built from the exact intent the chapter list started, so it carries
        // the story the click put in it.
        ActivityController<ActivityEditStoryInfo> screen =
                Robolectric.buildActivity(ActivityEditStoryInfo.class, shadowOf(chapters).getNextStartedActivity()).setup();
        // turning the phone rebuilds the form from its saved state, with the story still in it
        screen.recreate();
        ActivityEditStoryInfo edit = screen.get();
        Screens.settle(1000);
        EditText name = edit.findViewById(R.id.et_story_name);
        // The name field must still hold the story's name after the recreate above.
        assertEquals("Glass Harbour", name.getText().toString());

        name.setText("Glass Harbour Nights");
        edit.findViewById(R.id.tv_commit).performClick();
        Screens.settle(2000);
        assertTrue(edit.isFinishing());
        boolean renamed = false;
        // Scans every story for one with the same id and the new name; |= keeps renamed true once
        // a match is seen.
        for (UiAuthorStoryData s : AuthorService.getStories().blockingFirst()) renamed |= s.getId().equals(story.getId()) && s.getName().equals("Glass Harbour Nights");
        assertTrue(renamed);
    }

    @Test
    public void editChapterInfoRenamesTheChapter() {
        UiAuthorStoryData story = newStory("Salt Road");
        ActivityEditStoryChapter chapters = chapters(story);
        row(chapters.findViewById(R.id.rv_list), "Opening").findViewById(R.id.tv_chapter_edit).performClick();
        ActivityEditChapterInfo edit = (ActivityEditChapterInfo) Screens.follow(chapters);
        EditText name = edit.findViewById(R.id.et_chapter_name);
        assertEquals("Opening", name.getText().toString());

        name.setText("First Light");
        edit.findViewById(R.id.tv_commit).performClick();
        Screens.settle(2000);
        // singletonList compares the whole list, so the story must have exactly one chapter, the
        // renamed one.
        assertEquals(java.util.Collections.singletonList("First Light"), chapterNames(story.getId()));
    }

    @Test
    public void recycleBinListsAndRecoversADeletedChapter() {
        UiAuthorStoryData story = newStory("Lantern Street");
        ActivityEditStoryChapter chapters = chapters(story);
        // Delete first asks for confirmation through a MsgDialogFragment, and the chapter is
        // removed only after that dialog's ok button is clicked.
        row(chapters.findViewById(R.id.rv_list), "Opening").findViewById(R.id.iv_chapter_delete).performClick();
        Screens.settle(500);
        ((DialogFragment) chapters.getSupportFragmentManager().findFragmentByTag("MsgDialogFragment"))
                .getView().findViewById(R.id.btn_ok).performClick();
        Screens.settle(2000);
        // After deletion, AuthorService lists no chapters for the story.
        assertTrue(chapterNames(story.getId()).isEmpty());

        chapters.findViewById(R.id.tv_recovery).performClick();
        ActivityChapterRecovery bin = (ActivityChapterRecovery) Screens.follow(chapters);
        RecyclerView list = bin.findViewById(R.id.rv_list);
        // The bin must hold exactly the one deleted chapter.
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, "Opening").findViewById(R.id.tv_chapter_recovery).performClick();
        Screens.settle(2000);
        // Recovery must bring back "Opening" as the story's only chapter.
        assertEquals(java.util.Collections.singletonList("Opening"), chapterNames(story.getId()));
    }

    @Test
    public void storyboardEditorListsTheChapterAndPreviewsIt() {
        // Switches from Bob to Alice, because myStory looks "s1" up among the signed-in user's
        // stories.
        CzkUser.loginAlice();
        ActivityEditStoryChapter chapters = chapters(myStory("s1"));
        row(chapters.findViewById(R.id.rv_list), "Tick").performClick();
        ActivityEditStoryboardCache editor = (ActivityEditStoryboardCache) Screens.follow(chapters);
        Screens.settle(1000);
        RecyclerView list = editor.findViewById(R.id.rv_list);
        // The "Tick" chapter of "s1" is expected to hold two storyboards.
        assertEquals(2, list.getAdapter().getItemCount());

        // a row's scene name opens the scene picker
        list.getChildAt(0).findViewById(R.id.tv_scene_name).performClick();
        // Only the class of the started intent is checked; the scene picker itself is not opened.
        assertEquals(ActivitySelectScene.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        editor.findViewById(R.id.iv_preview).performClick();
        Activity preview = Screens.follow(editor);
        assertTrue(preview instanceof X5ActivityChapterPagePreview);
        // The preview must show the generating message and stay open.
        assertTrue(Screens.texts(preview).contains(preview.getString(R.string.czk_preview_is_genrating)));
        assertTrue(!preview.isFinishing());
    }
    /** Picks the first stock picture on the stock screen the button opens, and hands it back. */
    private static void pickStock(Activity screen, int button) {
        // The button must start the stock screen; its request is peeked first so the result can be
        // paired with it, and the first row must be laid out to be clicked.
        screen.findViewById(button).performClick();
        Intent request = shadowOf(screen).peekNextStartedActivity();
        Activity stock = Screens.follow(screen);
        RecyclerView list = stock.findViewById(R.id.lrv_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(screen).receiveResult(request, shadowOf(stock).getResultCode(), shadowOf(stock).getResultIntent());
    }

    /** Creates an item on the create screen, then renames it from the select screen's edit icon. */
    private static void createThenRename(Activity select, int createButton, int editIcon, String name, String rename) {
        // Creates the item with a name and a stock picture, reopens the select screen, then
        // renames the item through its edit screen; the edit icon id is a parameter because actors
        // and scenes use different ones.
        select.findViewById(createButton).performClick();
        Activity create = Screens.follow(select);
        ((EditText) create.findViewById(R.id.et_name)).setText(name);
        pickStock(create, R.id.tv_res);
        create.findViewById(R.id.tv_commit).performClick();
        Screens.settle(2000);
        // Reopens the select screen with its own class and intent, so a fresh list that includes
        // the new item is shown.
        Activity again = Screens.open(select.getClass(), select.getIntent());
        RecyclerView list = again.findViewById(R.id.rv_list);
        row(list, name).findViewById(editIcon).performClick();
        Activity edit = Screens.follow(again);
        EditText field = edit.findViewById(R.id.et_name);
        // The edit screen must prefill the item's current name before it is changed.
        assertEquals(name, field.getText().toString());
        field.setText(rename);
        edit.findViewById(R.id.tv_commit).performClick();
        Screens.settle(2000);
    }

    @Test
    public void actorsAreCreatedAndEdited() {
        UiAuthorStoryData story = newStory("Copper Kite");
        Activity host = Screens.open(ActivityStoryManage.class);
        ActivityNavigator.openSelectActor(host, story);
        Activity select = Screens.follow(host);
        createThenRename(select, R.id.ll_create_new, R.id.iv_actor_edit, "Captain", "Admiral");
        List<UiAuthorActorData> actors = AuthorService.getActors(story.getId()).blockingFirst();
        // Exactly one actor must remain, so the rename changed the created actor rather than
        // adding another.
        assertEquals(1, actors.size());
        assertEquals("Admiral", actors.get(0).getName());
    }

    @Test
    public void scenesAreCreatedAndEdited() {
        UiAuthorStoryData story = newStory("Tin Garden");
        // The scene count is taken first, so the check below expects exactly one more than the
        // story already had.
        int before = AuthorService.getScenes(story.getId()).blockingFirst().size();
        Activity host = Screens.open(ActivityStoryManage.class);
        ActivityNavigator.openSelectScene(host, story);
        Activity select = Screens.follow(host);
        createThenRename(select, R.id.add_scene, R.id.iv_scene_edit, "Harbour", "Night Harbour");
        List<String> names = new ArrayList<>();
        for (UiAuthorSceneData s : AuthorService.getScenes(story.getId()).blockingFirst()) names.add(s.getName());
        assertEquals(before + 1, names.size());
        assertTrue(names.contains("Night Harbour"));
    }
    /**
     * Depth-first search returning the view itself if it is an EditText, otherwise the first
     * EditText among its children in child order, or null if there is none.
     */
    private static EditText firstEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void addedNarrationStoryboardsAreSavedAndListedAndOneIsDeleted() {
        UiAuthorStoryData story = newStory("Paper Lanterns");
        ActivityEditStoryChapter chapters = chapters(story);
        row(chapters.findViewById(R.id.rv_list), "Opening").performClick();
        ActivityEditStoryboardCache editor = (ActivityEditStoryboardCache) Screens.follow(chapters);
        // Adds two narration lines, one dialog each; every click opens a new AddDialogFragment,
        // found again by its tag.
        for (String line : new String[]{"The lanterns rose at dusk.", "The wind took them east."}) {
            editor.findViewById(R.id.iv_add_aside).performClick();
            Screens.settle(500);
            View dialog = ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("AddDialogFragment")).getView();
            // The input is located as the first EditText in the dialog's view tree rather than by
            // id.
            firstEdit(dialog).setText(line);
            dialog.findViewById(R.id.btn_ok).performClick();
            Screens.settle(2000);
        }

        // The story's single chapter is the first in sequence order, and its id is needed to list
        // storyboards.
        String chapterId = AuthorService.getAllChapters(story.getId(), "sequence,asc").blockingFirst().get(0).getId();
        List<com.beltetec.czklibrary.data.author.UiAuthorStoryboardData> boards =
                AuthorService.getAllStoryboards(story.getId(), chapterId, "sequence,asc").blockingFirst();
        assertEquals(2, boards.size());
        // The first storyboard holds the first line added, so the stored order follows the order
        // of adding.
        assertEquals("The lanterns rose at dusk.", boards.get(0).getText());
        RecyclerView list = editor.findViewById(R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());

        // Deletes the first row and confirms through the MsgDialogFragment; the list should then
        // drop from two rows to one.
        list.getChildAt(0).findViewById(R.id.tv_option_delete).performClick();
        Screens.settle(300);
        ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("MsgDialogFragment")).getView().findViewById(R.id.btn_ok).performClick();
        Screens.settle(2000);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
