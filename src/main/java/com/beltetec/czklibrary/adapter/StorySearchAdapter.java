/*
 * Shows story search results as rows with a cover and a name. The RecyclerListeners base holds the
 * results, createViewHolder inflates czk_item_storys_search, and bindItem passes each story to its
 * holder. The holder loads the cover through the ImageLoader given to the constructor and sets the
 * name.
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

public class StorySearchAdapter extends RecyclerListeners<UiStoryData, StorySearchAdapter.StoryViewHolder> {

    /**
     * One loader is shared by all rows.
     */
    private ImageLoader imageLoader;

    public StorySearchAdapter(Context context, List<UiStoryData> list, ImageLoader imageLoader) {
        super(context, list);
        this.imageLoader = imageLoader;
    }

    @Override
    public StoryViewHolder createViewHolder(LayoutInflater mInflater, ViewGroup parent, int viewType) {
        return new StoryViewHolder(mInflater.inflate(R.layout.czk_item_storys_search,parent,false));
    }

    @Override
    public void bindItem(StoryViewHolder holder, int position, UiStoryData item) {
        holder.bind(position, item);
    }

    public class StoryViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;
        private UiStoryData data;

        public StoryViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_story);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        public void bind(int position, UiStoryData data) {
            // The item is kept on the holder. A null item skips both the image load and the text,
            // leaving what the recycled row showed before.
            this.data = data;
            if(this.data!=null){
                imageLoader.loadStoryPlaceholder(data.getCoverResource(),coverView);
                nameView.setText(data.getName());
            }
        }
    }


}
