/*
 * Numbered chapter grid whose rows are chapter numbers worked out from the position, built on
 * BaseClickAdapter with a size set through setCount. getItem turns a position into a number,
 * counting up from 1 or down from the count. extractData asks the ChapterDataProvider for that
 * chapter's data. bindItem shows the number, labels the number equal to the count, and applies
 * selected colors based on the provider. OrderChangeListener is told about order changes and about
 * setCount calls.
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

import com.beltetec.library.comic.R;

import comic.qingman.request.data.uidata.ChapterObjData;

/**
 * 章节 recycleview adapter,使用setCount 设置数量
 * 使用ChapterDataProvider 获取数据
 */
public class ReversibleChapterAdapter extends BaseClickAdapter<Integer,ChapterObjData,RecyclerView.ViewHolder> {

    /**
     * Both methods take the 1-based chapter number, not the row position.
     */
    public interface ChapterDataProvider {
        //是否选中
        boolean isSelected(int chapterNumber);

        //获取章节数据
        ChapterObjData getChapter(int chapterNumber);
    }

    public interface OrderChangeListener {
        void onOrderChanged(boolean ascending);//是否升序
    }

    public class ChapterNumberViewHolder extends RecyclerView.ViewHolder {
        TextView numberView ;
        ImageView labelView;

        public ChapterNumberViewHolder(View view) {
            super(view);
            numberView = (view.findViewById(R.id.tv_num));
            labelView = (view.findViewById(R.id.iv_label));
         }

        public void bind(int position, int chapterNumber,ChapterObjData chapter, int size) {

             numberView.setText(chapterNumber + "");
            // With size 50, only the cell numbered 50 shows the label; that is the last row in
            // ascending order and the first row in descending order.
            if(chapterNumber ==size){
                labelView.setVisibility(View.VISIBLE);
            }else{
                labelView.setVisibility(View.GONE);
            }

        }
    }

    private boolean ascending = true;
    private int selectedColor;
    private int unselectedColor;
    private ChapterDataProvider dataProvider;
    private OrderChangeListener orderListener;

    public ReversibleChapterAdapter(Context context , int count) {
        super(context,count);
        this.selectedColor = ContextCompat.getColor(context,R.color.comic_main);
        this.unselectedColor = ContextCompat.getColor(context,R.color.black);
    }

    /**
     * 是否升序
     */
    public boolean isAscending() {
        return ascending;
    }

    /**
     * 设置升序
     */
    public void setAscending(boolean ascending) {
        // Only a real change rebinds the rows and notifies the listener.
        if(this.ascending!=ascending){
            this.ascending = ascending;
            notifyDataSetChanged();
            if(orderListener!=null ){
                orderListener.onOrderChanged(this.ascending);
            }
        }
    }

    @Override
    public void setCount(int count, boolean notify) {
        // The listener is told the current order after every setCount call, even when the count
        // did not change and no refresh happened.
        super.setCount(count, notify);
        if(orderListener!=null ){
            orderListener.onOrderChanged(this.ascending);
        }
    }

    @Override
    public ChapterNumberViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createViewHolder(inflater,parent,viewType);
    }

    public ChapterNumberViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ChapterNumberViewHolder(inflater.inflate(R.layout.comic_item_comic_chapter,parent,false));
    }

    public Integer getChapterNumber(int position){
        // With count 10 in ascending order, position 0 maps to 1 and position 9 to 10; in
        // descending order, position 0 maps to 10 and position 9 to 1.
        return isAscending()?(1+position):(this.getItemCount()-position);
    }

    public ChapterObjData getChapterData(Integer chapterNumber){
        // Without a provider this returns null, so bindItem and the click listeners receive a null
        // chapter.
        return dataProvider==null?null:dataProvider.getChapter(chapterNumber);
    }

    public void bindChapter(ChapterNumberViewHolder holder,int position, Integer chapterNumber,ChapterObjData chapter) {
        holder.bind(position,chapterNumber,chapter,this.getItemCount());
        // Background and text color are set in both branches, so reused cells do not keep a stale
        // selection look.
        if(isSelected(chapterNumber)){
            holder.numberView.setBackgroundResource(R.drawable.comic_item_chapter_selected);
            holder.numberView.setTextColor(selectedColor);
        }else{
            holder.numberView.setBackgroundResource(R.drawable.comic_item_chapter_unselected);
            holder.numberView.setTextColor(unselectedColor);
        }

    }

    private boolean isSelected(int chapterNumber){
        // With no provider, no chapter counts as selected.
        return dataProvider ==null?false: dataProvider.isSelected(chapterNumber);
    }

    public void setDataProvider(ChapterDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public void setOrderListener(OrderChangeListener orderListener) {
        this.orderListener = orderListener;
    }

    @Override
    public Integer getItem(int position) {
        // The item is the chapter number, so click listeners receive that number together with the
        // provider's data for it.
        return getChapterNumber(position);
    }

    @Override
    public ChapterObjData extractData(Integer object) {
        return getChapterData(object);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Integer chapterNumber, ChapterObjData chapter) {
        bindChapter((ChapterNumberViewHolder) holder,position,chapterNumber,chapter);
    }
}
