/*
 * Lists rank options in a pop-up through HolderAdapter. The option whose tag matches selectedRank
 * is drawn red and all others black. setSelectedRank only stores the choice, and rows show it the
 * next time they are bound.
 */
package com.prisavia.haoduo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.haoduo.data.uidata.RankData;
import com.beltetec.lib.recycleview.adapter.HolderAdapter;

import java.util.List;

import lon.ei.acncb.R;

/**
 * 排名
 */

public class RankPopAdapter extends HolderAdapter<RankData> {

    public RankPopAdapter(Context context, List list) {
        // The list is passed to HolderAdapter unchanged as a raw List, so its elements are cast to
        // RankData only when a row binds.
        super(context, list);
    }

    private RankData selectedRank;

    @Override
    public void bindHolder(ViewHolder viewHolder, int position, Object o) {
        bindRankItem((RankPopViewHolder) viewHolder, position, (RankData) o);
    }

    @Override
    public ViewHolder createHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return createPopViewHolder(layoutInflater, viewGroup, viewType);
    }

    /**
     * 设置选中内容
     */
    public void setSelectedRank(RankData rank) {
        // Does not refresh any rows. The caller has to trigger a rebind for the new colour to
        // appear.
        this.selectedRank = rank;
    }

    public RankPopViewHolder createPopViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.new_pop_rank_item, parent, false);
        RankPopViewHolder holder = new RankPopViewHolder(view);
        return holder;
    }

    public void bindRankItem(RankPopViewHolder holder, int position, RankData o) {
        holder.label.setText(o.getText());
        // Matching uses equals on the tags, so a different RankData object with an equal tag is
        // still drawn as selected. A null selectedRank makes every row black.
        if (selectedRank != null && o.getTag().equals(selectedRank.getTag())) {
            holder.label.setTextColor(Color.RED);
        } else {
            holder.label.setTextColor(Color.BLACK);
        }

    }

    class RankPopViewHolder extends ViewHolder {

        TextView label;

        public RankPopViewHolder(View itemView) {
            super(itemView);
            // The label is looked up by tv_type inside new_pop_rank_item rather than being the
            // root view.
            label = itemView.findViewById(R.id.tv_type);
        }
    }
}
