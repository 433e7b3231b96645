/*
 * Shows a list of strings as selectable labels in a RecyclerView. SimpleAdapter holds the items
 * and answers isSelected. createHolder inflates one row per item, and bindHolder hands each item
 * to TickerViewHolder.bind, which styles the label according to whether the string is selected.
 */
package com.prisavia.haoduo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.lib.recycleview.adapter.SimpleAdapter;

import lon.ei.acncb.R;

public class AzSelectAdapter extends SimpleAdapter<String, RecyclerView.ViewHolder> {
    /**
     * Colour for unselected labels, parsed once per adapter; selected labels are drawn in white
     * instead.
     */
    private int defaultTextColor= Color.parseColor("#333333");

    public AzSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public TickerViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new TickerViewHolder(inflater.inflate(R.layout.hd_item_az_single_select,parent,false));
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position, String s) {
        ( (TickerViewHolder) holder).bind(position,s);
    }

    public class TickerViewHolder extends RecyclerView.ViewHolder{
        private String text;
        TextView ticker;
        public TickerViewHolder(View itemView) {
            super(itemView);
            ticker= itemView.findViewById(R.id.tv_ticker);
        }

        /**
         * Both branches set the text, the selected flag and the colour, so a recycled row never
         * keeps the previous item's selection styling.
         */
        public void bind(int position, String s) {
            this.text=s;
            if(isSelected(s)){
                ticker.setText(s);
                ticker.setSelected(true);
                ticker.setTextColor(Color.WHITE);
            }else{
                ticker.setText(s);
                ticker.setSelected(false);
                ticker.setTextColor(defaultTextColor);
            }
        }
    }
}
