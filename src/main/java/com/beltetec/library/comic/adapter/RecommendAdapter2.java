/*
 * Shows a list of ComicObjData as recommendation rows, each with a name and a cover loaded through
 * the given ImageLoader, and can cap how many rows appear. a() builds holders through
 * createViewHolder. The generic bindItem casts to RecommendItemHolder and passes through the typed
 * bindItem to the holder's bind. getItemCount trims the base count to maxCount, and setMaxCount
 * changes that cap and can refresh the list at once.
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

/**
 * 漫画首页 推荐
 */

public class RecommendAdapter2 extends RecyclerListeners<ComicObjData, RecyclerView.ViewHolder> {

    private ImageLoader imageLoader;
    /**
     * Any value below 1, including this default of -1, means no cap.
     */
    private int maxCount=-1 ;

    /**
     * itemType is passed on but ignored, so every holder inflates the same layout.
     */
    public RecyclerView.ViewHolder a(LayoutInflater inflater, ViewGroup parent, int itemType) {
        return createViewHolder(inflater,parent,itemType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder_, int position, ComicObjData item) {
        RecommendItemHolder holder=(RecommendItemHolder)holder_;
        bindItem(holder,position,item);
    }

    public RecommendAdapter2(Context context, ImageLoader imageLoader, int maxCount) {
        super(context);
        this.imageLoader = imageLoader;
        this.maxCount = maxCount;
    }

    /**
     * Passing false changes the count the adapter reports without telling the RecyclerView, so the
     * rows on screen stay as they are until something else refreshes the adapter.
     */
    public void setMaxCount(int maxCount,boolean notifyDataSetChanged){
        this.maxCount = maxCount;
        if(notifyDataSetChanged){
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one constant type. It differs from RecommendWideAdapter's 10, so a
        // shared view pool never hands this adapter a holder its cast in bindItem() would reject.
        return 5;
    }

    public RecommendItemHolder createViewHolder(LayoutInflater inflater,ViewGroup parent, int viewType) {
        return new RecommendItemHolder(inflater.inflate(R.layout.comic_item_recommed_w,parent,false));
    }

    public void bindItem(RecommendItemHolder holder, int position, ComicObjData item) {
        holder.bind(position,item);
    }

    class RecommendItemHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameView;

        public RecommendItemHolder(View itemView) {
            super(itemView);
            coverImage=itemView.findViewById(R.id.riv_cover);
            nameView= itemView.findViewById(R.id.tv_name);
        }

        public void bind(int position,ComicObjData data){
            // A null item leaves the recycled view showing whatever it was last bound to.
            if(data==null)
                return;
            nameView.setText(data.getName());
            imageLoader.loadHistoryImage(data.getInfoResource(),coverImage);
        }
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // With 10 items, maxCount 6 gives 6, maxCount 20 gives 10, and maxCount 0 or -1 gives all
        // 10.
        if(maxCount<1){
            return count;
        }else{
            return Math.min(maxCount,count);
        }
    }
}
