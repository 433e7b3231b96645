/*
 * Lets the user pick an app theme color from a list in which each row is a color swatch and its
 * name. Selection state comes from SelectableAdapter: tapping a row calls setSelected with that
 * row's color, and bind asks isSelected to mark the swatch. selectById replaces the list and
 * preselects a color by value.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.view.ColorSelectView;
import com.beltetec.librarytheme.ThemeColor;

import java.util.List;

/**
 * 颜色选择的Adapter
 */
public class ThemeAdapter extends SelectableAdapter<ThemeColor, ThemeAdapter.ThemeViewHolder> {

    public ThemeAdapter(Context context, List<ThemeColor> listData) {
        super(context, listData);

    }


    @Override
    public ThemeViewHolder createViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        return new ThemeViewHolder(inflater.inflate(R.layout.czk_item_app_theme, viewGroup, false));
    }

    @Override
    public void bindItem(ThemeViewHolder holder, int position, ThemeColor data) {
        holder.bind(position, data);
    }

    /**
     * 替换数据，并通过 color Id 查找并选中item
     */
    public void selectById(int colorId, List<ThemeColor> listData) {
        // The list is swapped and redrawn before the search, so the selection applies to the new
        // items. Only the first item whose color value equals colorId is selected; if none
        // matches, setSelected is not called.
        super.setItems(listData, true);
        for (ThemeColor item : listData) {
            if (item.getColorValue() == colorId) {
                setSelected(item);
                notifyDataSetChanged();
                break;
            }
        }

    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {
        ColorSelectView colorView;
        TextView nameView;
        private ThemeColor theme;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.view_color);
            nameView = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selects the theme bound to this holder at the moment of the tap.
                    setSelected(theme);
                }
            });

        }

        public void bind(int position, ThemeColor theme) {
            this.theme = theme;
            if (this.theme == null) {
                return;
            }
            colorView.setColor(this.theme.getColorValue());
            // Each time the row is bound, the swatch's selected flag is set from the adapter's
            // current selection.
            colorView.setSelected(isSelected(theme));
            nameView.setText(this.theme.getColorName());
        }
    }
}
