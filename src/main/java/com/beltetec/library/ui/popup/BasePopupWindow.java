/*
 * Base popup window that builds all of its content in the constructor: it inflates the layout,
 * configures the window and then runs the two init hooks. Because these overridable methods run
 * inside the superclass constructor, they run before the subclass's own field initializers and
 * constructor body.
 */
package com.beltetec.library.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow 基类.
 * 构造时: 加载 getLayoutRes() 为 popupView -> configureWindow -> initView -> initViewListener.
 */
public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {

    protected View popupView;

    public BasePopupWindow(Context context) {
        super(context);
        // Inflated with no parent, so the root layout params from the file are dropped and the
        // window's own width and height apply.
        popupView = LayoutInflater.from(context).inflate(getLayoutRes(), null);
        setContentView(popupView);
        configureWindow();
        initView(popupView);
        initViewListener(popupView);
    }

    protected abstract int getLayoutRes();

    /**
     * 默认: 宽高包裹内容, 透明背景, 可获取焦点
     */
    protected void configureWindow() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable, so the popup receives key input such as the back key.
        setFocusable(true);
    }

    protected void initView(View contentView) {
    }

    protected void initViewListener(View contentView) {
    }

    @Override
    public void onClick(View v) {
    }
}
