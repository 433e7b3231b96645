package lon.ei.acncb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the Application and the manifest's launcher activity
 * (or the activity named by -Dlaunch.activity) against the stand-in server (stubs/server), lets
 * the main looper run, follows the activities that are started on the way, prints the one on
 * screen with the texts it shows and writes a PNG of it to target/launch.png. Not a test:
 * surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    static final String LAUNCHER = "com.prisavia.haoduo.ui.activity.SplashActivity";

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("launch.activity", "");
        if (name.isEmpty()) name = LAUNCHER;
        Screens.prepare();
        Activity activity = Screens.open(Class.forName(name).asSubclass(Activity.class));
        long seconds = Long.getLong("launch.seconds", 6);
        for (int i = 0; i < seconds; i++) {
            Screens.settle(1000);
            Activity next = Screens.follow(activity);
            if (next != null) activity = next;
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("On screen: " + activity.getClass().getName());
        for (String text : Screens.texts(root)) System.out.println("  text: " + text);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
