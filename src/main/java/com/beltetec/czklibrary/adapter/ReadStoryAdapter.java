/*
 * Fills the serial section grid with one tile per UiStoryData, showing cover, title and author.
 * Every position has view type 14 and one holder kind, and covers load through the ImageLoader
 * given at construction.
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

/**
 * 连载 连载列表
 */
public class ReadStoryAdapter extends RecyclerListeners <UiStoryData, ReadStoryAdapter.ReadStoryViewHolder>{

    private ImageLoader imageLoader;

    public ReadStoryAdapter(Context context, List<UiStoryData> list, ImageLoader imageLoader) {
        super(context, list);
        this.imageLoader = imageLoader;
    }

    @Override
    public ReadStoryViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ReadStoryViewHolder(inflater.inflate(R.layout.czk_item_story_read,parent,false));
    }

    @Override
    public void bindItem(ReadStoryViewHolder holder, int position, UiStoryData data) {
        holder.bind(position,data,imageLoader);
    }

    @Override
    public int getItemViewType(int position) {
        // Kept distinct from 10, 11 and 12, used by the other story adapters, because pool reuse
        // is keyed by view type.
        return 14;
    }

    static class ReadStoryViewHolder extends RecyclerView.ViewHolder{

        ImageView coverView;
        TextView titleView;
        TextView authorView;

        public ReadStoryViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            authorView = itemView.findViewById(R.id.tv_author);
        }

        public void bind(int pos , UiStoryData story ,ImageLoader imageLoader){
            // A null story leaves the previous content in place.
            if(story != null){
                titleView.setText(story.getName());
                // The author name is shown with a "by " prefix.
                authorView.setText("by " + story.getAuthorName());
                imageLoader.loadStoryCover(story.getCoverResource() ,coverView);
            }
        }
    }
}
