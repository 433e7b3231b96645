/*
 * Records a share action as an analytics event; no content is actually shared here.
 */
package com.beltetec.czklibrary.share;

import android.content.Context;

import com.beltetec.libbaidu.StatUtils;

public class ShareHelper {

    public static void share(Context mContext, String media, String action) {
        StatUtils.logEvent(mContext, media, action);
    }

}
