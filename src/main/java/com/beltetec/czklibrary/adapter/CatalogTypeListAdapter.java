/*
 * Shows a flat list of author catalog types that can be picked, and tracks one selected entry. The
 * selected entry's name gets a different colour, and taps are reported through
 * OnTypeClickListener. The selection is kept in the adapter field selectedType, which is written
 * both by a tap in TypeItemViewHolder and by setSelectedType. bind compares each row against it by
 * reference, so the selected object must be the same instance that was passed to setTypes.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.author.UiAuthorCatalogType;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别选择 列表adapter
 */
public class CatalogTypeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compared with == in bind, so an equal but distinct object is not treated as selected. Null
     * marks no row unless a row's own data is null.
     */
    private UiAuthorCatalogType selectedType = null;

    private List<UiAuthorCatalogType> types = new ArrayList<>();
    private Context context;

    private OnTypeClickListener listener;

    public CatalogTypeListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置类别数据
     */
    public void setTypes(List<UiAuthorCatalogType> typeList) {
        // A null list is ignored and the current rows stay. Otherwise the entries are copied into
        // the adapter's own list, so later changes to the caller's list are not seen until
        // setTypes is called again.
        if (typeList != null) {
            types.clear();
            types.addAll(typeList);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.czk_item_story_type, parent, false);
        return new TypeItemViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TypeItemViewHolder) holder).bind(types.get(position), position);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }


    /**
     * 类别选择ViewHolder
     */
    public class TypeItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView; // 名称
        // data
        UiAuthorCatalogType type;

        public TypeItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_type);
            nameView.setOnClickListener(this);
        }


        public void bind(UiAuthorCatalogType data, int position) {
            this.type = data;
            if (this.type != null) {
                // 显示名称
                nameView.setText(data.getName());
            }

            if (this.type == selectedType) {
                // 被选中的字体颜色为红色
                nameView.setTextColor(0xFFff0000);
            } else {
                // 其他为黑色
                nameView.setTextColor(0xFF000000);
            }
        }


        @Override
        public void onClick(View view) {
            // 设置选中的类别
            selectedType = type;
            // 类别选择回调
            if (listener != null) {
                listener.onTypeClick(view, type);
            }
        }
    }


    /**
     * 设置选择的类别
     */
    public void setSelectedType(UiAuthorCatalogType type) {
        // Only the field changes, and rows repaint to match when they are next bound, for example
        // after setTypes.
        selectedType = type;
    }

    /**
     * 设置类别选中监听
     */
    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.listener = listener;
    }

    /**
     * 类别选中回调监听
     */
    public interface OnTypeClickListener {
        public void onTypeClick(View view, UiAuthorCatalogType type);
    }
}
