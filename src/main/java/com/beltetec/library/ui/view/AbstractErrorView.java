/*
 * Base frame for error and empty-state views. Subclasses build the content and call
 * performItemClick, which passes the tag and the clicked child, together with this view, to one
 * optional listener. show and hide only change visibility.
 */
package com.beltetec.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 错误 / 空数据提示视图的基类. 子类布置内容, 点击时调用 performItemClick 通知监听器.
 */
public abstract class AbstractErrorView extends FrameLayout {

    public interface OnItemClickListener {
        /**
         * @param errorView 发出点击的视图
         * @param tag       子类给出的状态或位置
         * @param v         被点击的子视图
         */
        void onItemClick(AbstractErrorView errorView, int tag, View v);
    }

    private OnItemClickListener onItemClickListener;

    public AbstractErrorView(Context context) {
        super(context);
    }

    public AbstractErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    protected void performItemClick(int tag, View v) {
        // With no listener set, clicks are ignored.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, tag, v);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden view takes up no space in its parent's layout.
        setVisibility(GONE);
    }
}
