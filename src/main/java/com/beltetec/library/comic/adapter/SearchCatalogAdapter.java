/*
 * Generic text-list adapter on RecyclerListeners. Each item of type D becomes one row with a
 * TextView. Subclasses override getItemText to set the text and getLayoutId to change the layout.
 * maxCount can limit how many rows are shown.
 */
package com.beltetec.library.comic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.beltetec.library.comic.R;

public class SearchCatalogAdapter<D> extends RecyclerListeners<D, RecyclerView.ViewHolder> {

    class ContentViewHolder extends RecyclerView.ViewHolder{
        TextView contentView;

        public ContentViewHolder(View view) {
            super(view);
            this.contentView = view.findViewById(R.id.tv_content);
        }
    }

    /**
     * Any value of 0 or more caps the rows, so 0 shows none; a negative value means no cap. For
     * example, 5 with 8 items gives 5 rows.
     */
    private int maxCount=-1;

    public SearchCatalogAdapter(Context context,int maxCount) {
        super(context);
        this.maxCount = maxCount;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        if(maxCount>=0){
            return Math.min(maxCount,count);
        }
        return count;

    }

    /**
     * 获取文本内容
     */
    public String getItemText(D d){
        // Subclasses override this to give each row its text; the base version supplies no text.
        return "";
    }


    /**
     * An overriding layout must still contain tv_content, because the holder looks it up.
     */
    public int getLayoutId(){
        return R.layout.comic_item_search_catalog_content;
    }

    public ContentViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ContentViewHolder(inflater.inflate(getLayoutId(),parent,false));
    }

    // 绑定内容view
    public void bindItem(ContentViewHolder holder, int position, D d) {
        // This typed overload is reached from the RecyclerView.ViewHolder overload below by a
        // cast, and it is the one to override to change binding.
        holder.contentView.setText(getItemText(d));
    }

    public RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createViewHolder(inflater,parent,viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, D d) {
        // The cast relies on every holder having been made by createItemViewHolder.
        bindItem((ContentViewHolder) holder,position,d);
    }
}
