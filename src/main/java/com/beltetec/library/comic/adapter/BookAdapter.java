/*
 * Shows a list of comic books through the RecyclerListeners base class. createItemViewHolder
 * inflates comic_item_book into a BookViewHolder, and bindItem casts each holder to that type. The
 * holder then fills the cover, update marker, name, reading progress and chapter status from a
 * ComicObjData. Covers are loaded through the ImageLoader passed to the constructor.
 */
package com.beltetec.library.comic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.image.ImageLoader;

import comic.qingman.request.data.uidata.ComicObjData;

public class BookAdapter extends RecyclerListeners<ComicObjData,RecyclerView.ViewHolder> {
    class BookViewHolder extends RecyclerView.ViewHolder{
        ImageView coverView;
        ImageView statusIconView;
        TextView nameView,readHistoryView,statusView;

        public BookViewHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.riv_book);
            statusIconView = view.findViewById(R.id.iv_status);
            nameView = view.findViewById(R.id.tv_name);
            readHistoryView = view.findViewById(R.id.tv_read_history);
            statusView = view.findViewById(R.id.tv_book_status);
        }

        public void bind(int position,ComicObjData book) {
            // A null book leaves every view showing whatever it was last bound to.
            if(book==null)return;
            imageLoader.loadDefaultCover(book.getResource(),coverView);
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // when the marker comes and goes.
            statusIconView.setVisibility(book.getHasUpdate()==ComicObjData.UPDATE?View.VISIBLE:View.INVISIBLE);
            nameView.setText(book.getName());
            Integer readHistory = book.getLastReadChapterSeq();
            // A sequence above 0, for example 12, shows 阅读到第12章 ("read up to chapter 12"); 0 or
            // less shows 尚未开始阅读 ("not started yet").
            String historyStr = readHistory>0?"阅读到第"+readHistory+"章":"尚未开始阅读";
            readHistoryView.setText(historyStr);

            // With 30 chapters, a finished book shows 全30 ("all 30") and an ongoing one shows
            // 更新至30 ("updated to 30").
            String statusStr = book.getFinished()?("全"+book.getNumberOfChapter()):("更新至"+book.getNumberOfChapter());
            statusView.setText(statusStr);
        }
    }

    private ImageLoader imageLoader;

    public BookAdapter(Context context,ImageLoader imageLoader) {
        super(context);
        this.imageLoader = imageLoader;
    }


    public BookViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new BookViewHolder(inflater.inflate(R.layout.comic_item_book,parent,false));
    }


    public void bindBook(BookViewHolder holder, int position, ComicObjData book) {
        holder.bind(position,book);
    }

    public RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createViewHolder(inflater,parent,viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, ComicObjData cbBannerData) {
        // The cast relies on every holder having been made by createItemViewHolder.
        bindBook((BookViewHolder) holder,position,cbBannerData);
    }
}
