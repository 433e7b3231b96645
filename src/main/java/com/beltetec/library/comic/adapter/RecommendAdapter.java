/*
 * Pages a list of recommended comics for a list pager, with each page showing a row of up to three
 * comics. setComics splits the flat list into groups of three and hands them to setData, so every
 * page item is a List of comics. bindView casts each page back, and RecommendHolder fills one
 * column per child view of the inflated row. A click on a column maps the child's index to that
 * page's comic and goes to the ItemClickListener.
 */
package com.beltetec.library.comic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.library.comic.R;
import com.beltetec.library.comic.image.ImageLoader;
import com.beltetec.library.viewpager.fragment.ListPagerAdapter;

import comic.qingman.request.data.uidata.ComicObjData;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends ListPagerAdapter {

    private ItemClickListener itemClickListener2;

    @Override
    public void bindView(ViewHolder viewHolder, Object item, int position) {
        bindHolder((RecommendHolder) viewHolder,(List<ComicObjData>) item,position);
    }

    @Override
    public ViewHolder createView(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater,parent);
    }

    private ImageLoader imageLoader;

    public RecommendAdapter(Context context, ImageLoader imageLoader) {
        super(context, null);
        this.imageLoader = imageLoader;
    }

    @Override
    public void setData(List comics, boolean notifyDataChange) {
        super.setData(comics,notifyDataChange);
    }

    /**
     * 每3个漫画分为一页
     */
    public void setComics(List<ComicObjData> comics, boolean notifyDataChange) {
        // Null or empty input is ignored, which leaves the previously set pages in place.
        if (comics != null && !comics.isEmpty()) {
            List<List<ComicObjData>> items = new ArrayList<>();
            List<ComicObjData> curComics = null;
            int size = comics.size();
            for (int i = 0; i < size; i++) {
                // Each index that is a multiple of 3 closes the current group and opens a new one;
                // seven comics produce [0,1,2], [3,4,5] and [6].
                if (i % 3 == 0) {
                    if(curComics!=null){
                        items.add(curComics);
                    }
                    curComics = new ArrayList<>();
                }
                if (curComics != null) {
                    curComics.add(comics.get(i));
                }
                // The last element flushes the open group, which keeps a short final group.
                if (i == size - 1) {
                    items.add(curComics);
                }
            }
            setData(items, notifyDataChange);
        }
    }

    public RecommendHolder createHolder(LayoutInflater inflater, ViewGroup parent){
        // Inflated with no parent, so the root's layout parameters from XML are not applied here.
        return new RecommendHolder(inflater.inflate(R.layout.comic_item_recommend, null));
    }

    public void bindHolder(RecommendHolder holder, List<ComicObjData> item, int position){
        holder.bindComics(position, item);
    }

    class RecommendHolder extends ViewHolder implements View.OnClickListener {

        private int columnCount = 0;
        private List<ComicObjData> comics;

        public RecommendHolder(View itemView) {
            super(itemView);
            if (itemView instanceof ViewGroup) {
                // The column count is the number of direct children in the row layout, and each
                // child becomes a click target.
                columnCount = ((ViewGroup) itemView).getChildCount();
                for (int i = 0; i < columnCount; i++) {
                    ((ViewGroup) itemView).getChildAt(i).setOnClickListener(this);
                }
            }
        }

        public void bindComics(int position,List<ComicObjData> comics) {

            this.comics = comics;
            // A null page, or a root that is not a ViewGroup, makes the whole row invisible while
            // it keeps its space.
            if (this.comics == null || !(view instanceof ViewGroup)) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
                int comicsCount = this.comics.size();
                for (int i = 0; i < columnCount; i++) {
                    View childView = ((ViewGroup) view).getChildAt(i);
                    // Columns beyond the page's comic count are made invisible; the last page of
                    // seven comics shows one column and hides the other two.
                    if (i < comicsCount) {
                        childView.setVisibility(View.VISIBLE);
                        ImageView imageView = childView.findViewById(R.id.iv_guess);
                        TextView textView = childView.findViewById(R.id.tv_guess);
                        ComicObjData comic = this.comics.get(i);

                        imageLoader.loadDefaultCover(comic.getResource(), imageView);

                        textView.setText(comic.getName());
                    } else {
                        childView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (comics != null && itemClickListener2 != null && view instanceof ViewGroup) {
                // The clicked child's index in the row is the comic's index within this page; the
                // size check skips hidden columns that have no comic.
                int position = ((ViewGroup) view).indexOfChild(v);
                if (position < comics.size()) {
                    itemClickListener2.onItemClick(v, comics.get(position));
                }
            }
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener2 = listener;
    }

    public interface ItemClickListener {

        void onItemClick(View view, ComicObjData item);
    }
}
