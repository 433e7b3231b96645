/*
 * Builds the vertical catalog list of a daily page. Each UiCatalogListData row becomes one of
 * three section layouts, chosen by its catalog's ui_type, and a footer row follows the last
 * catalog whenever the list is non-empty. Every section holds its own nested RecyclerView backed
 * by NewStoryAdapter, DetailStoryAdapter or ReadStoryAdapter, and all of them share the viewPool
 * passed in. Story taps from any nested list go through the single storyClickListener to the outer
 * ItemClickListener, while the more link of a serial section reports its catalog through
 * onCatalogClick. The hasItems flag must be refreshed before the base list changes, because
 * getItemCount, getItem and getItemViewType all use it to place the footer.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.util.DensityUtil;
import com.beltetec.czklibrary.data.uidata.UiCatalogData;
import com.beltetec.czklibrary.data.uidata.UiCatalogListData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.imageload.ImageLoader;
import com.beltetec.czklibrary.view.decoration.RectItemDecoration;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

public class CatalogListAdapter extends RecyclerListeners<UiCatalogListData, CatalogListAdapter.CatalogViewHolder> {
    /**
     * True only after a non-empty list was last given; a null list leaves the previous value and
     * an empty one clears it. While true, one extra footer position follows the data.
     */
    private boolean hasItems = false;//是否有item
    protected Context context;
    private ItemClickListener clickListener;
    private ImageLoader imageLoader;
    /**
     * Shared by every nested story list. A pool groups views by view type, so the inner adapters'
     * distinct type numbers keep their holders apart.
     */
    public RecyclerView.RecycledViewPool viewPool;


    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * onStoryClick receives a tapped story from any nested list; onCatalogClick receives the
     * catalog of a serial section's more link and may get null.
     */
    public interface ItemClickListener {
        void onCatalogClick(UiCatalogData data);
        void onStoryClick(UiStoryData data);
    }

    public CatalogListAdapter(Context context, List<UiCatalogListData> catalogList
            ,RecyclerView.RecycledViewPool viewPool ,ImageLoader imageLoader) {
        super(context, catalogList);
        this.context = context;
        // Sets the footer flag from the initial list so the first getItemCount already counts the
        // footer.
        updateHasItems(catalogList);
        this.imageLoader = imageLoader;
        this.viewPool = viewPool;
    }

    @Override
    public CatalogViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        CatalogViewHolder holder = null;
        // Type 1 is the recommend grid, 2 the horizontal new list and 6 the footer produced by
        // getItemViewType. Anything else, including the -1 returned when a row's type cannot be
        // read, falls to the serial grid.
        switch (viewType){
            case 1:{
                holder = new RecommendViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.czk_layout_daily_recommend, parent, false) ,context ,viewPool ,imageLoader);
                break;
            }
            case 2:{
                holder = new NewViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.czk_layout_daily_new, parent, false) ,context ,viewPool  ,imageLoader);
                break;
            }

            default:{
                holder = new ReadViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.czk_layout_daily_read, parent, false) ,context ,viewPool ,imageLoader);
                break;
            }
            case 6:{
                holder = new FootViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.czk_layout_catalog_foot, parent, false) ,context ,viewPool  ,imageLoader);
                break;
            }
        }
        return holder;
    }

    @Override
    public void bindItem(CatalogViewHolder holder, int position, UiCatalogListData data) {
        // Dispatches through each holder's overridden bind, so every section fills its own views;
        // FootViewHolder only records the data.
        holder.bind(position ,data ,imageLoader);
    }



    @Override
    public void setItems(List<UiCatalogListData> data, boolean flag) {
        // Refreshed before delegating, so the footer count is already right if the base notifies
        // the list while storing the new data.
        updateHasItems(data);
        super.setItems(data, flag);
    }

    private void updateHasItems(List<UiCatalogListData> data){
        if(data!=null){
            if(data.size() > 0 ){
                hasItems = true;
            }else{
                hasItems = false;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: three catalogs give a base count of 3 and a result of 4, with position 3 as the
        // footer. An empty list gives 0 and no footer.
        int count = super.getItemCount();
        if(hasItems){
            count++;
        }
        return count;
    }


    public UiCatalogListData getCatalogItem(int position){
        // The footer sits at index super.getItemCount(), one past the last data row, and has no
        // data, so null is returned instead of indexing the base list.
        if(hasItems && position == super.getItemCount()){
            return null;
        }
        return super.getItem(position);
    }

    @Override
    public UiCatalogListData getItem(int position) {
        // Routed through getCatalogItem so any lookup via getItem yields null at the footer
        // position.
        return getCatalogItem(position);
    }


    /*********************************************
     * 获取内容条目类型
     * @param position
     */
    @Override
    public int getItemViewType(int position) {
        int result = -1;
        if(hasItems && position == super.getItemCount()){
            result = 6;
        }else{
            // A null row or null catalog data throws inside this block. The exception is swallowed
            // and -1 is returned, which createViewHolder maps to the serial layout.
            try {
                UiCatalogListData item = getCatalogItem(position) ;
                result = item.getUiCatalogData().getUi_type();
            }catch (Exception e){}
        }
        return result;
    }

    public static class FootViewHolder extends CatalogViewHolder{

        public FootViewHolder(View itemView, Context context,RecyclerView.RecycledViewPool viewPool ,ImageLoader imageLoader) {
            super(itemView, context ,viewPool  ,imageLoader);
        }
    }
    /************************************ViewHolder****************************************/
    public static class CatalogViewHolder extends RecyclerView.ViewHolder{
        /**
         * The last bound row; ReadViewHolder reads it when its more link is tapped, which is why
         * subclasses call super.bind first.
         */
        protected UiCatalogListData catalog;

        /**
         * The context, pool and loader are accepted only so subclasses can build their nested
         * lists; this base keeps none of them.
         */
        public CatalogViewHolder(View itemView, Context context,RecyclerView.RecycledViewPool viewPool ,ImageLoader imageLoader) {
            super(itemView);
        }

        public void bind(int pos,UiCatalogListData catalog,ImageLoader imageLoader){
            this.catalog = catalog;
        }
    }

    /**
     * 新作  最新上架
     */
    public class NewViewHolder extends CatalogViewHolder{
        TextView titleView;
        RecyclerView newList;//新品
        NewStoryAdapter adapter;

        public NewViewHolder(View itemView, Context context,RecyclerView.RecycledViewPool viewPool ,ImageLoader imageLoader) {
            super(itemView, context ,viewPool  ,imageLoader);
            titleView = itemView.findViewById(R.id.tv_new_title);
            newList = itemView.findViewById(R.id.rv_list_new);
            // Shares the adapter-wide pool with the nested lists of the other sections.
            newList.setRecycledViewPool(viewPool);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context ,LinearLayoutManager.HORIZONTAL ,false);
            newList.setLayoutManager(linearLayoutManager);
            // The decoration gets 16dp on the left and 2dp on the right, converted to pixels, with
            // no vertical spacing.
            int padLeft = DensityUtil.dp2px(context ,16);
            int padRight = DensityUtil.dp2px(context ,2);
            newList.addItemDecoration(new RectItemDecoration(new Rect(padLeft ,0 ,padRight ,0)));

            // Starts with a null list; stories arrive later in bind through setItems.
            adapter = new NewStoryAdapter(context ,null ,imageLoader);
            // storyClickListener is an instance field of the outer adapter, reachable because this
            // holder is a non-static inner class. It is initialized during adapter construction,
            // before any holder exists.
            adapter.setItemClickListener(storyClickListener);
            newList.setAdapter(adapter);
        }

        @Override
        public void bind(int pos, UiCatalogListData catalog, ImageLoader imageLoader) {
            super.bind(pos, catalog, imageLoader);
            if(catalog != null){
                UiCatalogData catalogData = catalog.getUiCatalogData();
                if(catalogData != null){
                    titleView.setText(catalogData.getName());
                }
                // Replaces the nested stories on every bind, so a recycled holder never shows the
                // previous row's stories. The title keeps its old text when catalog data is null.
                adapter.setItems(catalog.getStoryDatas() , true);
            }
        }


    }

    /**
     * Forwards a story tap from any nested adapter to the outer listener and drops it when none is
     * set; the position is not passed on.
     */
    private RecyclerListeners.ItemClickListener<UiStoryData> storyClickListener = new RecyclerListeners.ItemClickListener<UiStoryData>() {
        @Override
        public void onItemClick(View view, UiStoryData data, int position) {
            if(clickListener != null){
                clickListener.onStoryClick(data);
            }
        }
    };


    /**
     * 今日推荐
     */
    public class RecommendViewHolder extends CatalogViewHolder{
        TextView titleView;
        RecyclerView recommendList;//重磅好书推荐（4个）
        DetailStoryAdapter adapter;

        public RecommendViewHolder(View itemView, Context context,RecyclerView.RecycledViewPool viewPool ,ImageLoader imageLoader) {
            super(itemView, context ,viewPool ,imageLoader);

            titleView = itemView.findViewById(R.id.tv_recommend_title);
            recommendList = itemView.findViewById(R.id.rv_list_recommend);
            recommendList.setRecycledViewPool(viewPool);
            // Four columns, matching the span of 4 that DetailStoryAdapter gives its first item,
            // so that item fills a whole row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context ,4);
            // The layout manager must be set before setAdapter below, because DetailStoryAdapter
            // installs its span lookup on attach and only when a GridLayoutManager is already
            // present.
            recommendList.setLayoutManager(gridLayoutManager);

            int dp5 = DensityUtil.dp2px(context,5);
            // The Rect is 10dp left, 5dp top, 10dp right and 15dp bottom, all derived from one 5dp
            // unit.
            recommendList.addItemDecoration(new RectItemDecoration(new Rect(dp5*2 ,dp5 ,dp5*2 ,dp5*3)));

            adapter = new DetailStoryAdapter(context ,null ,imageLoader);
            adapter.setItemClickListener(storyClickListener);
            recommendList.setAdapter(adapter);
        }

        @Override
        public void bind(int pos, UiCatalogListData catalog, ImageLoader imageLoader) {
            super.bind(pos, catalog, imageLoader);
            if(catalog != null){
                UiCatalogData catalogData = catalog.getUiCatalogData();
                if(catalogData != null){
                    titleView.setText(catalogData.getName());
                }
                // Same refresh as the new section: the grid's stories are replaced on each bind.
                adapter.setItems(catalog.getStoryDatas() ,true);
            }
        }
    }



    /**
     * 连载
     */
    public class ReadViewHolder extends CatalogViewHolder implements View.OnClickListener{
        TextView moreView;
        TextView typeNameView;
        RecyclerView readList;//连载列表
        ReadStoryAdapter readAdapter;

        public ReadViewHolder(View itemView, Context context,RecyclerView.RecycledViewPool viewPool ,ImageLoader imageLoader) {
            super(itemView, context,viewPool  ,imageLoader);

            moreView = itemView.findViewById(R.id.tv_more);
            typeNameView = itemView.findViewById(R.id.tv_type_name);
            readList = itemView.findViewById(R.id.rv_list_read);
            readList.setRecycledViewPool(viewPool);
            // Three columns of serial stories.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context ,3);
            readList.setLayoutManager(gridLayoutManager);
            int dp10 = DensityUtil.dp2px(context,10);
            // 10dp on the left and right of each tile, with no vertical spacing.
            readList.addItemDecoration(new RectItemDecoration(new Rect(dp10 ,0 ,dp10 ,0)));

            readAdapter = new ReadStoryAdapter(context ,null ,imageLoader);
            readAdapter.setItemClickListener(storyClickListener);
            readList.setAdapter(readAdapter);

            // Only the more link is wired to this holder; story taps go through readAdapter.
            moreView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(clickListener!=null){
                if(view.getId() == R.id.tv_more){
                    // Reports the catalog from the last bind, or null before any bind or when that
                    // row was null.
                    clickListener.onCatalogClick(catalog==null?null:catalog.getUiCatalogData());
                }
            }
        }

        @Override
        public void bind(int pos, UiCatalogListData catalog, ImageLoader imageLoader) {
            super.bind(pos, catalog, imageLoader);
            if(catalog != null){
                UiCatalogData catalogData = catalog.getUiCatalogData();
                if(catalogData != null){
                    typeNameView.setText(catalogData.getName());
                }
                // Replaces the serial stories on each bind so recycled holders drop the old row's
                // items.
                readAdapter.setItems(catalog.getStoryDatas() , true);
            }
        }
    }




}
