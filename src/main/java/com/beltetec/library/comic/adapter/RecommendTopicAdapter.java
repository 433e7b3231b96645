/*
 * Lists recommended topics as cover-and-name cards in a RecyclerView, optionally capped to the
 * first columnLimit entries. The cap is applied in getItemCount, so the base adapter binds only
 * the first rows. Each row is a TopicHolder whose cover goes through the image loader's
 * history-thumbnail path.
 */
package com.beltetec.library.comic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.image.ImageLoader;

import comic.qingman.request.data.cbdata.CbTopicData;

public class RecommendTopicAdapter extends RecyclerListeners {

    private ImageLoader imageLoader;

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        return createHolder(inflater, viewGroup, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        CbTopicData data = (CbTopicData) item;
        bindHolder((TopicHolder) holder, position, data);
    }

    // 小于1时不限制显示数量
    private int columnLimit = -1;
    /**
     * A column value of 0 or below shows every topic; a positive value is the maximum row count.
     */
    public RecommendTopicAdapter(Context context, ImageLoader imageLoader, int column) {
        super(context);
        this.imageLoader = imageLoader;
        this.columnLimit = column;
    }

    /**
     * Without notifyChange, the new cap takes effect only at the next data change notification.
     */
    public void setColumnLimit(int columnLimit, boolean notifyChange) {
        this.columnLimit = columnLimit;
        if (notifyChange) {
            notifyDataSetChanged();
        }
    }

    public TopicHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new TopicHolder(inflater.inflate(R.layout.comic_item_recommed_topic, parent, false));
    }

    public void bindHolder(TopicHolder holder, int position, CbTopicData item) {
        holder.bind(position, item);
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // With a limit of 3 and 8 topics this reports 3; with a limit of -1 it reports 8.
        return columnLimit >= 1 ? Math.min(columnLimit, itemCount) : itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // One fixed view type for all topic rows.
        return 7;
    }

    class TopicHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView nameText;

        public TopicHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            nameText = itemView.findViewById(R.id.tv_name);
        }

        public void bind(int position, CbTopicData item) {
            // A null topic leaves the recycled row showing its previous content.
            if (item != null) {
                nameText.setText(item.getName());
                imageLoader.loadHistoryThumb(item.getResource(), cover);
            }
        }
    }
}
