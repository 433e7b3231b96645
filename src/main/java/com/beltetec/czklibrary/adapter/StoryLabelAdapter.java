/*
 * Shows each CbCateChildren in the list as a single text label; the RecyclerListeners base holds
 * the items and calls bindItem for each row.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.cbentity.CbCateChildren;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

/**
 * 故事 类别适配器
 */
public class StoryLabelAdapter extends RecyclerListeners<CbCateChildren, StoryLabelAdapter.LabelViewHolder> {

    /**
     * Takes a raw List whose elements must be CbCateChildren, because bindItem receives them as
     * that type.
     */
    public StoryLabelAdapter(Context context, List arrayList) {
        super(context, arrayList);
    }

    @Override
    public LabelViewHolder createViewHolder(LayoutInflater inflater,
                                            ViewGroup parent, int viewTYpe) {
        return new LabelViewHolder(inflater.inflate(R.layout.czk_item_story_labels, parent, false));
    }

    @Override
    public void bindItem(LabelViewHolder holder, int position, CbCateChildren children) {
        // Each list entry must be non-null, since its name is read directly.
        holder.labelView.setText(children.getName());
    }

    static class LabelViewHolder extends RecyclerView.ViewHolder {

        TextView labelView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_labels);
        }
    }
}
