/*
 * Wraps another RecyclerView adapter and can add one header view at position 0, shifting every
 * wrapped position down by one. getItemCount, getItemViewType and onBindViewHolder subtract that
 * offset whenever headerView is set. onCreateViewHolder builds a plain holder around the header
 * for HEADER_TYPE and delegates every other type to the wrapped adapter. Under a GridLayoutManager
 * the header spans the full row.
 */
package com.prisavia.haoduo.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 *添加头部的包装器
 */

public class HeaderWrapperAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView.Adapter<T> wrapped;
    /**
     * Reserved view type for the header row; if the wrapped adapter also returned -99, its rows
     * would be built as headers.
     */
    private final int HEADER_TYPE=-99;
    private View headerView;
    /**
     * Only stores the view and notifies nothing; counts and positions change the next time the
     * RecyclerView queries the adapter.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public HeaderWrapperAdapter(@NonNull RecyclerView.Adapter<T> adapter){
        this.wrapped=adapter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(hasHeader()){
            // The header row binds nothing because its view arrives fully built. With a header,
            // position 3 binds wrapped item 2.
            if(position!=0){
                ((RecyclerView.Adapter) wrapped).onBindViewHolder(holder,position-1);
            }
        }else{
            ((RecyclerView.Adapter) wrapped).onBindViewHolder(holder,position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==HEADER_TYPE){
            // The same headerView instance is wrapped each time; only one header position exists.
            return new HeaderViewHolder(headerView);
        }
        return wrapped.onCreateViewHolder(parent,viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if(hasHeader()){
            if(position==0){
                return HEADER_TYPE;
            }else{
                return wrapped.getItemViewType(position-1);
            }
        }else{
            return wrapped.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        if(hasHeader()){
           // For example, 5 wrapped items become 6 rows with a header.
           return wrapped.getItemCount()+1;
        }else{
            return wrapped.getItemCount();
        }
    }

    private boolean hasHeader(){
        return headerView!=null;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The header takes getSpanCount spans, which is the whole row, and every other item
            // takes 1. This is only installed if a GridLayoutManager is already set when the
            // adapter attaches.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //判断是否头部
                    return getItemViewType(position) != HEADER_TYPE ? 1 : gridLayoutManager.getSpanCount();
                }
            });
        }
    }
}
