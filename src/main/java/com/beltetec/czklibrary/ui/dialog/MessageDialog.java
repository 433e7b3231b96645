/*
 * Shows a generic message with confirm and cancel buttons. The constructor sets default texts, and
 * setTexts overrides any non-null value. onViewCreated finds the views and wires the buttons, and
 * onActivityCreated copies the stored texts into them afterwards. For that reason, texts must be
 * set before the dialog reaches that step. Clicks are forwarded to MessageListener, which handles
 * dismissal.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltetec.czklibrary.R;

/**
 * 提示消息
 */

public class MessageDialog extends BaseDialog {
    private String content;
    private String okText;
    private String cancelText;
    private TextView contentText;
    private Button cancelButton;
    private Button okButton;

    /**
     * Defaults give an empty message and fixed labels, so a dialog shown without setTexts still
     * has labelled buttons.
     */
    public MessageDialog() {
        super();
        content = "";
        okText = "确定";
        cancelText = "取消";
    }

    public static MessageDialog show(FragmentActivity fragmentActivity,
                                     String content, String okText, String cancelText,
                                     MessageListener listener) {
        MessageDialog msgDialog1 = new MessageDialog();
        msgDialog1.setTexts(content, okText, cancelText);
        msgDialog1.setListener(listener);
        msgDialog1.setCancelable(true);
        msgDialog1.show(fragmentActivity.getSupportFragmentManager(), "MsgDialogFragment");
        return msgDialog1;
    }

    /**
     * A null argument keeps the current value, while an empty string replaces it: setTexts("Hi",
     * null, "") keeps the default confirm label and blanks the cancel label. The fields are read
     * only in onActivityCreated, so a later call does not update a dialog already on screen.
     */
    public void setTexts(String content, String okText, String cancelText) {
        if (content != null) this.content = content;
        if (okText != null) this.okText = okText;
        if (cancelText != null) this.cancelText = cancelText;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_dialog_msg_new;
    }

    @Override
    protected float getWidthScale() {
        return 0.9F;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentText = view.findViewById(R.id.tv_content);
        cancelButton = view.findViewById(R.id.btn_cancel);
        okButton = view.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Runs after onViewCreated, so the view fields are already set when the texts are applied.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
	
        contentText.setText(content);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
    }

    /**
     * Only forwards the click; the dialog stays open unless the listener dismisses it, and with no
     * listener the buttons do nothing.
     */
    @Override
    protected void onViewClick(View view, int viewId) {
        if (viewId == R.id.btn_ok) {
            if (listener != null) listener.onConfirm(MessageDialog.this);
        } else if (viewId == R.id.btn_cancel) {
            if (listener != null) listener.onCancel(MessageDialog.this);
        }
    }


    private MessageListener listener;

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        listener = null;
        super.onDestroy();
    }

    public interface MessageListener {
        void onConfirm(DialogFragment dialog);

        void onCancel(DialogFragment dialog);
    }
}
