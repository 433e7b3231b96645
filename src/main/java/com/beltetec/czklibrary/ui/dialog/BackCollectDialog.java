/*
 * Asks whether a story should be added to the shelf by reusing DeleteOptionDialog with its own
 * icon, text and button labels; the parent class keeps the story and the listener set in
 * showDialog.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.support.v4.app.FragmentActivity;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.uidata.UiStoryData;

/**
 * 是否收藏确认
 */
public class BackCollectDialog extends DeleteOptionDialog {

    /**
     * showDialog
     * @param activity FragmentActivity
     * @param story story
     * @param listener listener
     */
    public static BackCollectDialog showDialog(
            FragmentActivity activity,
            UiStoryData story,
            DeleteOptionListener listener
    ) {
        BackCollectDialog dialog= new BackCollectDialog();
        dialog.setListener(listener);
        dialog.setStory(story);
        dialog.setCancelable(true);
        dialog.show(activity.getSupportFragmentManager(), "BackCollectDialogFragment");
        return dialog;
    }

    @Override
    public int getIconResId() {
        return R.drawable.czk_dog_h;
    }

    @Override
    protected String getMessage() {
        // Only a leading fragment of the message; getSuffix supplies the closing question.
        return "要将";
    }

    @Override
    protected String getSuffix() {
        return "收藏到书架吗？";
    }

    @Override
    public String getCancelText() {
        // The cancel slot carries the collect label and the OK slot carries the decline label, so
        // in this dialog OK means not collecting.
        return "收藏";
    }

    @Override
    public String getOkText() {
        return "不收藏";
    }
}
