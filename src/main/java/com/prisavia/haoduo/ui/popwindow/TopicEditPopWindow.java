/*
 * A focusable menu popup from hd_pop_topic_edit with five entries: upload, move, change, remove
 * and collect. A click on any entry closes the popup. If a TopicEditListener has been set, the
 * click then calls the matching listener method with the clicked view; the listener decides what
 * each action does.
 */
package com.prisavia.haoduo.ui.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import lon.ei.acncb.R;

/**
 * 自己图集的编辑菜单：上传、移动、修改、删除、收藏
 */
public class TopicEditPopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Each method receives the tapped menu entry view, not the view the popup was shown against.
     */
    public interface TopicEditListener {
        void onUpload(View view);

        void onMove(View view);

        void onChange(View view);

        void onRemove(View view);

        void onCollect(View view);
    }

    /**
     * Null until setTopicEditListener is called; another call replaces it, and passing null clears
     * it.
     */
    private TopicEditListener topicEditListener;

    public TopicEditPopWindow(Activity activity) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.hd_pop_topic_edit, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        // All five entries share onClick, and the view id picks which callback runs.
        view.findViewById(R.id.tv_upload).setOnClickListener(this);
        view.findViewById(R.id.tv_move).setOnClickListener(this);
        view.findViewById(R.id.tv_change).setOnClickListener(this);
        view.findViewById(R.id.tv_remove).setOnClickListener(this);
        view.findViewById(R.id.tv_collect).setOnClickListener(this);
    }

    public void setTopicEditListener(TopicEditListener listener) {
        this.topicEditListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Closing comes before the listener check, so a tap still dismisses the menu when no
        // listener is set.
        dismiss();
        if (topicEditListener == null) {
            return;
        }
        int id = v.getId();
        // Ids are compared one by one; an id that matches none of them does nothing beyond the
        // dismiss.
        if (id == R.id.tv_upload) {
            topicEditListener.onUpload(v);
        } else if (id == R.id.tv_move) {
            topicEditListener.onMove(v);
        } else if (id == R.id.tv_change) {
            topicEditListener.onChange(v);
        } else if (id == R.id.tv_remove) {
            topicEditListener.onRemove(v);
        } else if (id == R.id.tv_collect) {
            topicEditListener.onCollect(v);
        }
    }
}
