/*
 * Lays out a recommendation set: the first story is a full-width detailed card and the rest are
 * small cover-and-name tiles. getItemViewType returns 10 for position 0 and 11 for every other
 * position, and createViewHolder and bindItem pick the matching holder. When the adapter is
 * attached to a grid, the span lookup widens position 0 to 4 columns. The detail card joins the
 * names of the sub-categories kept by filterCategories into one text and shows a formatted read
 * count.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.FormatUtil;
import com.beltetec.czklibrary.data.cbentity.CbCateChildren;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.imageload.ImageLoader;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画详细信息Adapter
 */
public class DetailStoryAdapter extends RecyclerListeners<UiStoryData, RecyclerView.ViewHolder>{

    private ImageLoader imageLoader;
    public DetailStoryAdapter(Context context, List<UiStoryData> list, ImageLoader imageLoader) {
        super(context, list);
        this.imageLoader = imageLoader;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case 10:
                holder = new DetailStoryViewHolder(
                        inflater.inflate(R.layout.czk_item_story_detail,parent,false));
                break;
            default:
                holder = new SimpleStoryViewHolder(
                        inflater.inflate(R.layout.czk_item_story_simple,parent,false));
        }
        return holder;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, UiStoryData data) {
        // Dispatches by holder class rather than by view type; a holder of neither class is left
        // unbound.
        if(holder instanceof DetailStoryViewHolder) {
            DetailStoryViewHolder myHolder = (DetailStoryViewHolder) holder;
            myHolder.bind(position,data,imageLoader);
        }else if(holder instanceof SimpleStoryViewHolder){
            SimpleStoryViewHolder myHolder = (SimpleStoryViewHolder) holder;
            myHolder.bind(position,data,imageLoader);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // The lookup is installed only if a grid manager is already set when the adapter is
        // attached. Under another manager the spans stay unchanged.
        if(lm!=null && lm instanceof GridLayoutManager){
            GridLayoutManager glm = (GridLayoutManager)lm;
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 takes 4 spans, the full width of a 4-column grid, and every other
                    // story takes 1. With five stories, the first fills row one and the other four
                    // share row two.
                    switch(position){
                        case 0:
                            return 4;
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Types 10 and 11 differ from the 12 and 14 used by the other story adapters, which keeps
        // holders apart when the lists share one RecycledViewPool.
        if(position == 0){
            return 10;
        }
        return 11;
    }

    /**
     * 每日推荐之  重磅推荐
     */
    static class SimpleStoryViewHolder extends RecyclerView.ViewHolder{

        TextView nameView;
        ImageView coverView;

        public SimpleStoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            coverView = itemView.findViewById(R.id.iv_cover);
        }

        public void bind(int pos , UiStoryData story ,ImageLoader imageLoader){
            if(story != null){
                nameView.setText(story.getName());
                String imgUrl = story.getCoverResource();
                // With a null story, the recycled views keep whatever a previous bind set.
                imageLoader.loadStoryCover(imgUrl ,coverView);
            }
        }
    }

    /**
     * 每日推荐之  重磅推荐--详细信息(全部显示)
     */
    static class DetailStoryViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;//书名
        TextView descView; //书的简介
        TextView typeView; //漫画类型，分类名称
        TextView readNumView; //阅读数量
        ImageView coverView; //漫画封面

        public DetailStoryViewHolder( View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
            typeView = itemView.findViewById(R.id.tv_type);
            readNumView = itemView.findViewById(R.id.tv_read_num);
            coverView = itemView.findViewById(R.id.iv_cover);
        }

        public void bind(int pos , UiStoryData story,ImageLoader imageLoader ){
            if(story != null){
                titleView.setText(story.getName());
                descView.setText(story.getDescription());
                String typeText = joinCategoryNames(story.getCategories());
                typeView.setText(typeText);

                // The resource is a format template that receives the formatted read count.
                String canRead = AppContext.getInstance().getString(R.string.czk_read_num);
                String readNum =  FormatUtil.formatCountWan( story.getReads());
                // typeText is reused for the read-count line after the category text has already
                // been set.
                typeText = String.format(canRead ,readNum);
                readNumView.setText(typeText);

                String imgUrl = story.getCoverResource();
                imageLoader.loadStoryCover(imgUrl ,coverView);
            }
        }

        //获取全部分类名称
        private String joinCategoryNames(List<CbCateChildren> categories){
            // A null category list gives an empty string.
            if(categories == null){
                return "";
            }
            List<CbCateChildren> list = filterCategories(categories);
            int size = list.size();
            String result = "";
            StringBuilder resultBuilder = new StringBuilder();
            // Names are joined with "/" between them: children named A and B give "A/B", and no
            // kept categories give an empty string.
            for (int i = 0; i < size; i++) {
                if(i != 0){
                    resultBuilder.append("/");
                }
                CbCateChildren cate = list.get(i);
                resultBuilder.append(cate.getName());
            }
            result = resultBuilder.toString();
            return result;
        }

    }

    //slug带有theme的分类，只取子列表;slug带有biaoqian的分类，只取子列表
    public static List<CbCateChildren> filterCategories(List<CbCateChildren> categories){
        // Never returns null; a null input gives an empty list.
        List<CbCateChildren> list = new ArrayList<>();
        if(categories!=null) {
            for (CbCateChildren children : categories) {
                String slug = children.getSlug();
                // Matching top-level categories contribute their children rather than themselves.
                // Non-matching categories add nothing, and neither do matching ones without
                // children.
                if(slug.contains("theme") || slug.contains("biaoqian")){
                    if(children.getChildren()!=null){
                        list.addAll(children.getChildren());
                    }
                }
              }
            }
        return list;
    }
}
