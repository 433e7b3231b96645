// Host stand-in (Robolectric shadow) for the device's android.app.WallpaperManager: Robolectric's
// own wallpaper shadow cannot load on SDK 35. Registered for every run in
// src/test/resources/robolectric.properties. Setting a wallpaper is allowed and keeps the size of
// the picture last set in bytes.
package stubs.host;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

@Implements(value = WallpaperManager.class, isInAndroidSdk = false)
public class ShadowWallpaperManager {
    public static int bytes;

    @Implementation
    protected boolean isSetWallpaperAllowed() {
        return true;
    }

    @Implementation
    protected void setStream(InputStream data) throws IOException {
        bytes = data.readAllBytes().length;
    }
}
