/*
 * Lays topic groups out as titled sections. setGroups appends one header row carrying the section
 * title, followed by rows of up to three groups each. getItemViewType tells the two apart by
 * whether the row's list is null, createViewHolder picks the matching layout, and bindItem fills
 * either the section name or the three name labels. A tap on a name reports the section title and
 * the tapped group to OnTopicClickListener, and findPositionByName returns the first row carrying
 * a given title.
 */
package com.prisavia.haoduo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.haoduo.data.cbentity.CbPicGroupData;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.ArrayList;
import java.util.List;

import lon.ei.acncb.R;

public class TopicAdapter extends RecyclerListeners<TopicAdapter.TopicRow,RecyclerView.ViewHolder> {

    private final int TYPE_HEADER=1;
    private final int TYPE_ITEM=2;
    public TopicAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if(viewType==TYPE_ITEM){
            return new TopicViewHolder(inflater.inflate(R.layout.new_item_type_list,parent,false));
        }
        // Any view type other than TYPE_ITEM gets the header layout.
        return new SortViewHolder(inflater.inflate(R.layout.new_item_type_list_header,parent,false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, TopicRow topicRow) {
        // Dispatch uses the holder's class, which matches the layout chosen in createViewHolder
        // for this row's type.
        if(holder instanceof SortViewHolder){
            ( (SortViewHolder) holder).sortName.setText(topicRow.getTitle());
        }else if(holder instanceof TopicViewHolder){
            ( (TopicViewHolder) holder).bind(topicRow.getTitle(),topicRow.getItems());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null list marks a header row. A non-null list, even an empty one, is an item row.
        return getItem(position).getItems()==null?TYPE_HEADER:TYPE_ITEM;
    }

    private class SortViewHolder extends RecyclerView.ViewHolder{
        TextView sortName;
        public SortViewHolder(View itemView) {
            super(itemView);
            sortName=itemView.findViewById(R.id.tv_sort_name);
        }
    }

    private class TopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name1, name2, name3;
        private List<CbPicGroupData> items;
        private String title;
        public TopicViewHolder(View itemView) {
            super(itemView);
            name1 = itemView.findViewById(R.id.tv_topic_name1);
            name2 = itemView.findViewById(R.id.tv_topic_name2);
            name3 = itemView.findViewById(R.id.tv_topic_name3);
            name1.setOnClickListener(this);
            name2.setOnClickListener(this);
            name3.setOnClickListener(this);

        }

        public void bind(String title, List<CbPicGroupData> items) {
            this.title = title;
            this.items = items;
            // Every label is written on each bind, so a recycled row shows no stale names. A row
            // with two groups leaves name3 blank.
            if (items == null) {
                name1.setText("");
                name2.setText("");
                name3.setText("");
            } else {
                int size = items.size();
                if (size > 0) {
                    name1.setText(items.get(0).getStr_name());
                } else {
                    name1.setText("");
                }
                if (size > 1) {
                    name2.setText(items.get(1).getStr_name());
                } else {
                    name2.setText("");
                }
                if (size > 2) {
                    name3.setText(items.get(2).getStr_name());
                } else {
                    name3.setText("");
                }
            }
        }


        @Override
        public void onClick(View v) {
            // The size checks make taps on blank labels do nothing: in a last row with one group,
            // taps on name2 and name3 are ignored.
            if(listener!=null && items!=null){
                int vid=v.getId();
                int size=items.size();
                if(vid==R.id.tv_topic_name1 && size>0){
                    listener.onTopicClick(v,title,items.get(0));
                }else if(vid==R.id.tv_topic_name2 && size>1){
                    listener.onTopicClick(v,title,items.get(1));
                }else if(vid==R.id.tv_topic_name3 && size>2){
                    listener.onTopicClick(v,title,items.get(2));
                }
            }

        }
    }

    /**
     * One adapter row. A null items list marks a section header; otherwise the list holds up to
     * three groups built by setGroups.
     */
    public static class TopicRow {
        private String title;


        private List<CbPicGroupData> items;

        public TopicRow(String title, List<CbPicGroupData> items) {
            this.title = title;
            this.items = items;
        }

        public String getTitle() {
            return title;
        }

        public List<CbPicGroupData> getItems() {
            return items;
        }
    }


    /**
     * Linear scan that returns the first row whose title equals sortName. For rows built by
     * setGroups that is the section's header, because it is added first. A miss returns 0, which
     * looks the same as a match on row 0.
     */
    public int findPositionByName(String sortName) {
        int length=getItemCount();
        for (int i=0;i<length;i++){
            TopicRow row=getItem(i);
            if(row.getTitle().equals(sortName)){
                return i;
            }
        }
        return 0;
    }

    /**
     * Appends and never clears, so calling it twice with the same title adds the section twice. A
     * null title or list adds nothing, and an empty list adds only the header.
     */
    public void setGroups(String title, List<CbPicGroupData> groups, boolean isNotify) {
        List<CbPicGroupData> list = null;
        if (title != null && groups != null) {
            //分组头
            final int size = groups.size();
            // Header row: same title, null items.
            addItem(new TopicRow(title,null),false);
            //分成三个一组
            for (int i = 0; i < size; i++) {
                // Each index that is a multiple of 3 flushes the previous chunk and starts a new
                // one, and the last index flushes the final chunk. With 7 groups the chunks are
                // indices 0-2, 3-5 and 6, so 4 rows are added in total, counting the header.
                if(i%3==0){
                    if(list!=null){
                       addItem(new TopicRow(title,list),false);
                    }
                    list=new ArrayList<>();

                }
                list.add(groups.get(i));
                if(i==(size-1)){
                    addItem(new TopicRow(title,list),false);
                }
            }
            // Rows are added with false, so when isNotify is false nothing here tells the
            // RecyclerView; the new rows appear on a later notify.
            if(isNotify){
                notifyDataSetChanged();
            }
        }
    }

    /**
     * One listener is shared by every TopicViewHolder; null means taps do nothing.
     */
    private OnTopicClickListener listener;
    public void setOnTopicClickListener(OnTopicClickListener listener) {
        this.listener = listener;
    }


    public interface OnTopicClickListener {
        void onTopicClick(View v,String title,CbPicGroupData data);
    }
}
