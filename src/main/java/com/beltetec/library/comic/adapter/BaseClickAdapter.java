/*
 * Base RecyclerView adapter whose size is a plain count rather than a list. For each row,
 * onBindViewHolder asks the subclass for the item at that position with getItem, derives extra
 * data from it with extractData, and fills the holder with bindItem, in that order. When a click
 * or long-click listener is registered, it also attaches a handler that remembers the position and
 * item from that bind. At click time the handler calls extractData again. setCount changes the
 * size and can refresh the list.
 */
package com.beltetec.library.comic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseClickAdapter<T, D, V extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<V>{

    protected LayoutInflater inflater;

    /**
     * Stored as given and may be negative; getCount reports any negative value as 0, so for
     * example -3 gives no rows.
     */
    protected int count=0;

    public BaseClickAdapter(Context context,int count) {
        this.inflater = LayoutInflater.from(context);
        this.count = count;
    }

    public int getCount() {
        return count<0?0:count;
    }

    // 设置item个数
    public void setCount(int count,boolean notify) {
        // Setting the current value again does nothing, so no refresh happens even when notify is
        // true.
        if(this.count!=count){
            this.count =count;
            if(notify)notifyDataSetChanged();
        }
    }


    /**
     * Subclasses supply these four steps: creating holders, mapping a position to an item,
     * deriving data from an item, and binding both to a holder.
     */
    public abstract V createItemViewHolder(LayoutInflater inflater,ViewGroup parent,int viewType);
    public abstract T getItem(int position);
    public abstract D extractData(T object);
    public abstract void bindItem(V holder, int position,T object, D data);

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(inflater,parent,viewType);
    }

    @Override
    public void onBindViewHolder(V holder, int position) {
        T item = getItem(position);
        bindItem(holder,position,item,extractData(item));
        // Handlers are attached only at bind time, so a listener set later applies only to rows
        // bound after that.
        if(itemClickListener !=null || itemLongClickListener!=null){
            // One handler object serves both click and long click; it keeps the position and item
            // from this bind.
            ItemClickHandler itemClickHandler = new ItemClickHandler(position, item);
            if(itemClickListener !=null){
                holder.itemView.setOnClickListener(itemClickHandler);
            }
            if(itemLongClickListener !=null){
                holder.itemView.setOnLongClickListener(itemClickHandler);
            }
        }
    }


    @Override
    public int getItemCount() {
        return getCount();
    }

    private ClickListener<T,D> itemClickListener;
    private LongClickListener<T,D>itemLongClickListener;

    /**
     * Handlers that are already attached read these fields when the click happens, so clearing
     * them silences existing rows at once.
     */
    public void clearListeners() {
        this.itemClickListener = null;
        this.itemLongClickListener = null;
    }

    public void setOnItemClickListener(ClickListener<T,D> onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface ClickListener<K,D> {
        void onItemClick(View view, K item, D data, int position);
    }

    public interface LongClickListener<K,D> {
        boolean onItemLongClick(View view, K item, D data, int position);
    }

    private class ItemClickHandler  implements View.OnClickListener, View.OnLongClickListener {

        private T item;
        private int position;

        public ItemClickHandler(int position, T object) {
            this.position = position;
            this.item = object;
        }

        @Override
        public void onClick(View v) {
            // The data is derived again at click time, so the listener gets what extractData
            // returns at that moment, not what it returned at bind time.
            if (itemClickListener != null)
                itemClickListener.onItemClick(v, item,extractData(item), position);
        }

        @Override
        public boolean onLongClick(View v) {
            // Without a listener it returns false, so the long press is not consumed and can fall
            // through to other handlers.
            if (itemLongClickListener != null)
                return itemLongClickListener.onItemLongClick(v, item,extractData(item), position);
            else
                return false;
        }
    }
}
