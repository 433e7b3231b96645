/*
 * Asks for a new nickname in a dialog that the back key and outside touches cannot close. show
 * sets the title, hint and listener on the instance. onViewCreated finds the views and wires OK
 * and cancel, and onActivityCreated applies the title and hint, using empty text for null. OK
 * trims the input and hands it to the listener unless it is empty, in which case a message
 * resource is shown instead. Cancel simply notifies the listener, so the listener is what closes
 * the dialog.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetec.czklibrary.R;

/**
 * 修改昵称
 */

public class NicknameInputDialog extends BaseDialog {
    private EditText inputView;
    private TextView titleView;
    private String title;
    private String hint;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public static NicknameInputDialog show(FragmentActivity fragmentActivity,
                                           String title,
                                           String hint,
                                           NicknameInputListener listener) {
        NicknameInputDialog dialog = new NicknameInputDialog();
        dialog.setListener(listener);
        dialog.setTitle(title);
        dialog.setHint(hint);
        // Not cancelable, so the dialog closes only when the listener dismisses it.
        dialog.setCancelable(false);
        dialog.show(fragmentActivity.getSupportFragmentManager(), "InputDialogFragment");
        return dialog;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_dialog_change_nickname;
    }

    @Override
    protected float getWidthScale() {
        return 0.95f;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputView = view.findViewById(R.id.et_input_name);
        titleView = view.findViewById(R.id.tv_title);

        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputView.setHint(hint == null ? "" : hint);
        titleView.setText(title == null ? "" : title);


    }

    /**
     * With no listener, neither button does anything.
     */
    @Override
    protected void onViewClick(View view, int viewId) {
        if (listener != null) {
            if (viewId == R.id.tv_ok) {
                submit();
            } else if (viewId == R.id.tv_cancel) {
                listener.onCancel(this);
            }
        }
    }

    /**
     * The input is trimmed, so "  Tom " submits "Tom", while input made only of spaces counts as
     * empty and shows the message without calling the listener. The dialog stays open in both
     * cases.
     */
    private void submit() {
        String content = inputView.getText().toString().trim();

        if (content.isEmpty()) {
            showMessageRes(R.string.czk_content_empty);
        } else {
            listener.onSubmit(this, content);
        }
    }


    private NicknameInputListener listener;

    public void setListener(NicknameInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        listener = null;
        super.onDestroy();
    }

    public interface NicknameInputListener {

        void onCancel(DialogFragment dialog);

        void onSubmit(DialogFragment dialog, String content);

    }
}
