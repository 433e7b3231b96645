/*
 * Lists resource types as single-choice rows and tracks which one is chosen. setTypes copies the
 * given list, redraws and picks the first entry through selectType. A tap on a row's name also
 * goes through selectType, which stores the choice, redraws every row and tells the
 * OnTypeSelectListener. Rows compare each item to the choice by reference, so the highlight
 * follows the object and not an equal copy.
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
import com.beltetec.czklibrary.data.author.UiAuthorResTypeData;

import java.util.ArrayList;
import java.util.List;

public class AuthorResTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * This is an internal copy whose contents setTypes replaces, so later changes to the caller's
     * list are not seen.
     */
    private List<UiAuthorResTypeData> types = new ArrayList<>();
    /**
     * Stays null until setTypes gets a non-empty list or a row is tapped.
     */
    private UiAuthorResTypeData selectedType = null;
    public AuthorResTypeAdapter(Context context) {
        this.context = context;
    }

    public void setTypes(List<UiAuthorResTypeData> types) {
        // A null list is ignored, and both the rows and the current choice are kept.
        if(types!=null) {
            this.types.clear();
            this.types.addAll(types);
            notifyDataSetChanged();
            if(this.types.size()>0){
                // The listener call only comes through selectType. If the first item is
                // already the selected object, or the list is empty, it does not happen.
                selectType(this.types.get(0));
            }
        }
    }

    public UiAuthorResTypeData getSelectedType() {
        return selectedType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.czk_item_res_type,parent,false);
        return new AuthorResTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AuthorResTypeViewHolder) holder).bind(types.get(position),position);

    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public class AuthorResTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        ImageView checkIcon;
        UiAuthorResTypeData data;

        public AuthorResTypeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_type_name);
            checkIcon = itemView.findViewById(R.id.iv_select_type);
            // Only the name text is clickable, not the whole row.
            nameView.setOnClickListener(this);
        }

        public void bind(UiAuthorResTypeData data, int position) {
            this.data = data;
            if(this.data!=null){
                nameView.setText(data.getName());
            }

            // The chosen row gets the main colour and a visible check icon, and every other row
            // gets the grey colour with the icon removed from layout. Both branches set both
            // properties, so a recycled holder does not keep an old highlight.
            if(this.data==selectedType){
                nameView.setTextColor(context.getResources().getColor(R.color.main));
                checkIcon.setVisibility(View.VISIBLE);
            }else{
                nameView.setTextColor(context.getResources().getColor(R.color.czk_333333));
                checkIcon.setVisibility(View.GONE);
            }

        }


        @Override
        public void onClick(View v) {
            selectType(data);
        }
    }
    public  void selectType(UiAuthorResTypeData typeData){
        // Choosing the current selection again does nothing, so repeated taps neither redraw nor
        // fire the listener.
        if(typeData !=selectedType){
            selectedType = typeData;
            notifyDataSetChanged();
            if(listener!=null){
                listener.onTypeSelected(selectedType);
            }
        }
    }
    public void  setOnSelectListener(OnTypeSelectListener listener){
        this.listener = listener;
    }
    private OnTypeSelectListener listener;
    public interface OnTypeSelectListener {
        void onTypeSelected(UiAuthorResTypeData typeData);
    }
}
