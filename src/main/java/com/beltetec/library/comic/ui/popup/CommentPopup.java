/*
 * Popup for writing and sending a comment. Its background follows the theme color, and the input
 * is capped at 10 lines by a watcher that reverts to the last text that fit. The commit label's
 * color shows whether there is any text. Submitting trims the text, rejects empty input with a
 * toast, and otherwise passes the popup and the text to the listener. showAtBottom clears the
 * input and shows the popup at full width at the bottom of the parent.
 */
package com.beltetec.library.comic.ui.popup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltetec.library.comic.R;

import comic.qingman.request.RequestManager;

/**
 * 评论弹窗
 */

public class CommentPopup extends BaseComicPopup {

  private EditText commentInput;
  private TextView commitView;

  public CommentPopup(Context context) {
    super(context);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.comic_layout_comment_send;
  }

  @Override
  protected void initView(View contentView) {
    popupView.setBackgroundColor(RequestManager.getInstance().getThemeColor());
    commentInput = popupView.findViewById(R.id.et_comment);
    commitView = popupView.findViewById(R.id.tv_commit);
    commentInput.setText("");
    commentInput.addTextChangedListener(new TextWatcher() {
      // The last content that fit within 10 lines; an edit that goes past the limit is replaced
      // with this.
      private String lastText = "";

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // getLineCount counts the laid-out lines on screen, so a long unbroken paragraph can reach
        // the limit without any newlines.
        int lines = commentInput.getLineCount();

        // 超过 10 行时恢复为上一次的内容
        if (lines > 10) {
          // setText runs this watcher again; that pass sees at most 10 lines and stores the same
          // text, so it goes no further. The caret is moved to the end, where the user was typing.
          commentInput.setText(lastText);
          commentInput.setSelection(lastText.length());
        } else if (lines <= 10) {
          lastText = s != null ? s.toString() : "";
        }

        // The label uses t_white while the accepted text is empty and white once it has content.
        if (lastText.isEmpty()) {
          commitView.setTextColor(ContextCompat.getColor(context, R.color.t_white));
        } else {
          commitView.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
      }
    });


    popupView.findViewById(R.id.tv_commit).setOnClickListener(this);
  }

  @Override
  protected void initViewListener(View contentView) {
    popupView.findViewById(R.id.tv_commit).setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.tv_commit) {
      submit();
    }
  }

  public void showAtBottom(View parent) {
    // Cleared on every show so an earlier draft does not remain, and focused so typing can start
    // at once.
    commentInput.setText("");
    commentInput.requestFocus();
    this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }


  private void submit() {
    // The text is trimmed, so input such as "   " counts as empty and the listener always gets
    // trimmed text.
    String text = commentInput.getText().toString().trim();
    if (TextUtils.isEmpty(text)) {
      showToast(R.string.comment_empty);
      return;
    }

    if (listener != null) {
      listener.onCommentSubmit(this, text);
    }
  }

  @Override
  protected void configureWindow() {
    super.configureWindow();
    // Overrides the base window width so the popup spans the whole parent.
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
  }

  private CommentListener listener;

  public void setListener(CommentListener listener) {
    this.listener = listener;
  }


  /**
   * Receives the trimmed, non-empty comment together with the popup that sent it.
   */
  public interface CommentListener {
    /**
     * 评论提交
     */
    void onCommentSubmit(PopupWindow popup, String comment);
  }

}
