/*
 * Supplies ViewPager pages from a private copy of a data list, wrapping each page in a holder that
 * subclasses inflate in createHolder and fill in bindHolder. instantiateItem takes a holder from a
 * weakly held pool or creates one, binds it, attaches its itemView and returns the holder as the
 * page key. destroyItem detaches that view and puts the holder back in the pool, and
 * isViewFromObject matches pages by comparing against the holder's itemView.
 */
package oacg.com.pictureselectorlibrary.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

abstract class BasePagerAdapter<D,T extends BasePagerAdapter.PagerHolder> extends PagerAdapter {


    protected Context context;

    protected List<D> items = new ArrayList<>();

    private OnPagerItemClickListener<D> itemClickListener;

    protected List<WeakReference<T>> recycledHolders = new ArrayList<>();

    /**
     * Copies datas into a fresh list, so later changes to the caller's list do not show in the
     * pager; null gives zero pages.
     */
    public BasePagerAdapter(Context context, List<D> datas){
        this.context = context;
        items = new ArrayList<>();
        if (datas!=null){
            items.addAll(datas);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        T holder = null;
        // The pool holds weak references, so the collector may already have cleared the head
        // entry; a null result falls through to createHolder below.
        if (recycledHolders.size()>0){
            holder = recycledHolders.get(0).get();
            recycledHolders.remove(0);
        }
        if (holder == null){
            holder = createHolder(LayoutInflater.from(context), container);
        }
        bindHolder(holder, items.get(position), position);
        if (itemClickListener!=null){
            // The handler keeps the position given at instantiation and looks the item up again at
            // click time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v,items.get(position),position);
                }
            });
        }
        container.addView(holder.itemView, -1, null);
        return holder;
    }

    protected abstract T createHolder(LayoutInflater layoutInflater, ViewGroup group);
    protected abstract void bindHolder(T holder, D d, int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        T holder = (T) object;
        container.removeView(holder.itemView);
        //回收view和holder
        recycledHolders.add(new WeakReference<T>(holder));
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager destroy and re-instantiate every page after
        // notifyDataSetChanged, so pages are rebound rather than kept.
        return POSITION_NONE;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((T) object).itemView;
    }


    public class PagerHolder{
        View itemView;
        public PagerHolder(View view){
            itemView = view;
        }

    }

    /**
     * Any index outside the list yields null instead of an exception.
     */
    public D getItem(int position) {
        D d = null;
        try {
            d = items.get(position);
        }catch (Exception ex){}
        return d;
    }

    public interface OnPagerItemClickListener<E>{
        void onItemClick(View view, E e, int position);
    }
}
