/*
 * Full-width comment input popup. The send button checks the trimmed text and either shows a toast
 * for empty or one-character input or passes the text to the CommentListener. Both show methods
 * also post a task that focuses the input field and toggles the soft keyboard once the popup is
 * up. SOFT_INPUT_ADJUST_RESIZE lets the window resize for the keyboard.
 */
package com.beltetec.czklibrary.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.lib.util.ToastUtil;

/*
 * 输入评论的popup
 */
public class CommentPopup extends PopupWindow implements View.OnClickListener {
    private EditText inputEdit;
    private TextView sendButton;
    /**
     * Bound to the main looper so the keyboard task runs on the UI thread after the popup is
     * shown.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private CommentPopup.CommentListener listener;
    private View inputLayout;

    public CommentPopup(Context context) {
        super(context);
        initView(context);
        this.context = context;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.czk_layout_input, null);

        inputLayout = view.findViewById(R.id.ll_input);
        inputEdit = view.findViewById(R.id.et_input_comment);
        sendButton = view.findViewById(R.id.btn_send_input);
        sendButton.setOnClickListener(this);

        setContentView(view);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send_input) {
            // With no listener set, tapping send does nothing at all, not even the empty-input
            // check.
            if (listener != null) {
                // Trimmed first, so text made only of spaces counts as empty.
                String content = inputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(context, context.getString(R.string.czk_comment_is_empty));
                } else if (content.length() < 2) {
                    ToastUtil.show(context, context.getString(R.string.czk_comment_less_than_2));
                } else {
                    // The popup stays open after submitting; dismissing it is left to the
                    // listener, which receives this popup for that purpose.
                    listener.onCommentSubmit(this, content);
                }
            }
        }
    }

    public void setListener(CommentPopup.CommentListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        showKeyboard();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        showKeyboard();
    }

    private void showKeyboard() {
        // A zero delay still defers the task until the current message finishes, so the popup
        // window exists before focus is requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputEdit.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state, so it opens the keyboard
                // only if it was hidden before.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    public interface CommentListener {
        void onCommentSubmit(PopupWindow popupWindow, String content);
    }
}
