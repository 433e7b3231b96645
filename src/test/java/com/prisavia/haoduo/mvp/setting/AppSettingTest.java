/*
 * Checks the settings screen's actions: the update check with the stub.latest.version property
 * set, leaving during that check, the folder browser choosing a download path, lock settings,
 * feedback, and the about page's agreement link. setUp starts the settings screen from a bare
 * host. dialog() finds a shown DialogFragment by tag, and webViewIn searches a view tree for a
 * WebView.
 */
package com.prisavia.haoduo.mvp.setting;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetec.lock.ui.setting.ActivityLockSetting;
import com.prisavia.haoduo.format.StoragePaths;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import lon.ei.acncb.R;
import lon.ei.acncb.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings with update check, the folder browser, feedback, about and its web page. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingTest {

    private Activity settings;

    @Before
    public void setUp() {
        Screens.prepare();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openAppSetting(host);
        settings = Screens.follow(host);
    }

    private static View dialog(Activity a, String tag) {
        Screens.settle(300);
        // Settles first so the dialog is showing; a dialog missing under that tag throws.
        return ((DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    private static WebView webViewIn(View v) {
        // Depth-first search that returns the first WebView in child order, or null if the tree
        // has none.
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
    public void updateCheckOffersTheNewerVersion() {
        // The property is set only around the click and cleared in finally, so other tests never
        // see it. The reply must therefore arrive within the settle.
        System.setProperty("stub.latest.version", "3.9.0");
        try {
            settings.findViewById(R.id.ll_update).performClick();
            Screens.settle(1000);
        } finally {
            System.clearProperty("stub.latest.version");
        }
        TextView content = dialog(settings, "UpdateDialogFragment").findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().contains("Version 3.9.0 is out."));
    }

    @Test
    public void leavingBeforeTheUpdateAnswerKeepsTheAppRunning() {
        // an error that reaches RxJava's handler would end the app's process on a phone
        List<Throwable> crashes = new ArrayList<>();
        // Errors go into the list instead of to RxJava's default handling, so they can be
        // asserted.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // A second settings activity with the same intent is built so the test controls its
            // lifecycle.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(settings.getClass(), settings.getIntent()).setup();
            screen.get().findViewById(R.id.ll_update).performClick();
            // Back and full destruction happen straight after the click, before the update reply
            // can arrive.
            screen.get().onBackPressed();
            screen.pause().stop().destroy();
            Screens.settle(1000);
        } finally {
            // Null restores RxJava's default error handling for later tests.
            RxJavaPlugins.setErrorHandler(null);
        }
        // An empty list means no error reached the handler; otherwise the assertion shows which
        // errors did.
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void newFolderInTheBrowserBecomesTheDownloadPath() {
        // the storage the app sees is the test's own folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The custom-path option is chosen before opening the browser.
        settings.findViewById(R.id.rb_custom).performClick();
        settings.findViewById(R.id.tv_change_path).performClick();
        Activity browser = Screens.follow(settings);
        // The browser starts in the current download folder, so the new folder is made inside it.
        File start = StoragePaths.getDownloadDir();
        browser.findViewById(R.id.file_new).performClick();
        View d = dialog(browser, "CreateFileDialogFragment");
        ((EditText) d.findViewById(R.id.et_create_file_name)).setText("walls");
        d.findViewById(R.id.btn_ok).performClick();
        Screens.settle(300);
        File made = new File(start, "walls");
        assertTrue(made.isDirectory());
        // The browser moves into the new folder, and its label shows that folder's absolute path
        // after the current-folder prefix.
        assertEquals("当前目录:" + made.getAbsolutePath(), ((TextView) browser.findViewById(R.id.tv_cur_path)).getText().toString());

        browser.findViewById(R.id.file_ok).performClick();
        // Confirming makes the browser's folder the app's download folder and closes the browser.
        assertEquals(made.getAbsolutePath(), StoragePaths.getDownloadDir().getAbsolutePath());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void lockSettingsOpenFromTheSettings() {
        settings.findViewById(R.id.tv_lock_setting).performClick();
        assertEquals(ActivityLockSetting.class, Screens.follow(settings).getClass());
    }

    @Test
    public void feedbackIsSent() {
        settings.findViewById(R.id.tv_feedback).performClick();
        Activity feedback = Screens.follow(settings);
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("More cats please");
        ((EditText) feedback.findViewById(R.id.et_feedback_qq)).setText("12345");
        feedback.findViewById(R.id.btn_submit).performClick();
        Screens.settle(1000);
        // The toast is compared with the app's own thank-you string resource.
        assertEquals(feedback.getString(R.string.thank_user_feedback), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutOpensTheAgreementPage() {
        settings.findViewById(R.id.tv_about).performClick();
        Activity about = Screens.follow(settings);
        // The about page shows the user-agreement label.
        assertTrue(Screens.texts(about).contains("用户协议"));
        about.findViewById(R.id.tv_app_agreement).performClick();
        Activity web = Screens.follow(about);
        // The URL the page's WebView last loaded must end with the agreement page.
        String url = shadowOf(webViewIn(web.findViewById(R.id.fl_web))).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/agreement.html"));
    }
}
