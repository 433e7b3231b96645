/*
 * Asks the user to confirm deleting a story, showing a fixed icon, two button labels and a
 * three-part coloured message. show sets the story, labels and listener straight on the instance,
 * not in the arguments. onViewCreated finds the views, sets the icon and labels, and wires both
 * buttons. onActivityCreated then builds the message, or dismisses when no story was given. Button
 * clicks go to DeleteOptionListener with the story, and the class itself never dismisses after a
 * click. getMessage, getSuffix and getIconResId let subclasses change the wording and the icon.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.util.DensityUtil;
import com.beltetec.czklibrary.config.util.SpanUtil;
import com.beltetec.czklibrary.data.uidata.UiStoryData;

/**
 * 删除选择
 */

public class DeleteOptionDialog extends BaseDialog {

    private UiStoryData story;
    private TextView contentText;
    private Button cancelButton;
    private Button okButton;
    private ImageView userImage;
    private String cancelText;
    private String okText;

    /**
     * A null or empty label falls back to the default and is stored back, so later calls return
     * the same value; for example show(..., "", null, ...) gives both buttons their default
     * labels.
     */
    public String getCancelText() {
        if (TextUtils.isEmpty(cancelText)) {
            cancelText = "取消";
        }
        return cancelText;
    }

    public String getOkText() {
        if (TextUtils.isEmpty(okText)) {
            okText = "确定";
        }
        return okText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setStory(UiStoryData story) {
        this.story = story;
    }

    public static DeleteOptionDialog show(FragmentActivity fragmentActivity,
                                          UiStoryData story,
                                          String cancelText, String okText,
                                          DeleteOptionListener listener) {
        DeleteOptionDialog dialog = new DeleteOptionDialog();
        dialog.setCancelText(cancelText);
        dialog.setOkText(okText);
        dialog.setListener(listener);
        dialog.setStory(story);
        dialog.setCancelable(true);
        dialog.show(fragmentActivity.getSupportFragmentManager(), "DeleteOptionDialogFragment");
        return dialog;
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
        userImage = view.findViewById(R.id.iv_user_image);

        userImage.setImageResource(getIconResId());
        cancelButton.setText(getCancelText());
        okButton.setText(getOkText());

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no story there is nothing to name, so the dialog closes at once.
        if (story == null) {
            dismiss();
        } else {
            // The message and suffix use the darker grey and the title the lighter one, all three
            // at 16sp converted to pixels for this screen.
            int btn_color_1 = Color.parseColor("#333333");
            int btn_color_2 = Color.parseColor("#999999");
            int textSize = DensityUtil.sp2px(getActivity(), 16);


            SpannableStringBuilder spannableStringBuilder = SpanUtil.buildSpannable(
                    SpanUtil.newSpanItem(getMessage(), btn_color_1, textSize),
                    SpanUtil.newSpanItem(quoteTitle(story.getName()), btn_color_2, textSize),
                    SpanUtil.newSpanItem(getSuffix(), btn_color_1, textSize)
            );
            contentText.setText(spannableStringBuilder);
        }
    }


    /**
     * Wraps the title in book-title brackets unless it already starts with the left bracket: "Foo"
     * becomes "《Foo》", while "《Foo》" comes back unchanged. title must not be null, since
     * startsWith is called on it.
     */
    private String quoteTitle(String title) {
        String left = "《";
        String right = "》";
        if (!title.startsWith(left)) {
            title = left + title + right;
        }
        return title;
    }

    /**
     * Protected so a subclass can supply its own lead text; by default it comes from a string
     * resource.
     */
    protected String getMessage() {
        return getString(R.string.czk_commit_delete_story);
    }

    protected String getSuffix() {
        return "？";
    }

    /**
     * Clicks only notify the listener, so the dialog stays open unless the listener dismisses it;
     * with a null listener both buttons do nothing.
     */
    @Override
    protected void onViewClick(View view, int viewId) {
        if (viewId == R.id.btn_ok) {
            if (listener != null) {
                listener.onConfirm(DeleteOptionDialog.this, story);
            }
        } else if (viewId == R.id.btn_cancel) {
            if (listener != null) {
                listener.onCancel(DeleteOptionDialog.this, story);
            }
        }
    }


    private DeleteOptionListener listener;

    public void setListener(DeleteOptionListener listener) {
        this.listener = listener;
    }

    public int getIconResId() {
        return R.drawable.czk_dog_cry;
    }

    /**
     * The listener is cleared before the superclass teardown so the destroyed dialog no longer
     * holds the caller.
     */
    @Override
    public void onDestroy() {
        listener = null;
        super.onDestroy();
    }

    public interface DeleteOptionListener {
        void onConfirm(DialogFragment dialog, UiStoryData story);

        void onCancel(DialogFragment dialog, UiStoryData story);
    }
}
