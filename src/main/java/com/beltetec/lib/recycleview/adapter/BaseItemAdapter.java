/*
 * A RecyclerView adapter whose size is a plain count rather than a stored list. Subclasses turn a
 * position into a source object with getItem, derive an info object from it with getInfo, and draw
 * both in bindItem. onBindViewHolder runs that chain, then attaches one ItemListener holding the
 * position. When a click arrives, the listener repeats getItem and getInfo so the callbacks get
 * the same kind of pair.
 */
package com.beltetec.lib.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

// 只是一个适配器类, 核心是简化了 listener 行为, 通过一个内部类记录 position 实现监听

// C 表示CountSource: 每个ViewHolder所对应的数据源
// I 表示 ItemInfo: 根据数据源得到的信息对象, 每次绑定或回调时一并传入
//      这样省得写一个方法, 来根据 position 获取与之对应的 数据对象 以进行操作
public abstract class BaseItemAdapter< C , I , V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter< V > {

	private LayoutInflater inflater;
	
	private int count = 0;

	public BaseItemAdapter( Context context , int count ){
		inflater = LayoutInflater.from( context );
        this.count = count;
    }
	
	public int getCount(){
		// A negative count passed to the constructor is stored as is, so it is clamped to 0 here,
		// and getItemCount reports the clamped value.
		return count < 0 ? 0 : count;
	}
	
	public void setCount( int count , boolean isRefresh ){
	    // The count is clamped before the comparison. For example, with a stored 0, setCount(-5,
	    // true) becomes 0, so it neither changes anything nor refreshes.
	    count = count < 0 ? 0 : count;
	    if( this.count != count ){
            this.count = count;
            if( isRefresh ){
                notifyDataSetChanged();
            }
        }
    }
// ---------------------------------------------------------------------------------------------------
	/**
	 * RecycleView.Adapter 抽象方法
	 */
	public  V onCreateViewHolder( ViewGroup parent , int viewType ) {
        return createViewHolder( inflater , parent , viewType);
    }

    public  void onBindViewHolder( V holder , int position ) {
        C countSource = getItem( position );
        I itemInfo = getInfo( countSource );
        bindItem( holder , position , countSource , itemInfo );
        // Listeners are attached only when at least one is set; one ItemListener object serves
        // both click and long click for this position.
        if( clickListener != null || longClickListener != null ){
            ItemListener listener = new ItemListener( position );
            if( clickListener != null ){
                holder.itemView.setOnClickListener( listener );
            }
            if( longClickListener != null ){
                holder.itemView.setOnLongClickListener( listener );
            }
        }

    }
	


    @Override
    public int getItemCount() {
        return getCount();
    }

	// 创建 viewHolder
    public abstract V createViewHolder( LayoutInflater inflater, ViewGroup parent, int viewType );
	// 绑定 viewHolder 数据
	public abstract void bindItem( V holder , int position , C countSource , I itemInfo );
	// 根据 position 获取 C 类型的 数据源
	public abstract C getItem( int position );
	// 根据 数据源 获取 Info 类型的 数据源
	public abstract I getInfo( C c );

// ====================================================================================================
	/**
	 * item 监听器
	 */
	private OnItemClickListener< C , I > clickListener;
	private OnItemLongClickListener< C , I > longClickListener;
    public void setOnItemClickListener( OnItemClickListener< C , I > listener ){
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener( OnItemLongClickListener< C , I > listener ){
        this.longClickListener = listener;
    }

    // --------------------- item 的 点击事件的监听 --------------
    public interface OnItemClickListener< C, I > {
        void onItemClick( View view , int position , C countSource , I itemInfo );
    }
    public interface OnItemLongClickListener< C, I > {
        boolean onItemLongClick( View view , int position , C countSource , I itemInfo );
    }

    /**
     * This is an inner (non-static) class, so it reads the adapter's current listeners at click
     * time. A listener cleared after binding turns the click into a no-op and the long click into
     * a false return, which lets the view handle it.
     */
    class ItemListener implements View.OnClickListener , View.OnLongClickListener{
        private int position = 0;
        public ItemListener( int position ){
            this.position = position;
        }
        @Override
        public void onClick( View v ) {
            if( clickListener != null ){
                // The item is looked up again here, so the callback sees what getItem returns for
                // this position now, not what was bound.
                C countSource = getItem( position );
                clickListener.onItemClick( v , position , countSource , getInfo( countSource ) );
            }
        }

        @Override
        public boolean onLongClick( View v ) {
            if( longClickListener != null ){
                C countSource = getItem( position );
                return longClickListener.onItemLongClick( v , position , countSource , getInfo( countSource ) );
            }
            return false;
        }
    }
}
