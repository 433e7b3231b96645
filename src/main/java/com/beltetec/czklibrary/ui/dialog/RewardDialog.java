/*
 * Bottom-anchored reward picker for one story. show stores only the story id in the fragment
 * arguments, and initView looks the story up through StoryCache, closing the dialog at once if the
 * story is not cached. Each of the three reward buttons passes the story and a fixed amount of 1,
 * 10 or 100 to the RewardListener. The dialog does not close itself after a reward.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.uidata.UiStoryData;

public class RewardDialog extends BaseDialog {

    private UiStoryData story;
    private RewardListener listener;

    public static RewardDialog show(FragmentActivity activity, String story, RewardListener rewardClickListener) {
        RewardDialog dialog = new RewardDialog();

        dialog.setRewardListener(rewardClickListener);

        Bundle bundle = new Bundle();
        // The fragment arguments survive fragment recreation but the listener does not, which is
        // why onViewClick handles a null listener.
        bundle.putString("INTENT_STORY_DATA", story);
        dialog.setArguments(bundle);
        dialog.setCancelable(true);
        dialog.show(activity.getSupportFragmentManager(), "RewardDialogFragment");
        return dialog;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_layout_book_reward;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // A missing argument falls back to an empty string; returning right after dismiss skips
        // any later setup when no cached story is found.
        String storyDataId = getArguments().getString("INTENT_STORY_DATA", "");
        story = StoryCache.getInstance().getStory(storyDataId);
        if (story == null) {
            dismiss();
            return;
        }

    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initViewListener(View view) {
        super.initViewListener(view);
        view.findViewById(R.id.iv_cancel).setOnClickListener(this);
        view.findViewById(R.id.reward_1).setOnClickListener(this);
        view.findViewById(R.id.reward_10).setOnClickListener(this);
        view.findViewById(R.id.reward_100).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view, int clickId) {
        if (clickId == R.id.iv_cancel) {
            dismiss();
            return;
        }

        // Without a listener a reward cannot be delivered, so any reward tap just closes the
        // dialog.
        if (listener == null) {
            dismiss();
            return;
        }

        if (clickId == R.id.reward_1) {
            listener.onReward(this, story, 1);
            return;
        }
        if (clickId == R.id.reward_10) {
            listener.onReward(this, story, 10);
            return;
        }
        if (clickId == R.id.reward_100) {
            listener.onReward(this, story, 100);
            return;
        }
    }

    public void setRewardListener(RewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the dialog holds no reference to the caller once it has been
        // removed.
        this.listener = null;
    }

    public interface RewardListener{
        void onReward(DialogFragment dialogFragment, UiStoryData story, int rewardNum);
    }
}
