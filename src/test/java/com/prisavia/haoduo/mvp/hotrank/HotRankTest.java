/*
 * Follows the path from an album screen to its contributor ranking and on to the admin application
 * form. It checks the ranking's order and row count, the form's contact-length rule, and that the
 * server has recorded the application. The album is opened from a hand-built UiTopicItemData, and
 * each next screen is taken from the one before it with Screens.follow, so the steps must run in
 * this order.
 */
package com.prisavia.haoduo.mvp.hotrank;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.mvp.picgroupimages.ActivityIpPicGroupImages;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import lon.ei.acncb.R;
import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HotRankTest {

    private Activity host;

    @Before
    public void setUp() {
        Screens.prepare();
        // QQ sign-in answers through the login screen's own callback; the token names Bob (1002).
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Screens.logInAsBob(host);
    }

    @Test
    public void albumRankListsContributorsByLikesAndAdminApplyReachesTheServer() throws Exception {
        // Id "1" here matches the topic_id=1 of the direct server call at the end of the test.
        UiTopicItemData azure = new UiTopicItemData();
        azure.setId("1");
        azure.setStr_name("Azure Sky");
        azure.setTopic_sort_id("1");
        ActivityNavigator.openPicGroupBySortId(host, azure);
        ActivityIpPicGroupImages album = (ActivityIpPicGroupImages) Screens.follow(host);
        album.findViewById(R.id.ll_rank).performClick();
        Activity rank = Screens.follow(album);
        assertTrue(rank instanceof ActivityTopicHotRank);

        List<String> rows = Screens.texts(rank.findViewById(R.id.rv_list));
        // Bob's index must be greater than Alice's, so both names have to be present. For example,
        // Alice at 0 and Bob at 1 passes, but a missing Bob gives -1 and fails. The list is the
        // message so a failure shows the rows.
        assertTrue(rows.toString(), rows.indexOf("Alice") >= 0 && rows.indexOf("Alice") < rows.indexOf("Bob"));
        // Exactly two contributors, no more and no fewer.
        assertEquals(2, ((RecyclerView) rank.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        rank.findViewById(R.id.tv_manager).performClick();
        Activity apply = Screens.follow(rank);
        assertTrue(apply instanceof ActivityAdminApply);
        ((EditText) apply.findViewById(R.id.et_reason)).setText("I sort skies.");
        ((EditText) apply.findViewById(R.id.et_contact)).setText("1234");
        // "1234" has four characters, below the five the toast demands. The refusal is checked at
        // once, without settling, because no request is made.
        apply.findViewById(R.id.btn_commit).performClick();
        assertEquals("联系QQ长度不能小于5", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_contact)).setText("123456");
        apply.findViewById(R.id.btn_commit).performClick();
        Screens.settle(1000);
        // The toast after the accepted submit says the application went to review.
        assertEquals("已提交审核", ShadowToast.getTextOfLatestToast());
        // the server already holds Bob's application, with its reason, for this album: a second one answers -1
        try (InputStream in = new URL(System.getProperty("stub.server")
                + "/tupian.php?m=TupianV4x&a=ipuserapply&uid=1002&topic_id=1&reason=again&qq=123456").openStream()) {
            // The raw reply is read whole and searched for the literal result field instead of
            // being parsed as JSON.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"result\":-1"));
        }
    }
}
