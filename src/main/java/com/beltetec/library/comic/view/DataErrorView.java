/*
 * An error or empty-state panel built in code: a vertical, centred message and a button-like
 * TextView inside the AbstractErrorView. Each display method first sets the texts and the tag
 * through setTexts, then calls the base show. A button tap passes the tag current at tap time to
 * performItemClick. show and showError always reset the tag to -1, and only showEmpty sets another
 * value.
 */
package com.beltetec.library.comic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetec.library.ui.view.AbstractErrorView;

/**
 * 加载失败 / 数据为空的提示: 一行说明和一个按钮. 点击按钮时以当前 tag 通知
 * OnItemClickListener; show() 与 showError 的 tag 为 -1 (重新加载).
 */
public class DataErrorView extends AbstractErrorView {

    private static final String ERROR_MESSAGE = "加载失败";
    private static final String NETWORK_MESSAGE = "网络不给力";
    private static final String RETRY_TEXT = "点击重试";

    private TextView messageView;
    private TextView buttonView;
    /**
     * Identifies what the button does. -1 is used for the retry state. showEmpty can set other
     * values.
     */
    private int tag = -1;

    public DataErrorView(Context context) {
        this(context, null);
    }

    public DataErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        // Converts 10 dp to pixels. Example: at density 2.0 the padding is 20 px. The cast
        // truncates fractions.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        buttonView.setPadding(padding, padding, padding, padding);
        content.addView(messageView);
        content.addView(buttonView);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads tag when the tap happens, so the most recent setTexts decides what is
                // reported.
                performItemClick(tag, v);
            }
        });
        // Makes the panel consume touches, so views behind it do not receive them while it is
        // shown.
        setClickable(true);
        // Starts in the default error state, so the view has texts and tag -1 even before any show
        // call.
        setTexts(ERROR_MESSAGE, RETRY_TEXT, -1);
    }

    private void setTexts(String message, String button, int tag) {
        this.tag = tag;
        messageView.setText(message);
        buttonView.setText(button);
    }

    @Override
    public void show() {
        // Resets the texts and tag, so values left by an earlier showEmpty do not carry over into
        // a plain show.
        setTexts(ERROR_MESSAGE, RETRY_TEXT, -1);
        super.show();
    }

    /**
     * @param networkError true: 网络错误, false: 数据错误
     */
    public void showError(boolean networkError) {
        setTexts(networkError ? NETWORK_MESSAGE : ERROR_MESSAGE, RETRY_TEXT, -1);
        super.show();
    }

    public void showEmpty(String message, String button, int tag) {
        // The caller picks the tag, which lets a listener tell this button apart from retry (-1).
        setTexts(message, button, tag);
        super.show();
    }
}
