package lon.ei.acncb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start command and the tests share: the stand-in server, opening a screen as the app
 * does, letting the main looper and the background requests run, and reading what a screen shows.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Starts the stand-in server (once), mounts the external storage (so that the app's files go to
     * Robolectric's temporary folder, not this machine's /data) and grants the storage permission
     * the app asks for at its start.
     */
    public static void prepare() {
        StandInServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Creates, starts, resumes and shows the activity, then lets it load its data. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle(1000);
        return activity;
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Lets the background requests and the main looper run for about the given time. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Logs Bob (1002) in on the app's login screen by tapping QQ登录 (the QQ stand-in signs him in). */
    public static void logInAsBob(Activity host) {
        ActivityNavigator.openLogin(host);
        follow(host).findViewById(R.id.ll_qq_login).performClick();
        settle(2000);
    }

    /** Opens the activity the given one started last, as the system would. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return open(cls, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
