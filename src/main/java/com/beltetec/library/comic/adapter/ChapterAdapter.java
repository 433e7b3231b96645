/*
 * Shows a grid of ChapterObjData items through OrderedRecyclerAdapter. Each cell shows the
 * chapter's order number. A label marks the chapter whose order equals the item count. The
 * number's background and color depend on whether the ChapterSelectionListener reports that
 * chapter's id as selected. getSelectedPosition uses the same selection test to find the first
 * selected row.
 */
package com.beltetec.library.comic.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.lib.recycleview.adapter.OrderedRecyclerAdapter;
import com.beltetec.library.comic.R;

import comic.qingman.request.data.uidata.ChapterObjData;

import java.util.List;

public class ChapterAdapter extends OrderedRecyclerAdapter<ChapterObjData,RecyclerView.ViewHolder> {


    /**
     * Supplied by the caller to decide selection by chapter id; if none is set, no chapter counts
     * as selected.
     */
    public interface ChapterSelectionListener {
        boolean isSelected(String chapterId);
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder {
        TextView numberView ;
        ImageView labelView;

        public ChapterViewHolder(View view) {
            super(view);
            numberView = (view.findViewById(R.id.tv_num));
            labelView = (view.findViewById(R.id.iv_label));
        }

        public void bind(int position, ChapterObjData chapter, int size) {
            if(chapter==null){
                // A null chapter hides the whole cell, and the else branch makes it visible again,
                // because holders are reused for other rows.
                itemView.setVisibility(View.GONE);
            }else{
                itemView.setVisibility(View.VISIBLE);
                numberView.setText(chapter.getOrder() + "");

                // With 20 items, only a chapter whose order is 20 shows the label.
                if(chapter.getOrder() ==size){
                    labelView.setVisibility(View.VISIBLE);
                }else{
                    labelView.setVisibility(View.GONE);
                }
            }
        }
    }

    private int selectedColor;
    private int unselectedColor;
    private ChapterSelectionListener selectionListener;

    public ChapterAdapter(Context context, List data) {
        super(context, data, true);
        // Both colors are resolved once here and reused on every bind.
        this.selectedColor = ContextCompat.getColor(context,R.color.comic_main);
        this.unselectedColor = ContextCompat.getColor(context,R.color.black);
    }

    public ChapterViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ChapterViewHolder(inflater.inflate(R.layout.comic_item_comic_chapter,parent,false));
    }

    public void bindChapter(ChapterViewHolder holder, int position, ChapterObjData chapter) {
        // Background and text color are set in both branches, so a reused cell never keeps the
        // previous row's selected look.
        holder.bind(position,chapter,this.getItemCount());
        if(isSelected(chapter)){
            holder.numberView.setBackgroundResource(R.drawable.comic_item_chapter_selected);
            holder.numberView.setTextColor(selectedColor);
        }else{
            holder.numberView.setBackgroundResource(R.drawable.comic_item_chapter_unselected);
            holder.numberView.setTextColor(unselectedColor);
        }

    }

    public int getSelectedPosition(){
        int size = getItemCount();
        // A linear scan that calls the listener once per item until it finds the first match.
        for(int i=0;i<size;i++){
            if(isSelected( getItem(i))){
                return i;
            }
        }
        // Returns 0 both when nothing is selected and when the first row is selected, so callers
        // cannot tell these two cases apart.
        return 0;
    }

    //章节是否选中
    private boolean isSelected(ChapterObjData chapter){
        // False when the chapter is null or no listener is set.
        return chapter!=null&&selectionListener!=null&&selectionListener.isSelected(chapter.getId());
    }

    public void setSelectionListener(ChapterSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createViewHolder(inflater,parent,viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, ChapterObjData chapterObjData) {
        bindChapter( (ChapterViewHolder) holder,position,chapterObjData);
    }
}
