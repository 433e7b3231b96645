/*
 * Shows a story's chapters as numbered rows whose order can be flipped between ascending and
 * descending. Each item is only a chapter number computed from its row position. The chapter data
 * for a number is fetched on demand from a ChapterProvider, and when there is no data the row
 * shows the bare number. Changing the order redraws all rows and reports the new order to the
 * provider; getNumber and positionOf convert between positions and chapter numbers.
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
import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.lib.recycleview.adapter.BaseRecyclerAdapter;

/**
 * 章节列表的Adapter
 */

public class ChapterAdapter2 extends BaseRecyclerAdapter<Integer, ChapterAdapter2.ChapterViewHolder, UiStoryChapterData> {

    /**
     * Supplies chapter data by chapter number and is told when the display order is reported; it
     * is optional, and without it every row shows only its number.
     */
    public interface ChapterProvider {
        UiStoryChapterData provideChapter(int position);

        void onOrderChanged(boolean isDescending);
    }

    private ChapterProvider chapterProvider;
    private boolean descending = false;//true:降序


    @Override
    public Integer getItem(int position) {
        return getNumber(position);
    }


    public ChapterAdapter2(Context context, int chapterCount, boolean orderDesc) {
        super(context, chapterCount);
        this.descending = orderDesc;
    }

    public boolean isDescending() {
        return descending;
    }

    public void setDescending(boolean descending) {
        // Only a real change redraws and notifies, so repeated calls with the same value do
        // nothing.
        if (descending != this.descending) {
            this.descending = descending;
            notifyDataSetChanged();
            if (chapterProvider != null) {
                chapterProvider.onOrderChanged(this.descending);
            }
        }
    }

    public void toggleOrder() {
        setDescending(!descending);
    }


    @Override
    public void setItemState(int position, boolean state) {
        super.setItemState(position, state);
        if (chapterProvider != null) {
            // Selection changes also report the current order to the provider, although the order
            // itself is unchanged.
            chapterProvider.onOrderChanged(isDescending());
        }
    }

    /**
     * 通过Position获取相应的item的Number
     */
    public Integer getNumber(int position) {
        // Ascending maps position 0 to chapter 1; descending counts down from the item count, so
        // with 10 items position 0 is chapter 10 and position 9 is chapter 1.
        return isDescending() ? getItemCount() - position : position + 1;
    }

    /**
     * 通过Number获取相应的章节数据
     */
    @Override
    public UiStoryChapterData getChapter(Integer number) {
        return chapterProvider == null ? null : chapterProvider.provideChapter(number);
    }

    @Override
    public ChapterViewHolder createChapterHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        return new ChapterViewHolder(inflater.inflate(R.layout.czk_item_story_chapters, viewGroup, false));
    }

    @Override
    public void bindChapter(ChapterViewHolder holder, int position, Integer num, UiStoryChapterData data) {
        holder.bind(position, data, num);
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder {

        TextView chapterName;
        ImageView newIcon;
        ImageView lockIcon;


        public ChapterViewHolder(View itemView) {
            super(itemView);
            chapterName = itemView.findViewById(R.id.tv_chapter_name);
            newIcon = itemView.findViewById(R.id.iv_chapter_new);
            lockIcon = itemView.findViewById(R.id.iv_chapter_lock);
        }

        public void bind(int position, UiStoryChapterData data, int defaultNumber) {

            boolean newLabelShow = false;
            if (data == null) {
                lockIcon.setVisibility(View.GONE);
                chapterName.setText(String.valueOf(defaultNumber));
                newIcon.setVisibility(View.GONE);
            } else {
                // The label comes from the chapter's own sequence, not from the computed number.
                chapterName.setText(String.valueOf(data.getSequence()));

                // Charged chapters show a lock icon, which switches to the unlocked image once the
                // chapter is purchased; free chapters hide it.
                if (data.getCharges()) {
                    lockIcon.setVisibility(View.VISIBLE);
                    if (data.getPurchased()) {
                        lockIcon.setImageResource(R.drawable.czk_unlock);
                    } else {
                        lockIcon.setImageResource(R.drawable.czk_lock);
                    }
                } else {
                    lockIcon.setVisibility(View.GONE);
                }

                UiStoryData uiStoryData = StoryCache.getInstance().getStory(data.getStory_id());
                // The new badge appears only on the highest-numbered chapter, and only when the
                // cached story is flagged as having new content.
                if (isLast(position) && uiStoryData != null && uiStoryData.isHasNew()) {
                    newLabelShow = true;
                }

                newIcon.setVisibility(newLabelShow ? View.VISIBLE : View.GONE);
            }


        }
    }

    /**
     * 判断当前item是不是最后一个
     */
    public boolean isLast(int position) {
        // True for the row whose number equals the item count: position 0 when descending, the
        // final position when ascending.
        return getNumber(position) == getItemCount();
    }

    public int positionOf(Integer number) {
        // Inverse of getNumber: with 10 items, descending number 10 and ascending number 1 both
        // give position 0; a negative result, such as ascending number 0, is clamped to 0.
        int position = isDescending() ? (int) (getItemCount() - number) : (int) number - 1;
        position = position < 0 ? 0 : position;
        return position;
    }

    public void setChapterProvider(ChapterProvider chapterProvider) {
        this.chapterProvider = chapterProvider;
    }
}
