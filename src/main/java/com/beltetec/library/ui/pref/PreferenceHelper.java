/*
 * Only forwards the constructor, so reads and writes go to the same named preference file as the
 * util class.
 */
package com.beltetec.library.ui.pref;

import android.content.Context;

/**
 * 与 com.beltetec.library.ui.util.PreferenceHelper 相同
 */
public class PreferenceHelper extends com.beltetec.library.ui.util.PreferenceHelper {

    public PreferenceHelper(Context context, String name) {
        super(context, name);
    }
}
