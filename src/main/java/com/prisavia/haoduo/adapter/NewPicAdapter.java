/*
 * Shows a topic's pictures in a RecyclerView list built on SelectAdapter. onCreateHolder and
 * onBindHolder forward to createPicViewHolder and bindPicItem, and binding only loads each item's
 * small picture into the row's ImageView. attachScrollListener ties the same ImageLoader to a
 * RecyclerView's scrolling. It pauses image requests while the list moves fast and resumes them
 * once it slows or stops.
 */
package com.prisavia.haoduo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.imageload.ImageLoader;
import com.beltetec.lib.recycleview.adapter.SelectAdapter;

import java.util.List;

import lon.ei.acncb.R;

/**
 * 主题的详细图片
 */

public class NewPicAdapter extends SelectAdapter<UiPicItemData> {
    public NewPicAdapter(Context context, List<UiPicItemData> uiPicList, ImageLoader imageLoader) {
        super(context);
        // The list goes to SelectAdapter.setItems. The loader is kept for both bindPicItem and the
        // scroll listener.
        setItems(uiPicList, false);
        this.imageLoader = imageLoader;
    }

    private ImageLoader imageLoader;

    @Override
    public RecyclerView.ViewHolder onCreateHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return createPicViewHolder(layoutInflater, viewGroup, viewType);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder viewHolder, int position, Object o) {
        // The holder cast holds because onCreateHolder only builds NewPicViewHolder. The item
        // object is cast to UiPicItemData.
        bindPicItem((NewPicViewHolder) viewHolder, position, (UiPicItemData) o);
    }

    public NewPicViewHolder createPicViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView attaches the row itself while the
        // parent still supplies layout params.
        View view = inflater.inflate(R.layout.new_item_new_images, parent, false);
        NewPicViewHolder holder = new NewPicViewHolder(view);
        return holder;
    }

    public void bindPicItem(NewPicViewHolder holder, int position, UiPicItemData o) {
        imageLoader.loadImage(o.getSmall_pic(), holder.image);
    }

    /**
     * A null RecyclerView is ignored. Each call adds a new listener, so calling it twice on one
     * view makes both listeners pause and resume the loader.
     */
    public void attachScrollListener(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Vertical scroll distance per onScrolled callback, in pixels. For example, a dy
                // of 200 pauses loading and a dy of -100 resumes it.
                private int scrollThreshold = 150;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Reaching idle resumes requests even if the last onScrolled call paused them.
                    // This way a fling that stops suddenly still loads its images.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //没有滚动，回复内容加载
                        imageLoader.resumeRequests();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Math.abs treats upward scrolling (negative dy) the same as downward
                    // scrolling.
                    if (Math.abs(dy) > scrollThreshold) {
                        //滑动太快，暂停内容加载
                        imageLoader.pauseRequests();
                    } else {
                        //滚动速度比较慢时候，恢复内容加载
                        imageLoader.resumeRequests();
                    }
                }
            });
        }
    }

    public class NewPicViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public NewPicViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
        }
    }
}
