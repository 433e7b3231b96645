/*
 * Shows a bottom-anchored options sheet for one story. The show helper stores only the story id in
 * the arguments. initView looks the story up in StoryCache, fills the cover and name, and ticks
 * the box from the order helper's stored flag for the current user. Ticking the box writes the new
 * flag back through DbManager at once. The four option rows only hand the story to the
 * BookOptionListener, which decides whether the sheet closes. The listener is kept in a field, not
 * in the arguments, and is cleared on detach.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.db.cache.DbManager;
import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.share.ShareHelper;

/**
 * 故事操作选项
 */

public class BookOptionDialog extends BaseDialog {
    /**
     * Resolved from the cache in initView; it stays null when the id is unknown, and the dialog
     * then dismisses itself.
     */
    private UiStoryData story;
    private ImageView coverImage;
    private TextView nameText;
    private CheckBox autoOrderBox;

    /**
     * Only the id goes into the arguments bundle, so the story is looked up again whenever the
     * view is built; the listener is set straight on the instance.
     */
    public static BookOptionDialog show(FragmentActivity fragmentActivity,String storyId,
                                      BookOptionListener listener) {
        BookOptionDialog dialog = new BookOptionDialog();

        dialog.setListener(listener);
        Bundle b = new Bundle();
        b.putString("INTENT_STORY_DATA", storyId);
        dialog.setArguments(b);
        dialog.setCancelable(true);
        dialog.show(fragmentActivity.getSupportFragmentManager(), "CollectOptionDialogFragment");
        return dialog;

    }


    @Override
    protected int getLayoutRes() {
        return R.layout.czk_layout_book_option;
    }

    @Override
    protected void initView(View rootView) {
        coverImage = rootView.findViewById(R.id.iv_cover);
        nameText = rootView.findViewById(R.id.tv_name);
        autoOrderBox = rootView.findViewById(R.id.cb_auto_order);

        // A missing argument yields an empty id, and when the cache has no story for it the dialog
        // dismisses.
        String sData = getArguments().getString("INTENT_STORY_DATA", "");
        story = StoryCache.getInstance().getStory(sData);
        if (story == null) {
            dismiss();
        } else {
            getImageLoader().loadStoryCover(story.getResource(), coverImage);
            nameText.setText(story.getName());
            // The checked state mirrors the stored order flag for this user and this story.
            boolean autoOrder = DbManager.getInstance().getOrderHelper().isOrdered(getUserId(), story.getId());
            autoOrderBox.setChecked(autoOrder);
        }

    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initViewListener(View parent) {
        super.initViewListener(parent);
        parent.findViewById(R.id.ll_delete).setOnClickListener(this);
        parent.findViewById(R.id.ll_share).setOnClickListener(this);
        parent.findViewById(R.id.ll_reward).setOnClickListener(this);
        parent.findViewById(R.id.ll_detail).setOnClickListener(this);
        // Every state change calls ShareHelper.share with an event key and a label built from the
        // new state, then stores the flag; story is non-null here only when initView found it.
        autoOrderBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ShareHelper.share(getActivity(), "click_user_subscribe", "超展开订阅：" + (b ? "订阅" : "取消订阅"));
                DbManager.getInstance().getOrderHelper().setOrder(getUserId(), story.getId(), b);
            }
        });
    }

    /**
     * With no listener, any click just closes the sheet. Otherwise the matching row is forwarded
     * and the sheet stays open, leaving dismissal to the listener; unmatched ids do nothing.
     */
    @Override
    protected void onViewClick(View view, int viewId) {
        if (listener == null) {
            dismiss();
            return;
        }

        if (viewId == R.id.ll_delete) {
            listener.onDelete(this, story);
        } else if (viewId == R.id.ll_share) {
            listener.onShare(this, story);
        } else if (viewId == R.id.ll_reward) {
            listener.onReward(this, story);
        } else if (viewId == R.id.ll_detail) {
            listener.onDetail(this, story);
        }

    }

    private BookOptionListener listener;

    public void setListener(BookOptionListener listener) {
        this.listener = listener;
    }

    public interface BookOptionListener {

        void onDelete(DialogFragment dialog, UiStoryData story);

        void onShare(DialogFragment dialog, UiStoryData story);

        void onReward(DialogFragment dialog, UiStoryData story);

        void onDetail(DialogFragment dialog, UiStoryData story);

    }


    /**
     * Dropping the listener on detach stops the dialog from keeping a reference to the caller once
     * it has left its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
