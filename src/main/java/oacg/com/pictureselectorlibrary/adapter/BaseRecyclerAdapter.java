/*
 * Base for RecyclerView adapters that keep their own copy of a data list and leave layout and
 * binding to subclasses through createItemHolder and bindItem. Items are read through getItem,
 * which maps a position either straight or in reverse depending on the ascending flag.
 * bindViewHolder adds an optional click and long-click listener to each row. setData replaces the
 * contents in place and reports to an OnDataChangedListener.
 */
package oacg.com.pictureselectorlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/*
 *  RecyclerView 适配器基类
 */

public abstract class BaseRecyclerAdapter<T, V extends BaseRecyclerAdapter.BaseViewHolder> extends RecyclerView.Adapter {

    protected ArrayList<T> data;

    /**
     * Chooses how adapter positions map to list indices in getItem; it starts true.
     */
    private boolean ascending = true;

    protected LayoutInflater inflater;

    protected Context context;

    private OnRecyclerItemClickListener<T> itemClickListener;

    private OnDataChangedListener dataChangedListener;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = new ArrayList<>();
        if (data != null) {
            this.data.addAll(data);
        }
    }

    /**
     * A null list is ignored and the current contents stay. Otherwise the same backing list is
     * cleared and refilled, so anyone holding the list from getData sees the change. With notify
     * false the view is not refreshed, but the change listener is still told.
     */
    public void setData(List<T> data, boolean notify) {
        if (data == null) {
            return;
        }
        this.data.clear();
        this.data.addAll(data);
        if (notify) {
            notifyDataSetChanged();
        }

        if (dataChangedListener!=null) {
            dataChangedListener.onDataChanged(ascending);
        }

    }

    public ArrayList<T> getData() {
        return data;
    }

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public V newViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(inflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        V viewHolder = (V) holder;
        bindViewHolder(viewHolder, position);
    }

    /**
     * The listeners capture the item and position at bind time, so a click reports what was bound,
     * even if the data has changed since without a rebind.
     */
    public void bindViewHolder(V holder, final int position) {
        final T t = getItem(position);
        bindItem(holder,position, t);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, t, position);

                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return itemClickListener.onItemLongClick(v, t, position);
                }
            });
        }
    }


    public abstract V createItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        int count = 0;
        if (data != null) {
            count = data.size();
        }
        return count;
    }

    /**
     * With ascending false, position p reads index count-p-1: with 5 items, position 0 gives index
     * 4 and position 4 gives index 0. Out-of-range positions print the exception and return null.
     */
    public T getItem(int position) {
        T t = null;
        try {
            if (ascending) {
                t = data.get(position);
            }else {
                int count = getItemCount();
                t = data.get(count-position-1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return t;
    }

    public abstract void bindItem(V holder,int position, T t);

    public void setOnItemClickListener(OnRecyclerItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnRecyclerItemClickListener<E> {
        void onItemClick(View view, E e, int position);
        boolean onItemLongClick(View view, E e, int position);
    }


    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);

        }


    }

    public interface OnDataChangedListener{
        void onDataChanged(boolean ascending);
    }

}
