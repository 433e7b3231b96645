// Stand-in for an obfuscated analytics agent (session and page tracking; its real library is not
// known), which no registry serves. Only the 6 static calls X5FragmentChapterPage makes, each
// doing nothing: a(boolean)/b(boolean) settings, a(long) session interval, b(Context) page
// resume, a(Context) page pause, a(String) event.
package com.a.a;

import android.content.Context;

public class b_2 {

    public static void a(boolean enabled) {
    }

    public static void b(boolean enabled) {
    }

    public static void a(long millis) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void a(String name) {
    }
}
