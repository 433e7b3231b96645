/*
 * Draws a row of page-indicator dots in a RecyclerView, one dot for each unit of the count. The
 * dot at the selected position has its view set to selected, so a state-based drawable in the
 * layout can change its look. Both the count and the selected position are plain ints, and their
 * setters refresh the whole list.
 */
package com.beltetec.library.comic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltetec.library.comic.R;

public class DotIndicatorAdapter extends RecyclerView.Adapter {

    static class DotViewHolder extends RecyclerView.ViewHolder{
        View dotView;

        public DotViewHolder(View itemView) {
            super(itemView);
            dotView = itemView.findViewById(R.id.view_idot);
        }
    }

    private LayoutInflater inflater;
    private int selectedPosition = 0;
    private int count;

    public DotIndicatorAdapter(Context context,int count) {
        this.count = count;
        this.inflater = LayoutInflater.from(context);
    }

    public void setCount(int count) {
        // Negative counts are ignored. A count of 0 is accepted and gives an empty row. Any
        // accepted count refreshes the list, even if it has not changed.
        if(count>-1){
            this.count =count;
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return count<0?0:count;
    }

    public int getSelectedPosition() {
        // The stored value is clamped when read. With count 5, a stored 7 reads as 4 and -2 reads
        // as 0. With count 0, any value of 0 or more reads as -1, so no dot matches.
        if(selectedPosition<0)return 0;
        return selectedPosition>count-1?count-1:selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Compares against the clamped value, not the stored one. With count 5 and a stored 9
        // (read as 4), setting 4 does nothing.
        if(selectedPosition!=getSelectedPosition()){
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    public DotViewHolder createDotViewHolder(ViewGroup parent, int viewType) {
        return new DotViewHolder(inflater.inflate(R.layout.comic_item_idot,parent,false));
    }

    public void bindDot(DotViewHolder holder, int position) {
        // Both branches set the selected state, so a reused dot does not keep its old state.
        if(position == getSelectedPosition()){
            holder.dotView.setSelected(true);
        }else{
            holder.dotView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return getCount();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDot((DotViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDotViewHolder(parent,viewType);
    }


}
