/*
 * Generic single-text adapter for search results: each item becomes one row whose text comes from
 * getText. Subclasses override getText, which returns an empty string here, and may override
 * getLayoutId to change the row layout. createHolder inflates that layout, and bindHolder writes
 * the text.
 */
package com.prisavia.haoduo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import lon.ei.acncb.R;

public class SearchContentAdapter<D> extends RecyclerListeners<D,RecyclerView.ViewHolder> {
    private int layoutId=-1;
    public SearchContentAdapter(Context context,int layoutId) {
        super(context);
        this.layoutId=layoutId;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHolder(inflater,parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, D d) {
        bindHolder((SearchContentViewHolder) holder,position,d);
    }

    public String getText(D data){
        // The default gives blank rows until a subclass overrides it.
        return "";
    }

    public int getLayoutId(){
        return R.layout.hd_item_search_content;
    }
    public SearchContentViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType){
        // getLayoutId is called for every new holder, so an override decides the layout. Any
        // layout it returns needs a tv_content view; otherwise content is null and bindHolder
        // fails.
        return new SearchContentViewHolder(inflater.inflate(getLayoutId(),parent,false));
    }
    public void bindHolder( SearchContentViewHolder  holder,int position,D data){
        holder.content.setText(getText(data));
    }
    class SearchContentViewHolder extends RecyclerView.ViewHolder{
        TextView content;
        public SearchContentViewHolder(View itemView) {
            super(itemView);
            content=itemView.findViewById(R.id.tv_content);
        }
    }
}
