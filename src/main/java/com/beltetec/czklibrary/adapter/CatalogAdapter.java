/*
 * Shows catalog entries as rows with a name and an icon, inflated from the czk_item_catalog
 * layout. Every holder loads its icon through the one ImageLoader given to the constructor.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.cbentity.CbCatalogData;
import com.beltetec.czklibrary.imageload.ImageLoader;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

/**
 * 目录的Adapter
 */
public class CatalogAdapter extends RecyclerListeners<CbCatalogData, CatalogAdapter.CatalogViewHolder> {
    private ImageLoader imageLoader;

    public CatalogAdapter(Context context, List<CbCatalogData> listData, ImageLoader imageLoader) {
        super(context, listData);
        // Must be non-null, because each bind of non-null data calls it.
        this.imageLoader = imageLoader;
    }

    @Override
    public CatalogViewHolder createViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        return new CatalogViewHolder(inflater.inflate(R.layout.czk_item_catalog, viewGroup, false));
    }

    @Override
    public void bindItem(CatalogViewHolder holder, int position, CbCatalogData data) {
        holder.bind(position, data);
    }

    class CatalogViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView iconView;

        public CatalogViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_catalog_name);
            iconView = itemView.findViewById(R.id.iv_catalog_icon);
        }

        public void bind(int position, CbCatalogData data) {
            // Null entries are skipped, so the row keeps whatever name and icon it showed before.
            if (data == null) {
                return;
            }
            nameView.setText(data.getName());
            // The image reference from getPic_res is handed to the loader together with the target
            // view; how the icon gets there is left to the loader.
            imageLoader.loadBitmap(data.getPic_res(), iconView);
        }
    }
}
