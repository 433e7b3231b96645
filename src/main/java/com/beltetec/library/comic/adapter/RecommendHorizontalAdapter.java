/*
 * Shows recommended comics as cover-and-name cards in a RecyclerView, optionally capped to the
 * first columnLimit items. getItemCount applies the cap on top of the base adapter's count, so
 * rows past the limit are never created or bound. Every row uses the same view type and a
 * HorizontalHolder.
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

import comic.qingman.request.data.uidata.ComicObjData;

public class RecommendHorizontalAdapter extends RecyclerListeners {

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        return createHolder(inflater, viewGroup, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        ComicObjData data = (ComicObjData) item;
        bindHolder((HorizontalHolder) holder, position, data);
    }

    private ImageLoader imageLoader;

    public RecommendHorizontalAdapter(Context context, ImageLoader imageLoader, int column) {
        super(context);
        this.imageLoader = imageLoader;
        this.columnLimit = column;
    }

    @Override
    public int getItemViewType(int position) {
        // One fixed view type for all rows.
        return 6;
    }

    public HorizontalHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new HorizontalHolder(inflater.inflate(R.layout.comic_item_recommed_h, parent, false));
    }

    public void bindHolder(HorizontalHolder holder, int position, ComicObjData item) {
        holder.bind(position, item);
    }

    // 小于1时不限制显示数量
    private int columnLimit = -1;

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // A limit of 4 with 10 items reports 4, a limit of 0 or below reports all 10, and fewer
        // items than the limit reports the item count.
        return columnLimit >= 1 ? Math.min(columnLimit, itemCount) : itemCount;
    }

    /**
     * The new limit shows only after a rebind, so passing false leaves the visible count unchanged
     * until the next notify.
     */
    public void setColumnLimit(int columnLimit, boolean notifyChange) {
        this.columnLimit = columnLimit;
        if (notifyChange) {
            notifyDataSetChanged();
        }
    }

    class HorizontalHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView nameText;

        public HorizontalHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.riv_cover);
            nameText = itemView.findViewById(R.id.tv_name);
        }

        public void bind(int position, ComicObjData item) {
            // A null item leaves the recycled view's previous cover and name in place.
            if (item != null) {
                nameText.setText(item.getName());
                imageLoader.loadDefaultCover(item.getResource(), cover);
            }
        }
    }
}
