/*
 * Shows author resources as a list of cover images. The RecyclerListeners base gets the context
 * and list. createViewHolder inflates czk_item_res for each row, and bindItem hands each item to
 * its holder, which loads the image through the ImageLoader given to the constructor.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.author.UiAuthorResData;
import com.beltetec.czklibrary.imageload.ImageLoader;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

public class AuthorResAdapter extends RecyclerListeners<UiAuthorResData,AuthorResAdapter.AuthorResViewHolder> {
    /**
     * One loader is shared by every holder; it is set once in the constructor and used on each
     * bind.
     */
    private ImageLoader imageLoader;

    public AuthorResAdapter(Context context, List<UiAuthorResData> list, ImageLoader imageLoader) {
        super(context, list);
        this.imageLoader = imageLoader;
    }

    @Override
    public AuthorResViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new AuthorResViewHolder(inflater.inflate(R.layout.czk_item_res,parent,false));
    }

    @Override
    public void bindItem(AuthorResViewHolder holder, int position, UiAuthorResData data) {
        holder.bind(position,data);
    }

    class AuthorResViewHolder extends RecyclerView.ViewHolder{

        ImageView coverView;

        public AuthorResViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_res);
        }

        public void bind(int position, UiAuthorResData data) {
            // A null item skips the load, so a recycled holder keeps the cover it showed before.
            if(data!=null){
                imageLoader.loadBitmapFast(data.getImageRes(true),coverView);
            }
        }
    }


}
