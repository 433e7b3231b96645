/*
 * WeChatShare variant that only overrides getScene, returning 1; create2 builds one from a
 * Context.
 */
package com.beltetec.third.share;

import android.content.Context;

/**
 * 默认
 */
public class DefaultShare extends WeChatShare {

    protected DefaultShare(Context context) {
        super(context);
    }

    public static DefaultShare create2(Context context) {
        return new DefaultShare(context);
    }

    @Override
    protected int getScene() {
        return 1;
    }
}
