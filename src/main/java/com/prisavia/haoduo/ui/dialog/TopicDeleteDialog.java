/*
 * Confirmation dialog whose message is built from three styled parts: a prefix, the topic's name
 * and a suffix. show stores the prefix, suffix, topic and listener in fields. onViewCreated finds
 * the text view and wires OK and Cancel, and onActivityCreated calls applyMessageSpans to join the
 * parts with StyledText.concat. Both buttons pass the stored topic back to the listener and
 * neither dismisses. The values are not kept in arguments, so if the system recreates the
 * fragment, the getters fall back to empty strings and the listener is null.
 */
package com.prisavia.haoduo.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.beltetec.base.utils.base.DensityUtils;
import com.prisavia.haoduo.util.StyledText;

import lon.ei.acncb.R;

/**
 * 通知弹窗
 */
public class TopicDeleteDialog extends BaseDialog {
    private TextView messageView;
    private TopicDeleteListener listener;
    private UiTopicItemData topicItem;

    public void setTopic(UiTopicItemData topicItem) {
        this.topicItem = topicItem;
    }

    private String prefix;

    /**
     * These getters turn null into "", so applyMessageSpans still runs when show received a null
     * prefix, suffix or topic.
     */
    private String getPrefix() {
        return prefix == null ? "" : prefix;
    }

    private void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    private String getTopicName() {
        return topicItem == null ? "" : topicItem.getStr_name();
    }

    private String suffix;

    private String getSuffix() {
        return suffix == null ? "" : suffix;
    }

    private void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * 内容由前缀、画集名称与后缀组成
     */
    public static TopicDeleteDialog show(FragmentActivity fragmentActivity, String prefix, UiTopicItemData topicItem,String suffix, TopicDeleteListener listener) {
        // 弹窗对象
        TopicDeleteDialog dialog = new TopicDeleteDialog();
        // 设置参数
        dialog.setPrefix(prefix);
        dialog.setSuffix(suffix);
        dialog.setTopic(topicItem);
        // 设置监听
        dialog.setListener(listener);

        dialog.show(fragmentActivity.getSupportFragmentManager(), "TopicDeleteDialogFragment");

        return dialog;
    }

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
            if (listener != null) {
                // The topic goes back exactly as given to show, so it may be null.
                listener.onConfirmed(this, v, topicItem);
            }
        } else if (id == R.id.tv_cancel) {
            if (listener != null) {
                listener.onCancelled(this, v, topicItem);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 在 {@link #onViewCreated(View, Bundle)} 后一刻调用
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so messageView is already assigned when the spans are applied.
        applyMessageSpans();
    }

    private void applyMessageSpans() {
        // A single size computed from 15 dp is used for all three segments.
        int s1_size = DensityUtils.dpToPx(getContext(), 15.0f);
        // The prefix and suffix share R.color.c_666666 and the topic name uses R.color.main, so
        // only the name is set apart.
        StyledText.StyledSegment s1= StyledText.createStyledSegment(getPrefix(), this.getResources().getColor(R.color.c_666666), s1_size);
        StyledText.StyledSegment s2 = StyledText.createStyledSegment(getTopicName(), this.getResources().getColor(R.color.main), s1_size);
        StyledText.StyledSegment s3 = StyledText.createStyledSegment(getSuffix(), this.getResources().getColor(R.color.c_666666), s1_size);

        // 应用通知内容
        messageView.setText(StyledText.concat(s1, s2, s3));
    }

    /**
     * 布局列表
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.new_dialog_topic_sub_cancel;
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
    public void setListener(TopicDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        // The listener is cleared before super.onDestroy, so nothing reaches it after destruction.
        listener = null;
        super.onDestroy();
    }

    /**
     * 回调接口
     */
    public interface TopicDeleteListener {
        /**
         * 确定操作被点击
         */
        void onConfirmed(DialogFragment fragment, View view, UiTopicItemData topicItem);

        /**
         * 取消操作被点击
         */
        void onCancelled(DialogFragment fragment, View view, UiTopicItemData topicItem);
    }
}
