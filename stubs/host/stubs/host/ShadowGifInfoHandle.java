// Host stand-in (Robolectric shadow) for android-gif-drawable's pl.droidsonroids.gif.GifInfoHandle,
// whose GIF decoder is a native library that a JVM cannot load. Registered for every run in
// src/test/resources/robolectric.properties. The handle skips loading the library and answers a
// 1x1 picture; its other native calls answer 0.
package stubs.host;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) {
    }

    @Implementation
    protected int getWidth() {
        return 1;
    }

    @Implementation
    protected int getHeight() {
        return 1;
    }
}
