/*
 * Lists stories that can be ordered, each row showing a cover, title and author, plus an order
 * button tinted with the app's theme color. A tap on the button passes the story currently bound
 * to that row to the listener set through setOrderListener. Covers are loaded by the ImageLoader
 * given to the constructor.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.imageload.ImageLoader;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

/**
 * 作品订购列表的Adapter
 */
public class StoryOrderAdapter extends RecyclerListeners<UiStoryData, StoryOrderAdapter.OrderViewHolder> {

    /**
     * Optional; with no listener, button taps do nothing.
     */
    private OnOrderClickListener clickListener;
    private ImageLoader imageLoader;



    public StoryOrderAdapter(Context context, List<UiStoryData> listData,ImageLoader imageLoader) {
        super(context, listData);
        this.imageLoader = imageLoader;
    }


    @Override
    public OrderViewHolder createViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        // The value from AppContext.getThemeColor() is passed as the button color. It is read only
        // when a holder is created, so existing holders keep the color they were built with.
        return new OrderViewHolder(inflater.inflate(R.layout.czk_item_story_order, viewGroup, false), AppContext.getInstance().getThemeColor());
    }

    @Override
    public void bindItem(OrderViewHolder holder, int position, UiStoryData data) {
        // The adapter's loader is passed in on each bind rather than stored in the holder.
        holder.bind(position, data,imageLoader);
    }

    class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView coverView;
        TextView titleView;
        TextView authorView;
        TextView payNumView;
        Button orderButton;
        private UiStoryData story;

        public OrderViewHolder(View itemView, int color) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            authorView = itemView.findViewById(R.id.tv_author);
            payNumView = itemView.findViewById(R.id.tv_pay_num);
            orderButton = itemView.findViewById(R.id.btn_order);
            // The cast requires the button background to be a GradientDrawable; when a background
            // exists, its fill takes the given color.
            GradientDrawable drawable = (GradientDrawable) orderButton.getBackground();
            if (drawable != null) {
                drawable.setColor(color);
            }
            // The holder handles button clicks itself, so only the button, not the whole row,
            // reacts.
            orderButton.setOnClickListener(this);

        }

        public void bind(int position, UiStoryData story,ImageLoader imageLoader) {
            // The bound story is kept for onClick; a null story still replaces the previous one,
            // so a tap then reports null.
            this.story = story;
            if (this.story == null) {
                return;
            }

            imageLoader.loadStoryCover(story.getCoverResource(),coverView);
            // The author name is prefixed with "by ", and the pay count text is always cleared to
            // empty.
            authorView.setText("by " + this.story.getAuthorName());
            titleView.setText(this.story.getName());
            payNumView.setText("");


        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onOrderClick(story);
            }
        }
    }

    public void setOrderListener(OnOrderClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnOrderClickListener {
        void onOrderClick(UiStoryData story);
    }
}
