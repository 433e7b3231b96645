/*
 * Downloads two chapters of comic c3 through the download manager, then checks the comic and
 * chapter lists it keeps and the page lists stored for each chapter.
 */
package comic.qingman.lib.uimoudel.comic.download;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import comic.qingman.request.manager.CacheManager;
import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ComicDownloadTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    @Test
    public void addedChaptersDownloadTheirPages() {
        // chapters are known once the comic's chapter list has been loaded, as the detail screen does
        CacheManager.getInstance().getOrCreateChapterModel("c3").getChapterObservable(1).blockingFirst();
        // The manager is one shared instance; init runs before any chapter is added.
        ComicDownLoadManage manage = ComicDownLoadManage.getmInstance();
        manage.init();
        manage.addNewDownLoadList("c3", Arrays.asList("c3-1", "c3-2"));
        // Starts every queued chapter of c3; five seconds leave room for the downloads to finish.
        manage.startComicAllTask("c3");
        Screens.settle(5000);
        // c3 is the only comic listed, and its chapters keep the order they were added in.
        assertEquals(Arrays.asList("c3"), manage.getComicDownLoadList());
        assertEquals(Arrays.asList("c3-1", "c3-2"), manage.getChapterDownLoadList("c3"));
        assertTrue(manage.isCheckDownLoad("c3", "c3-2"));
        // the downloaded chapter keeps its page list: c3-1 has two pages, c3-2 three
        ComicDownloadData first = manage.checkChapterHasDownload("c3", "c3-1");
        // analysisData turns the stored content back into the chapter's pages.
        assertEquals(2, manage.analysisData("c3", "c3-1", first.getContent()).size());
        ComicDownloadData second = manage.checkChapterHasDownload("c3", "c3-2");
        assertEquals(3, manage.analysisData("c3", "c3-2", second.getContent()).size());
    }
}
