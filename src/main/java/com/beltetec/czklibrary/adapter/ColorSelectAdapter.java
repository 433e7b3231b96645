/*
 * Shows a row of color swatches, marks the chosen one with a visible background view and reports
 * each pick to a ColorSelectListener. setColors copies the given list and auto-selects its first
 * entry. That selection and a tap on a swatch both go through selectColor, which stores the
 * choice, redraws every item and fires the listener.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.author.UiAuthorColorData;

import java.util.ArrayList;
import java.util.List;

public class ColorSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Compared by reference in bind, so only the exact object from the list is highlighted.
     * Setting an empty list keeps the old value.
     */
    private UiAuthorColorData selectedColor = null;
    private List<UiAuthorColorData> colors = new ArrayList<>();
    private Context context;
    private ColorSelectListener listener;

    public ColorSelectAdapter(Context context){
        this.context = context;
    }

    public void setColors(List<UiAuthorColorData> colors){
        // A null list is ignored and keeps the current items. A non-empty one selects its first
        // color, which also notifies the listener, while an empty one only refreshes.
        if(colors != null ){
            this.colors.clear();
            this.colors.addAll(colors);
            if(this.colors.size() > 0){
                selectColor(this.colors.get(0));
            }else{
                notifyDataSetChanged();
            }
        }
    }

    public UiAuthorColorData getSelectedColor(){
        return selectedColor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.czk_item_color_select ,parent ,false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        colorViewHolder.bind(colors.get(position) ,position);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public void selectColor(UiAuthorColorData color){
        if(color != null){
            selectedColor = color;
            // A full refresh is needed because the previously selected item must hide its marker
            // too. The listener fires even when the same color is picked again.
            notifyDataSetChanged();
            if(listener != null ){
                listener.onColorSelected(color);
            }
        }
    }


    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView bgView;
        TextView colorView;
        UiAuthorColorData color;
        private GradientDrawable bgDrawable;
        private GradientDrawable colorDrawable;

        public ColorViewHolder(View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.tv_bg);
            colorView = itemView.findViewById(R.id.tv_color);
            colorView.setOnClickListener(this);

            // Backgrounds are tinted only when they are GradientDrawable instances; otherwise the
            // fields stay null and bind skips tinting.
            Drawable drawable = bgView.getBackground();
            if(drawable instanceof GradientDrawable){
                bgDrawable = (GradientDrawable) drawable;
            }

            drawable = colorView.getBackground();
            if(drawable instanceof GradientDrawable){
                colorDrawable = (GradientDrawable) drawable;
            }

        }

        public void bind( UiAuthorColorData color ,int pos){
            this.color = color;
            if(this.color != null){
                // Both the marker background and the swatch take the same color value.
                int cr = this.color.getColor();
                if(bgDrawable != null){
                    bgDrawable.setColor(cr);
                }
                if(colorDrawable != null){
                    colorDrawable.setColor(cr);
                }
            }

            // The background view shows only for the selected color and is GONE for every other
            // item.
            if(this.color == ColorSelectAdapter.this.selectedColor){
                bgView.setVisibility(View.VISIBLE);
            }else{
                bgView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // selectColor ignores a null color, so tapping an item bound to null does nothing.
            selectColor(this.color);
        }
    }


    public void setListener(ColorSelectListener listener){
        this.listener = listener;
    }

    public interface ColorSelectListener{
        void onColorSelected(UiAuthorColorData color);
    }


}
