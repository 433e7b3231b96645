/*
 * Two-button notice dialog whose message travels in the fragment arguments under "DIALOG_MESSAGE".
 * show stores the listener and the arguments. onViewCreated finds the text view and wires OK and
 * Cancel, and onActivityCreated then writes getMessage into the view. Both buttons only forward to
 * the listener and neither dismisses, so the listener decides when the dialog closes. onDestroy
 * drops the listener.
 */
package com.prisavia.haoduo.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import lon.ei.acncb.R;

/**
 * 通知弹窗
 */
public class NotifyDialog extends BaseDialog {
    private TextView messageView;
    private OnNotifyListener listener;

    /**
     * content:内容
     */
    public static NotifyDialog show(FragmentActivity fragmentActivity, String content, OnNotifyListener listener) {
        // 弹窗对象
        NotifyDialog dialog = new NotifyDialog();

        // 设置监听
        dialog.setListener(listener);

        // 设置参数
        Bundle arguments = new Bundle();
        // Arguments are restored when the FragmentManager recreates the dialog; the listener field
        // is set only in show, so a recreated dialog keeps its text but has no listener.
        arguments.putString("DIALOG_MESSAGE", content);
        dialog.setArguments(arguments);

        dialog.show(fragmentActivity.getSupportFragmentManager(), "NotifyDialogFragment");

        return dialog;
    }

    /**
     * 获取通知内容
     */
    public String getMessage() {
        // Requires arguments, which only show sets; a missing key gives an empty string instead of
        // null.
        String message = getArguments().getString("DIALOG_MESSAGE");
        if (message == null) {
            return "";
        }
        return message;
    }

    /**
     * 在 {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} 后一刻调用
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 查找文本View
        messageView = view.findViewById(R.id.tv_content);

        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v, int id) {
        if (id == R.id.tv_ok) {
            // With no listener a click does nothing and the dialog stays open.
            if (listener != null) {
                listener.onOkClicked(this, v);
            }
        } else if (id == R.id.tv_cancel) {
            if (listener != null) {
                listener.onCancelClicked(this, v);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops later clicks from reaching an object that may outlive this
        // fragment.
        listener = null;
    }

    /**
     * 在 {@link #onViewCreated(View, Bundle)} 后一刻调用
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 应用通知内容
        messageView.setText(getMessage());
    }

    /**
     * 布局列表
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.new_dialog_notify;
    }

    /**
     * 设置宽度百分比
     */
    @Override
    protected float getWidthScale() {
        return 0.8f;
    }

    /**
     * 设置监听
     */
    public void setListener(OnNotifyListener listener) {
        this.listener = listener;
    }

    /**
     * 回调接口
     */
    public interface OnNotifyListener {
        /**
         * 确定操作被点击
         */
        void onOkClicked(DialogFragment fragment, View view);

        /**
         * 取消操作被点击
         */
        void onCancelClicked(DialogFragment fragment, View view);
    }
}
