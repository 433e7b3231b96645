/*
 * Shows a grid of thumbnails. RecyclerListeners forwards to createHolder and bindHolder, which
 * load each item's small_pic URL into the row's image through the shared ImageLoader.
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
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

import lon.ei.acncb.R;

public class ImageGridAdapter extends RecyclerListeners<UiPicItemData,RecyclerView.ViewHolder> {
    private ImageLoader imageLoader;

    public ImageGridAdapter(Context context, List<UiPicItemData> list, ImageLoader imageLoader) {
        super(context, list);
        this.imageLoader =imageLoader;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return  createHolder(inflater,parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, UiPicItemData uiPicItemData) {
        // The cast holds because createHolder only returns ImageGridViewHolder instances.
        bindHolder((ImageGridViewHolder) holder,position,uiPicItemData);
    }

    public ImageGridViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType){
        return new ImageGridViewHolder(inflater.inflate(R.layout.new_item_new_images,parent,false));
    }

    /**
     * The data is dereferenced directly, so null items are not allowed here. The position is
     * ignored, and each bind hands the recycled ImageView to ImageLoader again.
     */
    public void bindHolder(ImageGridViewHolder holder,int position, UiPicItemData data){
        imageLoader.loadImage(data.getSmall_pic(),holder.image);
    }

    public class ImageGridViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        public ImageGridViewHolder(View itemView) {
            super(itemView);
            this.image=itemView.findViewById(R.id.iv_image);
        }
    }
}
