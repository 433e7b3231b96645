/*
 * Lists topic names for choosing a topic, using HolderAdapter. Creation and binding pass through
 * createTopicViewHolder and bindTopicItem to TopicSelectViewHolder.bind. Each row only shows the
 * name from getStr_name in a single TextView, and no selection or click handling is kept here.
 */
package com.prisavia.haoduo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.beltetec.lib.recycleview.adapter.HolderAdapter;

import java.util.List;

import lon.ei.acncb.R;

/**
 * 主题的导航
 */

public class TopicSelectAdapter extends HolderAdapter<UiTopicItemData> {

    public TopicSelectAdapter(Context context, List<UiTopicItemData> data){
        // The list goes straight to HolderAdapter, which owns storing the items and counting them.
        super(context,data);
    }

    @Override
    public void bindHolder(ViewHolder viewHolder, int position, Object o) {
        bindTopicItem((TopicSelectViewHolder) viewHolder, position, (UiTopicItemData) o);
    }

    @Override
    public ViewHolder createHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return createTopicViewHolder(layoutInflater, viewGroup, viewType);
    }

    public TopicSelectViewHolder createTopicViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The new_item_topics_select layout must contain tv_topic_name, which the holder looks up
        // once when it is created.
        View view = inflater.inflate(R.layout.new_item_topics_select, parent, false);
        TopicSelectViewHolder holder = new TopicSelectViewHolder(view);
        return holder;
    }

    public void bindTopicItem(TopicSelectViewHolder holder, int position, UiTopicItemData o) {
        holder.bind(position, o);
    }

    class TopicSelectViewHolder extends ViewHolder {

        TextView name;

        public TopicSelectViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_topic_name);
        }

        public void bind(int position, UiTopicItemData data) {
            //bind数据
            if (data != null) {
                name.setText(data.getStr_name());
            }
        }
    }
}
