/*
 * Shows a list in stored or reversed order by mirroring positions in getItem instead of reordering
 * items. Because the inherited onBindViewHolder reads rows through getItem, both binding and the
 * click callbacks see the mirrored row. A listener is told the current direction after setItems
 * and after every direction change.
 */
package com.beltetec.lib.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * 一个支持 颠倒 顺序的列表
 */
public class ReversibleRecyclerAdapter<D,  V extends RecyclerView.ViewHolder > extends RecyclerListeners<D , V> {

    /**
     * Starts from the constructor argument; getItem reads it on each call.
     */
    private boolean reversed = false;


    public ReversibleRecyclerAdapter(Context context, List<D> data , boolean reversed ) {
        super( context , data );
        this.reversed = reversed;
    }

    @Override
    public V createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void bindItem(V holder, int position, D item) {

    }

    /**
     * items 的数据并未变化, 只是获取数据的顺序不同
     */
    @Override
    public D getItem(int position) {
        D d = null;
        try {
            // Only the read order changes, and items keeps its stored order. When reversed is
            // true the index is mirrored; e.g. with 5 items, position 0 reads index 4. Out of
            // range returns null.
            if( reversed ){
                // 倒序获取
                d = items.get( super.getItemCount() - 1 - position );
            }else{
                d = items.get( position );
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return d;
    }

    @Override
    public void setItems(List<D> data, boolean isRefresh) {
        // The listener is called even when the direction stayed the same, and also when data is
        // null and nothing was replaced.
        super.setItems(data, isRefresh);
        if( reverseChangeListener != null ){
            reverseChangeListener.onReverseChanged( reversed );
        }
    }


// ==================================  reversed ===========================================================
    public boolean isReversed() {
        return reversed;
    }

    public void setReversed(boolean reversed) {
        if( this.reversed != reversed ){
            this.reversed = reversed;
            // The whole list is refreshed because a flip moves rows across the entire list; the
            // listener runs after that refresh call.
            notifyDataSetChanged();
            if( reverseChangeListener != null ){
                reverseChangeListener.onReverseChanged( this.reversed );
            }
        }
    }

    // 列表 状态变化回调
    public interface OnReverseChangeListener {
         void onReverseChanged( boolean isReverse );
    }
    private OnReverseChangeListener reverseChangeListener;

    public void setReverseChangeListener( OnReverseChangeListener listener ){
        reverseChangeListener = listener;
    }
}
