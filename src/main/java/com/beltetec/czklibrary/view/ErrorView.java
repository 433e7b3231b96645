/*
 * A centred column with a message line and an optional rounded button, built in code in the
 * constructor. Each show method funnels into showStatusWithTag, which stores the tag and clickable
 * flag, sets the texts and calls the base class show(). The two click listeners read those stored
 * fields when a click happens, so the last showStatusWithTag call decides what a click reports.
 */
package com.beltetec.czklibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetec.library.ui.view.AbstractErrorView;

/**
 * 出错 / 空数据 / 未登录的提示: 一行说明和一个按钮.
 * 点击按钮 (clickable 为 true 时点击整个视图) 以当前 tag 通知 OnItemClickListener;
 * showError 与 showMessage 的 tag 为 -1.
 */
public class ErrorView extends AbstractErrorView {

    private static final String RETRY_TEXT = "点击重试";

    private TextView messageView;
    private TextView buttonView;
    private GradientDrawable buttonBackground;
    /**
     * Passed to performItemClick on every click; each showStatusWithTag call overwrites it.
     */
    private int tag = -1;
    /**
     * Only gates the listener on the whole view; the button listener ignores it.
     */
    private boolean clickable;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xff999999);
        messageView.setTextSize(14);
        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setTextColor(Color.WHITE);
        buttonView.setTextSize(14);
        // 8 dp in pixels; with density 2 this is 16 px, giving 32 px side padding, 16 px top and
        // bottom padding, and a 32 px gap above the button.
        int padding = (int) (8 * density);
        buttonView.setPadding(padding * 2, padding, padding * 2, padding);
        buttonBackground = new GradientDrawable();
        buttonBackground.setCornerRadius(4 * density);
        buttonBackground.setColor(0xffff6b81);
        buttonView.setBackgroundDrawable(buttonBackground);
        content.addView(messageView);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = padding * 2;
        content.addView(buttonView, buttonParams);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The button reports on every click, whatever clickable holds.
        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performItemClick(tag, v);
            }
        });
        // A tap outside the button reports only while clickable is true.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickable) {
                    performItemClick(tag, v);
                }
            }
        });
    }

    /**
     * 按钮的颜色
     */
    public void setColor(int color) {
        // The button keeps this one drawable, so changing its colour and redrawing the button is
        // enough.
        buttonBackground.setColor(color);
        buttonView.invalidate();
    }

    /**
     * 跟随主题色
     */
    public void setThemeColor(int color) {
        // Only delegates to setColor; the message text colour is not changed.
        setColor(color);
    }

    /**
     * @param retry 显示 "点击重试" 按钮, 点击整个视图也会重试
     */
    public void showError(int messageRes, boolean retry) {
        showMessage(getContext().getString(messageRes), retry);
    }

    public void showMessage(int messageRes, boolean retry) {
        showMessage(getContext().getString(messageRes), retry);
    }

    public void showMessage(String message, boolean retry) {
        // retry true gives the retry button and makes the whole view clickable; false hides the
        // button and leaves only the message. The tag is -1 either way.
        showStatusWithTag(message, retry ? RETRY_TEXT : null, -1, retry);
    }

    /**
     * @param clickable 点击整个视图是否也通知监听器
     */
    public void showStatus(String message, String button, boolean clickable) {
        showStatusWithTag(message, button, -1, clickable);
    }

    /**
     * @param button    按钮文字, 为空时不显示按钮
     * @param tag       点击时交给监听器的值
     * @param clickable 点击整个视图是否也通知监听器
     */
    public void showStatusWithTag(String message, String button, int tag, boolean clickable) {
        // Stored before show so that clicks after this call report this tag.
        this.tag = tag;
        this.clickable = clickable;
        messageView.setText(message);
        // Null and empty both hide the button, using GONE so that it takes no space in the column.
        if (button == null || button.length() == 0) {
            buttonView.setVisibility(GONE);
        } else {
            buttonView.setText(button);
            buttonView.setVisibility(VISIBLE);
        }
        // Called last, once the texts and visibility are set.
        show();
    }
}
