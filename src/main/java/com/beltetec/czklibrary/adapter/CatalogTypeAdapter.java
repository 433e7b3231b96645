/*
 * Binds a two-level catalog list: each UiCatalogData group is drawn as a header row showing its
 * name, and each CbMainCatalogData child under it is drawn as a detail row showing the child's
 * name. The GroupedAdapter base decides which rows are headers and which are children, and it
 * calls the create and bind hooks here. Each bind hook checks the holder's concrete type before
 * casting, so a holder of any other type is left untouched.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.config.CbMainCatalogData;
import com.beltetec.czklibrary.data.uidata.UiCatalogData;

public class CatalogTypeAdapter extends GroupedAdapter<UiCatalogData, CbMainCatalogData> {

    public CatalogTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public HeaderViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(getInflater().inflate(R.layout.item_story_type, parent, false));
    }

    @Override
    public ChildViewHolder createChildHolder(ViewGroup parent, int viewType) {
        return new DetailViewHolder(getInflater().inflate(R.layout.item_story_type_detail, parent, false));
    }

    @Override
    public void bindHeader(HeaderViewHolder holder, int position, UiCatalogData group) {
        if (holder instanceof TypeViewHolder) {

            // An empty or null group name hides the header text instead of showing a blank line.
            // Visibility is set in both branches because a recycled holder may still be hidden
            // from an earlier group.
            if (TextUtils.isEmpty(group.getName())) {
                ((TypeViewHolder) holder).nameView.setVisibility(View.GONE);
            } else {
                ((TypeViewHolder) holder).nameView.setVisibility(View.VISIBLE);
                ((TypeViewHolder) holder).nameView.setText(group.getName());
            }

        }
    }

    @Override
    public void bindChild(ChildViewHolder holder, int position, UiCatalogData group,
                          CbMainCatalogData child) {
        if (holder instanceof DetailViewHolder) {
            ((DetailViewHolder) holder).detailView.setText(child.getName());
        }
    }

    static class DetailViewHolder extends ChildViewHolder {

        TextView detailView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            detailView = itemView.findViewById(R.id.tv_detail);
        }
    }

    static class TypeViewHolder extends HeaderViewHolder {

        TextView nameView;

        public TypeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_type_name);
        }
    }


}
