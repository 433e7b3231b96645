/*
 * Lists the comics of a topic in a RecyclerView, each row showing cover, name, author, chapter
 * progress and intro. The base adapter passes each stored item to bindItem. bindItem casts it to a
 * comic and lets TopicListHolder fill the views, which its constructor looks up once.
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

public class TopicListAdapter extends RecyclerListeners {

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHolder(inflater, parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        bindHolder((TopicListHolder) holder, position, (ComicObjData) item);
    }

    private ImageLoader imageLoader;

    public TopicListAdapter(Context context, ImageLoader imageLoader) {
        super(context);
        this.imageLoader = imageLoader;
    }

    public TopicListHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new TopicListHolder(inflater.inflate(R.layout.comic_item_topic_list, parent, false));
    }

    public void bindHolder(TopicListHolder holder, int position, ComicObjData item) {
        holder.bind(position, item);
    }

    class TopicListHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView nameText, authorText, updateChapterText, descText;

        public TopicListHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.riv_cover);
            nameText = itemView.findViewById(R.id.tv_name);
            authorText = itemView.findViewById(R.id.tv_author_name);
            updateChapterText = itemView.findViewById(R.id.tv_update_chapter);
            descText = itemView.findViewById(R.id.tv_desc);
        }

        public void bind(int position, ComicObjData item) {
            // A null item leaves the recycled row showing the previous comic.
            if (item != null) {
                imageLoader.loadDefaultCover(item.getResource(), cover);
                nameText.setText(item.getName());
                authorText.setText(item.getAuthor());

                // Finished comics show the total chapter count and ongoing ones the latest
                // chapter; 30 chapters gives "全30话" when finished and "更新至30话" otherwise.
                String format = item.getFinished().booleanValue() ? "全%d话" : "更新至%d话";
                updateChapterText.setText(String.format(format, item.getNumberOfChapter()));
                descText.setText(item.getIntro());
            }
        }
    }
}
