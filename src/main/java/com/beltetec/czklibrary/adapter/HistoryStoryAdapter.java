/*
 * Lists reading-history stories as cards showing a cover, a title, the author's avatar and name,
 * and a count, and gives each card a collect button. Taps on that button go to
 * OnCollectClickListener together with the bound story. After outside code changes a story,
 * notifyStoryChanged finds its row by id so that only that card is rebound. Collected state is
 * read from the collect manager held by the ProviderRegistry singleton, keyed by story id.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.imageload.ImageLoader;
import com.beltetec.czklibrary.mvp.cache.ProviderRegistry;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

/**
 * 收藏阅读历史
 */
public class HistoryStoryAdapter extends RecyclerListeners<UiStoryData, HistoryStoryAdapter.HistoryStoryViewHolder> {

    private ImageLoader imageLoader;

    /**
     * Receives collect-button taps. It may be null, in which case a tap only runs the local state
     * refresh.
     */
    private OnCollectClickListener listener;

    public HistoryStoryAdapter(Context context, List<UiStoryData> arrayList, ImageLoader imageLoader) {
        super(context, arrayList);
        this.imageLoader = imageLoader;
    }

    @Override
    public HistoryStoryViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        return new HistoryStoryViewHolder(layoutInflater.inflate(R.layout.czk_item_storys_history, viewGroup, false));
    }

    @Override
    public void bindItem(HistoryStoryViewHolder storyViewHolder, int i, UiStoryData uiStoryData) {
        storyViewHolder.bind(i, uiStoryData);
    }


    public class HistoryStoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView coverView;
        ImageView collectView;
        TextView nameView;
        ImageView authorAvatarView;
        TextView authorNameView;
        TextView hotsView;


        /**
         * Replaced on every bind, so onClick reports the story currently shown by this recycled
         * holder; that story is null if the list held a null entry.
         */
        private UiStoryData story;

        public HistoryStoryViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_story_image);
            collectView = itemView.findViewById(R.id.iv_collect);
            nameView = itemView.findViewById(R.id.tv_story_name);
            authorAvatarView = itemView.findViewById(R.id.iv_author);
            authorNameView = itemView.findViewById(R.id.tv_author_name);
            hotsView = itemView.findViewById(R.id.tv_hots);
            collectView.setOnClickListener(this);
        }

        public void bind(int position, UiStoryData story) {
            this.story = story;
            if (story != null) {
                imageLoader.loadStoryCover(story.getResource(), coverView);
                nameView.setText(story.getName());
                imageLoader.loadAvatar100(story.getAuthorAvatar(), authorAvatarView);
                authorNameView.setText(story.getAuthorName());
                // Appending "" turns the value into a String for setText; an int passed directly
                // would be read as a string resource id.
                hotsView.setText(story.getNumberOfSB() + "");
                updateCollectState();
            }
        }

        private void updateCollectState() {
            if (story != null) {
                if (isCollected(story.getId())) {
                }
            }
        }

        /**
         * Queries the shared collect manager on each call instead of caching the result, so the
         * answer reflects changes made outside this adapter.
         */
        private boolean isCollected(String storyId) {
            return ProviderRegistry.getInstance().getCollectManager().isStarred(storyId);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_collect) {
                // onCollectClick
                if (listener != null) {
                    listener.onCollectClick(view, story);
                }
                updateCollectState();
            }
        }


    }

    /**
     * 刷新指定故事的条目
     */
    public void notifyStoryChanged(String id) {
        // Null or empty ids are ignored. The search is linear and stops at the first row whose id
        // matches, so with duplicate ids only the earliest row is refreshed. For example, with ids
        // [a, b, a] and id a, only position 0 is notified. If no row matches, nothing is notified.
        if (!TextUtils.isEmpty(id)) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (items.get(i).getId().equals(id)) {
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }


    public void setOnCollectClickListener(OnCollectClickListener listener) {
        this.listener = listener;
    }


    public interface OnCollectClickListener {
        void onCollectClick(View view, UiStoryData story);
    }


}
