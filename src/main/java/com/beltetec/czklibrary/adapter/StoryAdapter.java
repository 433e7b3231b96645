/*
 * Binds story cards showing a cover, a title, the author's avatar, the author's name and a count.
 * Both images are loaded through the ImageLoader given at construction, which is shared by every
 * row.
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
 * Story card adapter. The RecyclerListeners base holds the item list and calls bindItem for each
 * row.
 */
public class StoryAdapter extends RecyclerListeners<UiStoryData, StoryAdapter.StoryViewHolder> {

    /**
     * Must be non-null before the first row binds, because bind calls it without a null check.
     */
    private ImageLoader imageLoader;

    public StoryAdapter(Context context, List<UiStoryData> arrayList, ImageLoader imageLoader) {
        super(context, arrayList);
        this.imageLoader = imageLoader;
    }

    @Override
    public StoryViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        return new StoryViewHolder(layoutInflater.inflate(R.layout.czk_item_storys, viewGroup, false));
    }

    @Override
    public void bindItem(StoryViewHolder storyViewHolder, int i, UiStoryData uiStoryData) {
        storyViewHolder.bind(i, uiStoryData);
    }


    public class StoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        ImageView coverView;
        TextView nameView;
        ImageView authorAvatarView;
        TextView authorNameView;
        TextView hotsView;


        /**
         * Views are looked up once here and reused on every later bind of this holder.
         */
        public StoryViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_story_image);
            nameView = itemView.findViewById(R.id.tv_story_name);
            authorAvatarView = itemView.findViewById(R.id.iv_author);
            authorNameView = itemView.findViewById(R.id.tv_author_name);
            hotsView = itemView.findViewById(R.id.tv_hots);
        }

        public void bind(int position, UiStoryData story) {
            // A null story binds nothing, so a recycled holder keeps the previous card's images
            // and text.
            if (story != null) {
                imageLoader.loadStoryCover(story.getCoverResource(), coverView);
                nameView.setText(story.getName());
                imageLoader.loadAvatar100(story.getAuthorAvatar(), authorAvatarView);
                authorNameView.setText(story.getAuthorName());
                // Appending "" selects the String form of setText; an int passed directly would be
                // read as a string resource id.
                hotsView.setText(story.getNumberOfSB() + "");
            }
        }

        @Override
        public void onClick(View view) {

        }
    }


}
