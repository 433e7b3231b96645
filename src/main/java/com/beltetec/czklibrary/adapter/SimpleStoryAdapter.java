/*
 * Shows stories as small cards with a cover and a name, and can cap the list to its first few
 * items. The cap is applied only in getItemCount, so the RecyclerListeners base still holds the
 * full list and rows past the limit are never bound.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.imageload.ImageLoader;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

public class SimpleStoryAdapter extends RecyclerListeners<UiStoryData, SimpleStoryAdapter.SimpleStoryViewHolder> {

    private ImageLoader imageLoader;


    /**
     * Row limit; any value below 1 means there is no limit.
     */
    private int maxCount = -1;

    public SimpleStoryAdapter(Context context, List<UiStoryData> arrayList, ImageLoader imageLoader, int max) {
        super(context, arrayList);
        this.imageLoader = imageLoader;
        this.maxCount = max;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // With a cap of 3 and 10 stories the count is 3, and with 2 stories it stays 2. With a cap
        // of 0 or -1, all 10 stories are shown.
        if (maxCount >= 1) {
            return Math.min(maxCount, count);
        } else {
            return count;
        }
    }

    @Override
    public SimpleStoryViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        return new SimpleStoryViewHolder(layoutInflater.inflate(R.layout.czk_item_story_simple2, viewGroup, false));
    }

    @Override
    public void bindItem(SimpleStoryViewHolder storyViewHolder, int i, UiStoryData uiStoryData) {
        storyViewHolder.bind(i, uiStoryData);
    }


    public class SimpleStoryViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        TextView nameView;

        public SimpleStoryViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            nameView = itemView.findViewById(R.id.tv_name);
        }


        public void bind(int position, UiStoryData story) {
            // A null story leaves the recycled cover and name unchanged.
            if (story != null) {
                imageLoader.loadStoryCover(story.getCoverResource(), coverView);
                nameView.setText(story.getName());
            }
        }

    }


}
