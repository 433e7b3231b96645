/*
 * Offers three reward amounts in a bottom sheet. onCreateView gives the window a transparent
 * background, and onStart adjusts its dim settings. Each reward row calls reward with a fixed
 * amount, which notifies the listener and then dismisses. dismiss is overridden to pass an event
 * key and label to ShareHelper.share before closing, so that report runs on every path that calls
 * dismiss, including after a reward.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.share.ShareHelper;

/**
 * 阅读打赏
 */

public class PageRewardDialog extends BaseDialog {


    /**
     * Protected so a subclass can return false and skip the window change in onStart.
     */
    protected boolean shouldDim() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static PageRewardDialog show(FragmentActivity fragmentActivity,
                                        PageRewardListener listener) {
        PageRewardDialog dialog = new PageRewardDialog();
        dialog.setListener(listener);
        dialog.show(fragmentActivity.getSupportFragmentManager(), "PageRewardDialogFragment");
        return dialog;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Uses getDialog() here, so a dialog must already exist when the view is created, as it
        // does when shown through show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets dimAmount to 0 and ORs in FLAG_DIM_BEHIND, keeping any flags already on the window.
        if (shouldDim()) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = 0f;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_layout_page_reward;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.ll_reward_1).setOnClickListener(this);
        view.findViewById(R.id.ll_reward_50).setOnClickListener(this);
        view.findViewById(R.id.ll_reward_100).setOnClickListener(this);
        view.findViewById(R.id.iv_cancel).setOnClickListener(this);
    }

    /**
     * The cancel icon only dismisses; the reward rows map to fixed amounts 10, 50 and 100 in the
     * order listed.
     */
    @Override
    protected void onViewClick(View view, int viewId) {
        if (viewId == R.id.iv_cancel) {
            dismiss();
        } else if (viewId == R.id.ll_reward_1) {
            reward(10);
        } else if (viewId == R.id.ll_reward_50) {
            reward(50);
        } else if (viewId == R.id.ll_reward_100) {
            reward(100);
        }
    }

    /**
     * With no listener, a reward click does nothing and the sheet stays open. Otherwise the
     * listener runs first and dismiss follows, so the listener sees the dialog still open.
     */
    private void reward(int amount) {
        if (listener != null) {
            listener.onReward(this, amount);
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        listener = null;
        super.onDestroy();
    }

    private PageRewardListener listener;

    public void setListener(PageRewardListener listener) {
        this.listener = listener;
    }

    public interface PageRewardListener {
        void onReward(DialogFragment dialog, int amount);
    }

    /**
     * Every call to dismiss, whether from the cancel icon or after a reward, reports the event
     * before the dialog closes.
     */
    @Override
    public void dismiss() {
        ShareHelper.share(getContext(),"event68","点击小说点读页-关闭打赏弹层（含点击空白处关闭）");
        super.dismiss();
    }
}
