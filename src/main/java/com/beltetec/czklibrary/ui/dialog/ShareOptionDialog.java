/*
 * Story-level variant of ShareDialog with its own layout. show forces a null chapter so that
 * buildShareUrl uses the story template, and makes the dialog non-cancelable. isDimEnabled returns
 * false, so onStart skips ShareDialog's dim-behind setup.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.support.v4.app.FragmentActivity;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.uidata.UiStoryData;

public class ShareOptionDialog extends ShareDialog {
    public static ShareOptionDialog show(FragmentActivity activity, UiStoryData story) {
        if (story == null) {
            return null;
        }

        ShareOptionDialog dialog = new ShareOptionDialog();
        dialog.setStory(story);
        dialog.setChapter(null);
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), "ShareOptionDialogFragment");
        return dialog;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.czk_layout_book_share;
    }

    @Override
    protected boolean isDimEnabled() {
        return false;
    }
}
