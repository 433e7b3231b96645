package com.prisavia.everyimage.wxapi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lon.ei.acncb.Screens;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    /** The WeChat reply screen closes at once when the intent is not a reply from WeChat. */
    @Test
    public void anIntentNotFromWeChatClosesTheReplyScreen() {
        WXEntryActivity entry = Screens.open(WXEntryActivity.class);
        assertTrue(entry.isFinishing());
    }
}
