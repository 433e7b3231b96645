/*
 * Tracks at most one selected row by reference identity, not equals, and redraws the whole list
 * when the selection changes.
 */
package com.beltetec.lib.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class SelectableRecyclerAdapter<D , V extends RecyclerView.ViewHolder> extends RecyclerListeners<D, V>{


    public SelectableRecyclerAdapter(Context context) {
        super(context);
    }


    private D selected = null;


    public void setSelected( D d ){
        if( this.selected != d ){
            this.selected = d;
            notifyDataSetChanged();
        }
    }
    public boolean isSelected( D d ){
        return d != null && this.selected == d;
    }

    public void clearSelection(){
        selected = null;
    }

    @Override
    public void setItems(List<D> data, boolean isRefresh) {
        if( data != null ){
            // Replacing data drops the selection without a refresh of its own; the isRefresh flag
            // decides whether the list is redrawn.
            clearSelection();
        }
        super.setItems(data, isRefresh);
    }



}
