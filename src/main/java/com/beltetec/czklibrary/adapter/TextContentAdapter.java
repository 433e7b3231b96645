/*
 * Shows a list of IContent items as plain text rows, one TextView per row. Subclasses can change
 * the row layout by overriding getLayoutId, as long as the layout still holds a view with the id
 * tv_content.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.uidata.IContent;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

/**
 * 文本内容的adapter
 */

public class TextContentAdapter<T extends IContent> extends RecyclerListeners<T, TextContentAdapter.TextViewHolder> {
    public TextContentAdapter(Context context, List<T> listData) {
        super(context, listData);
    }

    @Override
    public TextViewHolder createViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        return new TextViewHolder(inflater.inflate(getLayoutId(), viewGroup, false));
    }

    /**
     * Layout inflated for every row; the default is czk_item_text.
     */
    public int getLayoutId() {
        return R.layout.czk_item_text;
    }

    @Override
    public void bindItem(TextViewHolder holder, int position, T iContent) {
        // Null content shows as empty text, so a recycled row never keeps its previous text.
        holder.contentView.setText(iContent.getContent() == null ? "" : iContent.getContent());
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        public TextViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }

}
