/*
 * Lists an author's stories with alternating row backgrounds, a colored status badge and read,
 * star and income figures. Whenever the list is replaced through setItems, it is sorted by the
 * items' own ordering. The figures are not read from the list item: each bind looks the story up
 * by id in the shared StoryCache singleton and shows zeros when the cache has no entry.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.FormatUtil;
import com.beltetec.czklibrary.data.author.UiAuthorStoryData;
import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.Collections;
import java.util.List;

/**
 * 作者作品列表的Adapter
 */
public class AuthorStoryAdapter extends RecyclerListeners<UiAuthorStoryData, AuthorStoryAdapter.StoryViewHolder> {

    /**
     * Background for even positions; oddColor is used for odd ones, so adjacent rows can be told
     * apart.
     */
    private int evenColor = Color.parseColor("#f9f9f9");
    private int oddColor = Color.parseColor("#fdfdfd");

    public AuthorStoryAdapter(Context context, List<UiAuthorStoryData> listData) {
        super(context, listData);
    }

    @Override
    public StoryViewHolder createViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        return new StoryViewHolder(inflater.inflate(R.layout.czk_item_author_story1, viewGroup, false));
    }

    @Override
    public void setItems(List<UiAuthorStoryData> listData, boolean isNotify) {
        if (listData != null) {
            // Sorts the caller's list in place by the elements' natural ordering before the base
            // class receives it, so the caller's list is reordered too.
            Collections.sort(listData);
        }
        super.setItems(listData, isNotify);
    }

    @Override
    public void bindItem(StoryViewHolder holder, int position, UiAuthorStoryData data) {
        // Position parity picks the background: positions 0, 2, 4 use evenColor and 1, 3, 5 use
        // oddColor.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(evenColor);
        } else {
            holder.itemView.setBackgroundColor(oddColor);
        }
        holder.bind(position, data);

    }

    private UiStoryData findStory(String id) {
        // Returns whatever the cache holds for this id, which may be null.
        return StoryCache.getInstance().getStory(id);
    }

    class StoryViewHolder extends RecyclerView.ViewHolder {
        private TextView statusView;
        private TextView nameView;
        private TextView editView;

        private TextView hotsView;
        private TextView starsView;
        private TextView readIncomeView;
        private TextView rewardIncomeView;
        private GradientDrawable statusBackground;
        private UiAuthorStoryData story;

        public StoryViewHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.tv_story_status);
            nameView = itemView.findViewById(R.id.tv_story_name);
            editView = itemView.findViewById(R.id.tv_story_edit);
            hotsView = itemView.findViewById(R.id.tv_hots_num);
            starsView = itemView.findViewById(R.id.tv_star_num);
            readIncomeView = itemView.findViewById(R.id.tv_read_income);
            rewardIncomeView = itemView.findViewById(R.id.tv_reward_income);

            // mutate() gives this view its own drawable state, so setting one row's stroke color
            // does not change the badges of other rows inflated from the same resource.
            statusBackground = (GradientDrawable) statusView.getBackground().mutate();
        }

        public void bind(int position, UiAuthorStoryData data) {
            this.story = data;
            if (this.story == null) {
                return;
            }

            UiAuthorStoryData.Type type = this.story.getStatusType();
            // Without a status type the badge is hidden; with one, its text, text color and
            // 2-pixel border all take the type's color.
            if (type != null) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(type.getStatus());
                statusView.setTextColor(type.getColorNum());
                statusBackground.setStroke(2, type.getColorNum());
            } else {
                statusView.setVisibility(View.GONE);
            }

            nameView.setText(story.getName());

            UiStoryData uiStoryData = findStory(this.story.getId());
            // A story missing from the cache shows "0" in all four figures rather than keeping
            // values from the row's previous binding.
            if (uiStoryData == null) {
                hotsView.setText("0");
                starsView.setText("0");
                readIncomeView.setText("0");
                rewardIncomeView.setText("0");
            } else {
                // Reads and stars go through FormatUtil.formatCountW, while the two income values
                // are shown as plain numbers.
                hotsView.setText(FormatUtil.formatCountW(uiStoryData.getReads()));
                starsView.setText(FormatUtil.formatCountW(uiStoryData.getStars()));
                readIncomeView.setText(uiStoryData.getPtrs() + "");
                rewardIncomeView.setText(uiStoryData.getRewards() + "");
            }

        }
    }

}
