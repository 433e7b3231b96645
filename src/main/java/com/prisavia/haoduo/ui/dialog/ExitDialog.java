/*
 * Exit prompt with four choices: leave the app, open feedback, open this app's market page, or
 * share the app to QQ. Each tap first reports an analytics event through BaiduHelper, then runs
 * its action, then dismisses the dialog. Taps on any other view id only dismiss. Unlike the input
 * dialogs, this one stays cancelable, since show never calls setCancelable.
 */
package com.prisavia.haoduo.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.prisavia.everyimage.share.ShareHelper;
import com.prisavia.haoduo.data.uidata.UiShareData;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.beltetec.library.ui.activity.ActivityStack;
import com.beltetec.library.ui.market.AppMarket;

import lon.ei.acncb.R;

/**
 * 自定义弹窗
 */
public class ExitDialog extends BaseDialog {
    /**
     * 显示弹窗
     */
    public static ExitDialog show(FragmentActivity fragmentActivity) {
        // 弹窗对象
        ExitDialog dialog = newInstance();

        dialog.show(fragmentActivity.getSupportFragmentManager(), "ExitDialogFragment");

        return dialog;
    }

    /**
     * 获取退出 fragment的对象
     */
    private static ExitDialog newInstance() {
        // 弹窗对象
        return new ExitDialog();
    }

    /**
     * 布局列表
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_exit_layout;
    }

    /**
     * 在 {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} 后一刻调用
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.rl_oldtalk).setOnClickListener(this);
        view.findViewById(R.id.rl_feed).setOnClickListener(this);
        view.findViewById(R.id.rl_market).setOnClickListener(this);
        view.findViewById(R.id.rl_shared_qq).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v, int id) {
        // In every case the event is reported before the action runs.
        switch (id) {
            case R.id.rl_oldtalk:
                BaiduHelper.reportEvent(getActivity(), "event100", "点击退出APP提示弹层-我要离开");
                // The dismiss after the switch still runs after exitApp; BaseDialog's dismiss
                // allows state loss, so it does not throw if the activity has already saved its
                // state.
                ActivityStack.getInstance().exitApp(getActivity());
                break;
            case R.id.rl_feed:
                BaiduHelper.reportEvent(getActivity(), "event101", "点击退出APP提示弹层-我要吐槽");
                ActivityNavigator.openFeedback(getActivity());
                break;
            case R.id.rl_market:
                BaiduHelper.reportEvent(getActivity(), "event102", "点击退出APP提示弹层-五星好评");
                // Opens the market entry for this app's own package name, taken from the activity.
                AppMarket.openMarket(getActivity(), getActivity().getPackageName());
                break;
            case R.id.rl_shared_qq:
                BaiduHelper.reportEvent(getActivity(), "event103", "点击退出APP提示弹层-推荐APP给QQ好友");
                // The title is a fixed string; the text, link and image URL come from static
                // fields of UiShareData.
                ShareHelper.with(getActivity()).shareToQQ("好多动漫图片",UiShareData.m_QQContent,UiShareData.m_QQUrlHttp, UiShareData.m_QQHeadUrl);
                break;
        }
        // Runs after every click, including ids that no case matches.
        dismiss();
    }

    /**
     * 设置宽度百分比
     */
    @Override
    protected float getWidthScale() {
        return 0.85f;
    }
}
