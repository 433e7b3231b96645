/*
 * Backs a list-style BaseAdapter with its own copy of the data and a reusable holder per row view.
 * getView creates a holder once through createViewHolder and keeps it as the view's tag. It reads
 * the holder back when the view is recycled, and always ends with bindView for the current
 * position.
 */
package com.beltetec.lib.recycleview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, V extends BaseListAdapter.ItemHolder > extends BaseAdapter {


    protected LayoutInflater inflater;
    protected Context context;
    protected ArrayList<T> items;

    public BaseListAdapter(Context context, List<T> data )
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        if( data != null ){
            items.addAll( data );
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position yields null instead of an exception, so bindView may receive a
        // null item.
        T t = null;
        try {
            t =  items.get( position );
        } catch ( Exception e ) {
        }
        return t;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( int position , View convertView, ViewGroup parent ) {
        ItemHolder viewHolder;
        if( convertView == null ){
            viewHolder = createViewHolder( inflater , parent , position );
            convertView = viewHolder.getView();
            // The tag must hold the holder, because recycled views are read back from it and cast
            // to ItemHolder, then to V.
            convertView.setTag( viewHolder );
        }else{
            viewHolder = ( ItemHolder ) convertView.getTag();
        }
        bindView( ( V ) viewHolder , position , getItem( position ) );

        return convertView;
    }

    public abstract V createViewHolder( LayoutInflater inflater, ViewGroup parent, int viewType );

    public abstract void bindView( final V viewHolder , final int position , T item );

    public static class ItemHolder{
        private View view;

        public View getView() {
            return view;
        }

        public ItemHolder( View view ){
            this.view = view;
        }
    }

    // list 不为空时替换全部数据
    public void setItems( List<T> data, boolean isRefresh ){
        // A null list leaves the current items untouched; an empty list clears them.
        if( data != null ){
            items.clear();
            items.addAll( data );
            if( isRefresh ){
                notifyDataSetChanged();
            }
        }
    }

}
