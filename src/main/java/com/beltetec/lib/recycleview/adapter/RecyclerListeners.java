/*
 * Base list adapter that stores rows in its own ArrayList. It offers add and replace helpers that
 * can send the matching RecyclerView notification, and forwards item clicks and long clicks to
 * optional listeners. Subclasses supply createViewHolder and bindItem. onBindViewHolder fetches
 * the row with getItem, binds it, then attaches a listener carrying that position and row.
 */
package com.beltetec.lib.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerListeners<D , V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V>{

    public RecyclerListeners(Context context){
        // The one-argument form starts with an empty list.
        this( context , null );
    }

    protected LayoutInflater inflater;
    protected ArrayList<D> items;

    public RecyclerListeners(Context context, List<D> data )
    {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        if( data != null ){
            items.addAll( data );
        }
    }

    public ArrayList<D> getItems(){
        // Returns the live list, not a copy; changes made through it reach the adapter but send no
        // notification.
        return items;
    }

    public void setItems( List<D> data , boolean isRefresh ){
        if( data != null ){
            items.clear();
            items.addAll( data );
            if( isRefresh ){
                notifyDataSetChanged();
            }
        }
    }

    public void addItems( List<D> data, boolean isRefresh ){
        if( data != null ){
            // The old size is the first inserted index. For example, 5 stored rows plus 3 new ones
            // notify positions 5 to 7 with notifyItemRangeInserted(5, 3).
            int position = items.size();
            items.addAll( data );

            if( isRefresh ){
                try {
                    this.notifyItemRangeInserted( position, data.size() );
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void addFirst( D d , boolean isRefresh ){
        // A null row is ignored here and in addItem, so neither method adds nor notifies.
        if( d != null ){
            items.add( 0 , d );
            if( isRefresh ){
                notifyItemInserted( 0 );
            }
        }
    }

    public void addItem( D d , boolean isRefresh ){
        if( d != null ){
            items.add( d );
            if( isRefresh ){
                // After the add, getItemCount() - 1 is the new row's index, as long as
                // getItemCount matches the list size.
                notifyItemInserted( getItemCount() - 1 );
            }
        }
    }

    public abstract V createViewHolder( LayoutInflater inflater, ViewGroup parent, int viewType );

    @Override
    public V onCreateViewHolder( ViewGroup parent , int viewType ) {
        return createViewHolder( inflater , parent , viewType);
    }

    @Override
    public void onBindViewHolder( V holder , int position ) {
        D d = getItem( position );
        bindItem( holder , position , d );
        if( itemClickListener != null || itemLongClickListener != null ){
            // The row object is captured at bind time, so a click reports the row as it was bound,
            // even if the list has changed since then.
            ItemListener listener =  new ItemListener( position , d );
            if( itemClickListener != null ){
                holder.itemView.setOnClickListener( listener );
            }
            if( itemLongClickListener != null ){
                holder.itemView.setOnLongClickListener( listener );
            }
        }

    }

    public abstract void bindItem( V holder, int position, D item );

    @Override
    public int getItemCount() {
        return items.size();
    }

    public D getItem( int position ){
        D d = null;
        try {
            d = items.get( position );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return d;
    }


    public void clearData(){
        // Sends no notification; callers refresh the view themselves.
        if( items != null ){
            items.clear();
        }
    }

    public void releaseListeners(){
        // Bound rows keep their ItemListener, but it reads these fields when clicked, so clicks
        // become no-ops and long clicks return false.
        itemClickListener = null;
        itemLongClickListener = null;
    }


    // 点击监听
    public interface ItemClickListener<D>{
        void onItemClick( View view , D data , int position );
    }

    public interface ItemLongClickListener<D> {
        boolean onItemLongClick( View view , D data , int position );
    }

    private ItemClickListener< D > itemClickListener;
    private ItemLongClickListener< D > itemLongClickListener;

    public void setItemClickListener( ItemClickListener< D > listener ){
        this.itemClickListener = listener;
    }

    public void setItemLongClickListener( ItemLongClickListener< D > listener ){
        this.itemLongClickListener = listener;
    }

    private class ItemListener implements View.OnClickListener , View.OnLongClickListener{
        private int position;
        private  D item;
        public ItemListener( int position , D d ){
            this.position = position;
            this.item  = d;
        }

        @Override
        public void onClick( View v ) {
            if( itemClickListener != null ){
                itemClickListener.onItemClick( v , item , position );
            }
        }

        @Override
        public boolean onLongClick( View v ) {
            if( itemLongClickListener != null ){
                return itemLongClickListener.onItemLongClick( v , item , position );
            }
            return false;
        }
    }

}
