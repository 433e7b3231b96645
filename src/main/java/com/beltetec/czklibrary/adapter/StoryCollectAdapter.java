/*
 * Binds the bookshelf's collected stories with a single view type, showing each story's cover,
 * follow marker, name, reading progress and chapter status. Progress text comes from string
 * resources formatted with the last read sequence. Chapter status joins a literal prefix to the
 * chapter count.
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
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.imageload.ImageLoader;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

/**
 * 书架收藏列表适配器
 */
public class StoryCollectAdapter extends RecyclerListeners<UiStoryData, StoryCollectAdapter.CollectViewHolder> {

    private ImageLoader imageLoader;

    public StoryCollectAdapter(Context context, List<UiStoryData> list,ImageLoader imageLoader) {
        super(context, list);
        this.imageLoader = imageLoader;
    }

    @Override
    public CollectViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CollectViewHolder(
                inflater.inflate(R.layout.czk_item_storys_collect,parent,false));
    }

    @Override
    public void bindItem(CollectViewHolder holder, int position, UiStoryData data) {
        holder.bind(position,data,imageLoader);
    }

    public static class CollectViewHolder extends  RecyclerView.ViewHolder{
        ImageView coverView;
        ImageView statusView;
        TextView nameView;
        TextView readHistoryView;
        TextView bookStatusView;

        private UiStoryData story;

        public CollectViewHolder(View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.iv_story);//漫画封面
            statusView = itemView.findViewById(R.id.iv_status);//关注状态
            nameView = itemView.findViewById(R.id.tv_name);//漫画名
            readHistoryView = itemView.findViewById(R.id.tv_read_history);//阅读历史
            bookStatusView = itemView.findViewById(R.id.tv_book_status);//漫画状态
        }

        /**
         * A null story still clears the stored story, but the views keep the content of the
         * previous bind.
         */
        public void bind(int pos ,UiStoryData story,ImageLoader loader ){
            this.story = story;
            if(story != null){
                loader.loadStoryCover(story.getCoverResource() ,coverView);
                // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
                // shift between followed and unfollowed stories.
                statusView.setVisibility(
                        story.hasFollow()?View.VISIBLE:View.INVISIBLE);
                nameView.setText(story.getName());
                Integer lastSeq = story.getLast_read_seq();
                // Progress is formatted only for a non-null sequence of 1 or more; for example, 5
                // fills the template with 5. Null, 0 or a negative value shows the other status
                // resource instead.
                if(lastSeq != null && lastSeq >= 1){
                    String canRead = AppContext.getInstance().getString(R.string.czk_read_status2);
                    canRead = String.format(canRead ,lastSeq);
                    readHistoryView.setText(canRead);
                }else{
                    readHistoryView.setText(R.string.czk_read_status1);
                }
                // Finished and ongoing stories get different literal prefixes, both placed before
                // the same getNumberOfChapter value.
                if(story.getFinished())
                    bookStatusView.setText("全"+story.getNumberOfChapter());
                else bookStatusView.setText("更新至" + story.getNumberOfChapter());
            }
        }

    }

}
