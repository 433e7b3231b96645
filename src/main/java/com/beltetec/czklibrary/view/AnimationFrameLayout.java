/*
 * Adds nothing of its own; both constructors pass straight through to the comic module's view, so
 * layouts in this package can name it here.
 */
package com.beltetec.czklibrary.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 阅读页的工具栏, 与漫画模块的 AnimationFrameLayout 相同: show()/hide() 时播放进入/退出动画.
 */
public class AnimationFrameLayout extends com.beltetec.library.comic.view.AnimationFrameLayout {

    public AnimationFrameLayout(Context context) {
        super(context);
    }

    public AnimationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
