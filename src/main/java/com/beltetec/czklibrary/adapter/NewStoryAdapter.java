/*
 * Feeds the horizontal new-release strip of a catalog section, turning each UiStoryData into one
 * card with cover, title, author and description. Every position reports view type 12, so a single
 * holder kind is used, and covers load through the ImageLoader given at construction.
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
 * 新品（新品上架）
 */
public class NewStoryAdapter extends RecyclerListeners<UiStoryData, NewStoryAdapter.NewStoryViewHolder> {

    ImageLoader imageLoader;

    public NewStoryAdapter(Context context, List<UiStoryData> list, ImageLoader imageLoader) {
        super(context, list);
        this.imageLoader = imageLoader;
    }

    @Override
    public NewStoryViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // One layout serves every position because the view type never varies.
        return new NewStoryViewHolder( inflater.inflate(R.layout.czk_item_story_new,parent,false));
    }

    @Override
    public void bindItem(NewStoryViewHolder holder, int position, UiStoryData data) {
        holder.bind(position ,data ,imageLoader);
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed type distinct from the numbers of the other story adapters, so a shared
        // RecycledViewPool never hands this adapter their holders.
        return 12;
    }

    static class NewStoryViewHolder extends RecyclerView.ViewHolder{
        ImageView coverView;
        TextView titleView;
        TextView authorView;
        TextView descView;

        public NewStoryViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            authorView = itemView.findViewById(R.id.tv_author);
            descView = itemView.findViewById(R.id.tv_desc);
        }

        public void bind(int pos , UiStoryData story ,ImageLoader imageLoader){
            // A null story leaves the recycled views showing the previous story's content.
            if(story != null){
                titleView.setText(story.getName());
                authorView.setText(story.getAuthorName());
                descView.setText(story.getDescription());
                String imgUrl = story.getCoverResource();
                imageLoader.loadStoryCover(imgUrl ,coverView);
            }
        }
    }
}
