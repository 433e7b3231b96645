/*
 * Adds one remembered selection, compared by reference, to the RecyclerListeners base, and clears
 * it when a new item list arrives.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

public abstract class SelectableAdapter<T,V extends RecyclerView.ViewHolder> extends RecyclerListeners<T,V> {
    private T selected=null;

    public SelectableAdapter(Context context, List<T> list) {
        super(context, list);
    }
    public T getSelected(){
        return selected;
    }
    public void setSelected(T item) {
        //还没有选择或者选择项不同
        if(selected!=item){
            selected = item;
            notifyDataSetChanged();
        }
    }

    @Override
    public void setItems(List<T> list, boolean isAll) {
        if(list!=null){
            // Only a non-null list clears the selection; a null list keeps it.
            selected = null;
        }
        super.setItems(list, isAll);
    }

    public boolean isSelected(T item){
        // Null is never reported as selected, even while nothing is chosen.
        return item!=null&&selected==item;
    }
}
