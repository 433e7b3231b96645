package com.prisavia.haoduo.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.beltetec.third.ShareManager;
import com.beltetec.third.data.QQAuthorizationData;
import com.beltetec.third.data.WeiXinAuthorizationData;
import com.beltetec.third.share.AuthCallback;
import com.beltetec.third.share.ShareConfig;
import com.prisavia.everyimage.wxapi.WXEntryActivity;
import com.prisavia.haoduo.format.UserSession;
import com.prisavia.haoduo.mvp.comic.ActivityComicSearch;
import com.prisavia.haoduo.mvp.setting.ActivityAppSetting;
import com.prisavia.haoduo.mvp.user.personcenter.ActivityMyCenter;
import com.prisavia.haoduo.mvp.user.userlogin.ActivityOacgUserLogin;
import com.prisavia.haoduo.mvp.user.userlogin.ActivityUserLogin;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import lon.ei.acncb.R;
import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H14: screens nothing in the app starts, opened by their declared intents. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    private static WebView webViewIn(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webViewIn(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void oldMainShowsAlbumsWithRankAndSettingMenus() {
        ActivityMain main = Screens.open(ActivityMain.class);
        assertTrue(Screens.texts(main).containsAll(Arrays.asList("Azure Sky", "Alice's desk", "The Clockwork Fox")));

        main.findViewById(R.id.ll_center).performClick();
        assertTrue(Screens.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).size() > 1);
        main.findViewById(R.id.iv_setting).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_setting).performClick();
        assertTrue(Screens.follow(main) instanceof ActivityAppSetting);
    }

    @Test
    public void myCenterShowsTheLoggedInUser() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openLogin(host);
        ((ActivityOacgUserLogin) Screens.follow(host)).loginByThirdPart("QQ",
                QQAuthorizationData.parse("{\"openid\":\"qq-1002\",\"access_token\":\"qq-1002\"}"));
        Screens.settle(2000);
        ActivityNavigator.openMyCenter(host);
        Activity center = Screens.follow(host);
        assertTrue(center instanceof ActivityMyCenter);
        assertTrue(Screens.texts(center).containsAll(Arrays.asList("Bob", "Bob's walls")));
    }

    @Test
    public void oldLoginScreenLogsInByAccount() {
        ActivityUserLogin login = Screens.open(ActivityUserLogin.class);
        ((EditText) login.findViewById(R.id.et_login_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        Screens.settle(1500);
        assertEquals("Alice", UserSession.getUserData().getUser_nickname());
        assertTrue(login.isFinishing());
    }

    @Test
    public void comicSearchLoadsTheRecommendPage() {
        ActivityComicSearch search = Screens.open(ActivityComicSearch.class);
        String url = shadowOf(webViewIn(search.findViewById(R.id.fl_web))).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/index.php?m=ComicV5x&a=recommend_page"));
    }

    @Test
    public void weChatReplyReachesTheWaitingSignIn() {
        final Object[] got = new Object[1];
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareManager.getInstance().authorize(null, host, new AuthCallback() {
            @Override
            public void onComplete(Object data, String platform) {
                got[0] = data;
            }

            @Override
            public void onError(int error, Object msg) {
            }

            @Override
            public void onCancel() {
            }
        });
        // WeChat answers through the app's wxapi entry with a signed-in reply
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code";
        resp.openId = "wx-open";
        resp.state = ShareConfig.STATE;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = host.getPackageName();
        args.targetClassName = host.getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = bundle;
        MMessageActV2.send(host, args);
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        reply.setComponent(new ComponentName(host, WXEntryActivity.class));
        Activity entry = Screens.open(WXEntryActivity.class, reply);

        assertTrue(entry.isFinishing());
        assertEquals("wx-open", ((WeiXinAuthorizationData) got[0]).getOpenId());
    }
}
