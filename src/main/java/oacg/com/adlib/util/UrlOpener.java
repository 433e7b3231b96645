/*
 * Opens a link with a VIEW intent.
 */
package oacg.com.adlib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 用系统中能处理该链接的应用（浏览器等）打开
 */
public class UrlOpener {

    /**
     * Returns false for a null or empty url and when no installed app handles the intent.
     */
    public static boolean open(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return BaseAction.startActivity(context, intent);
    }
}
