/*
 * Checks the picture tabs of the main screen: the newest page against the server's appindex list,
 * the rank strip that switches a page's ordering, the two album tabs, and paging with load-more.
 * The tab host is the first fragment of ActivityMainTabs. page() flips its ViewPager and returns
 * the child fragment at that position, and adapter() reads the list that fragment shows. Server
 * lists are fetched directly with get() and newest(), and upload() adds pictures to album 5 until
 * there is a second page for load-more to reach.
 */
package com.prisavia.haoduo.mvp.main;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.prisavia.haoduo.adapter.NewPicAdapter;
import com.prisavia.haoduo.data.uidata.RankData;
import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.mvp.images.NewImagesFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lon.ei.acncb.R;
import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PicTabsTest {

    private ActivityMainTabs tabs;

    @Before
    public void setUp() {
        Screens.prepare();
        tabs = Screens.open(ActivityMainTabs.class);
    }

    private Fragment page(int position) {
        // The tab host is assumed to be the first fragment the activity's manager holds.
        Fragment picTabs = tabs.getSupportFragmentManager().getFragments().get(0);
        ((ViewPager) picTabs.getView().findViewById(R.id.vp_tab_fragment)).setCurrentItem(position, false);
        Screens.settle(1000);
        // Child fragments are indexed by position, which assumes the pager has added its pages in
        // tab order by the time settle returns.
        return picTabs.getChildFragmentManager().getFragments().get(position);
    }

    private static NewPicAdapter adapter(Fragment f) {
        return (NewPicAdapter) ((RecyclerView) f.getView().findViewById(R.id.rv_list)).getAdapter();
    }

    private static String get(String query) throws Exception {
        // The query is appended after the fixed m=TupianV4x& part, so callers pass only the
        // remaining parameters.
        URL url = new URL(System.getProperty("stub.server") + "/tupian.php?m=TupianV4x&" + query);
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static JsonArray newest(int offset) throws Exception {
        // page_num is an item offset, so newest(0) is the first page and newest(20) the second.
        // Only the pic_arr array of the reply is returned.
        return new JsonParser().parse(get("a=appindex&rank_tag=2&page_num=" + offset)).getAsJsonObject().getAsJsonArray("pic_arr");
    }

    /** Uploads one picture into album 5 the way the upload service does (ticket, then the file). */
    private static void upload() throws Exception {
        // The upload ticket comes from uploadimageinfo for user 1002 and album 5, and is sent as
        // pictopicid on the file request.
        String ticket = new JsonParser().parse(get("a=uploadimageinfo&uid=1002&topic_id=5&tag=paging"))
                .getAsJsonObject().get("pic_upload_id").getAsString();
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("stub.server")
                + "/tupian.php?m=TupianV4x&a=uploadimage&pictopicid=" + ticket).openConnection();
        // Enabling output makes HttpURLConnection send the request as a POST with a body.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XX");
        try (OutputStream out = c.getOutputStream()) {
            // One part named haoduouploadedfile holding the three bytes "png"; the XX boundary
            // must match the one in the Content-Type header.
            out.write(("--XX\r\nContent-Disposition: form-data; name=\"haoduouploadedfile\"; filename=\"a.png\"\r\n"
                    + "Content-Type: image/png\r\n\r\npng\r\n--XX--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request and fails the test unless the server
        // answered 200.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void rankSwitchReplacesTheList() throws Exception {
        NewImagesFragment newest = (NewImagesFragment) page(0);
        JsonArray server = newest(0);
        List<UiPicItemData> shown = adapter(newest).getItems();
        assertEquals(server.size(), shown.size());
        // The first shown picture must be the server's first, so the order matches as well as the
        // count.
        assertEquals(server.get(0).getAsJsonObject().get("id").getAsString(), shown.get(0).getId());

        RecyclerView ranks = tabs.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_rank);
        assertTrue(Screens.texts(ranks).contains("高清"));
        // Child 1 is the HD entry whose text was checked above, as the NEW_HD assertion confirms.
        ranks.getChildAt(1).performClick();
        Screens.settle(1500);
        assertEquals(RankData.NEW_HD, newest.getSelectedRank());
        Set<String> ids = new HashSet<>();
        for (UiPicItemData p : adapter(newest).getItems()) ids.add(p.getId());
        // The same count as the server page, with every id distinct, shows the list was replaced
        // and not appended to. Appending 20 to 20 would give 40.
        assertEquals(server.size(), adapter(newest).getItemCount());
        assertEquals(server.size(), ids.size());

        ranks.getChildAt(0).performClick();
        Screens.settle(1500);
        assertEquals(server.size(), adapter(newest).getItemCount());
        // Switching back must restore the newest ordering, with the server's first picture on top.
        assertEquals(server.get(0).getAsJsonObject().get("id").getAsString(), adapter(newest).getItems().get(0).getId());
    }

    @Test
    public void rankStripFollowsThePageAndTheTap() {
        page(1);
        RecyclerView ranks = tabs.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_rank);
        assertEquals(Arrays.asList("最新", "人气"), Screens.texts(ranks));
        // Tapping whichever entry is not selected makes the click a real change whatever the start
        // state: if child 0 is selected, other is 1.
        int other = ranks.getChildAt(0).isSelected() ? 1 : 0;
        ranks.getChildAt(other).performClick();
        Screens.settle(1500);
        assertTrue(ranks.getChildAt(other).isSelected());
        // Selection is exclusive, so the previously chosen entry must lose it.
        assertFalse(ranks.getChildAt(1 - other).isSelected());
    }

    @Test
    public void ipAndUserAlbumTabsListTheirAlbums() {
        List<String> ip = Screens.texts(page(1).getView());
        // Page 1 lists IP albums and must not include Bob's user album; page 2 is the reverse.
        assertTrue(ip.toString(), ip.contains("Azure Sky") && ip.contains("Cherry Town") && !ip.contains("Bob's walls"));
        List<String> user = Screens.texts(page(2).getView());
        assertTrue(user.toString(), user.contains("Alice's desk") && user.contains("Bob's walls") && !user.contains("Azure Sky"));
    }

    /** Rule: the next page asks for the item offset (page * 20), so pages neither repeat nor skip pictures. */
    @Test
    public void loadMoreContinuesAtTheItemOffset() throws Exception {
        while (newest(20).size() < 3) upload();
        // Picture count across the first two server pages, taken before the screen loads anything.
        int total = newest(0).size() + newest(20).size();
        NewImagesFragment newest = (NewImagesFragment) page(0);
        // the rank choice lives in the app-wide cache: go back to "newest" if another test left "HD"
        RecyclerView ranks = tabs.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_rank);
        ranks.getChildAt(0).performClick();
        Screens.settle(1500);
        assertEquals(RankData.NEW_TIME, newest.getSelectedRank());
        // Refreshing reloads from the first page, dropping anything a previous load added.
        newest.getPresenter().refresh(true);
        Screens.settle(1500);
        // A full first page of 20 is required before load-more.
        assertEquals(20, adapter(newest).getItemCount());
        ((SmartRefreshLayout) newest.getView().findViewById(R.id.srfl)).autoLoadMore(0);
        Screens.settle(1500);
        Set<String> ids = new HashSet<>();
        for (UiPicItemData p : adapter(newest).getItems()) ids.add(p.getId());
        // At most two pages can be shown. For example, 20 plus 3 uploaded gives 23 expected, while
        // 20 plus a full 20 caps at 40.
        assertEquals(Math.min(total, 40), adapter(newest).getItemCount());
        // As many distinct ids as items means the second page repeated none of the first.
        assertEquals(adapter(newest).getItemCount(), ids.size());
    }
}
