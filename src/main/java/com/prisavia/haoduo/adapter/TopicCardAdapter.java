/*
 * Shows topic cards. RecyclerListeners forwards to createHolder and bindHolder, which load each
 * cover from pic_url and show str_name. addScrollListener attaches a listener that pauses the
 * shared ImageLoader during fast scrolling and resumes it when scrolling slows or stops.
 */
package com.prisavia.haoduo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.imageload.ImageLoader;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

import lon.ei.acncb.R;

public class TopicCardAdapter extends RecyclerListeners<UiTopicItemData,RecyclerView.ViewHolder> {
    private ImageLoader imageLoader;
    public TopicCardAdapter(Context context, List<UiTopicItemData> list, ImageLoader imageLoader) {
        super(context, list);
        this.imageLoader=imageLoader;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHolder(inflater,parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, UiTopicItemData uiTopicItemData) {
        bindHolder((TopicCardViewHolder) holder,position,uiTopicItemData);
    }

    public TopicCardViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType){
        return new TopicCardViewHolder(inflater.inflate(R.layout.new_item_topics,parent,false));
    }
    /**
     * The data is dereferenced directly, so null items are not allowed here.
     */
    public void bindHolder(TopicCardViewHolder holder, int position,UiTopicItemData data){
        imageLoader.loadImage(data.getPic_url(),holder.cover);
        holder.title.setText(data.getStr_name());

    }
    public class TopicCardViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        public TopicCardViewHolder(View itemView) {
            super(itemView);
            cover= itemView.findViewById(R.id.iv_image);
            title=itemView.findViewById(R.id.tv_name);

        }


}

    /**
     * A null recycler is ignored. Each call adds another listener rather than replacing an earlier
     * one.
     */
    public void addScrollListener(RecyclerView recycler){
        if(recycler!=null){
            recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Per-event vertical scroll distance in pixels, above which image requests pause.
                // For example, dy 200 pauses and dy -40 resumes, because the absolute value is
                // compared.
                private int threshold=150;
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                   // Reaching idle always resumes requests, so requests paused by the last fast
                   // scroll event do not stay paused.
                   if(newState == RecyclerView.SCROLL_STATE_IDLE){
                       imageLoader.resumeRequests();
                   }
                }
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if(Math.abs(dy)>threshold){
                        imageLoader.pauseRequests();
                    } else{
                        imageLoader.resumeRequests();
                    }
                }
            });
        }
    }
}
