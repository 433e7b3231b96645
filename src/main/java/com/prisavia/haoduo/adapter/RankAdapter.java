/*
 * Shows rank options as plain TextView rows. The option that SelectAdapter reports as selected
 * gets the theme colour from RequestManager, and the others get a translucent white. The selection
 * is read from isSelected each time a row binds rather than stored here, so changing it only shows
 * once the rows are rebound.
 */
package com.prisavia.haoduo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.haoduo.data.uidata.RankData;
import com.beltetec.lib.recycleview.adapter.SelectAdapter;
import comic.qingman.request.RequestManager;

import lon.ei.acncb.R;

/**
 * 排名
 */

public class RankAdapter extends SelectAdapter<RankData> {

    public RankAdapter(Context context) {
        super(context);
    }

    /**
     * Read once when the adapter instance is created, so later theme colour changes do not reach
     * this adapter.
     */
    private int selectedColor = RequestManager.getInstance().getThemeColor();
    /**
     * An ARGB value whose alpha byte 0x4a makes the white partly transparent.
     */
    private int normalColor = Color.parseColor("#4affffff");

    @Override
    public RecyclerView.ViewHolder onCreateHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return createRankViewHolder(layoutInflater, viewGroup, viewType);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder viewHolder, int position, Object o) {
        bindRankItem((RankViewHolder) viewHolder, position, (RankData) o);
    }

    public RankViewHolder createRankViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.hd_item_rank, parent, false);
        RankViewHolder holder = new RankViewHolder(view);
        return holder;
    }


    public void bindRankItem(RankViewHolder holder, int position, RankData o) {
        // Calls o.getText() without a null check, so the bound RankData must not be null.
        holder.label.setText(o.getText());
        // Both the view's selected state and its text colour are set in each branch. Recycled rows
        // therefore never keep the previous item's look.
        if (isSelected(o)) {
            holder.label.setSelected(true);
            holder.label.setTextColor(selectedColor);
        } else {
            holder.label.setSelected(false);
            holder.label.setTextColor(normalColor);
        }
    }

    class RankViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        public RankViewHolder(View itemView) {
            super(itemView);
            // The cast requires hd_item_rank's root view to be a TextView. No child lookup is
            // done.
            label = (TextView) itemView;
        }

    }
}
