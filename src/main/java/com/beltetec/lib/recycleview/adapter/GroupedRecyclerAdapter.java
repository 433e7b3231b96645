/*
 * Shows groups, each followed by its children, in one RecyclerView. Data is kept twice: groups
 * gives the order of group keys and children maps each key to its child list, while the inherited
 * items list holds the flat GroupItem rows the adapter displays. addGroup changes the first two
 * and rebuildItems regenerates items from them, so the screen only changes after rebuildItems plus
 * a notify call by the caller. The row type decides the view holder, the span size and which click
 * callback runs.
 */
package com.beltetec.lib.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GroupedRecyclerAdapter< TD , CD > extends RecyclerListeners<GroupedRecyclerAdapter.GroupItem< TD , CD > , RecyclerView.ViewHolder > {

    private Map<TD , List<CD>> children =  new HashMap<>();
    private ArrayList<TD> groups =  new ArrayList<>();


    public GroupedRecyclerAdapter( Context context ){
        super( context );
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch ( viewType ){
            case GroupItem.TYPE_GROUP:
                viewHolder =  createGroupViewHolder( inflater , parent , viewType );
                break;
            case GroupItem.TYPE_CHILD:
            // Any view type other than TYPE_GROUP, including the default returned for a missing
            // item, gets a child holder.
            default:
                viewHolder =  createChildViewHolder( inflater , parent , viewType );
                break;
        }
        return viewHolder;
    }

    public abstract GroupViewHolder createGroupViewHolder( LayoutInflater inflater, ViewGroup parent, int viewType );

    public abstract ChildViewHolder createChildViewHolder( LayoutInflater inflater , ViewGroup parent , int viewType );

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, GroupItem<TD, CD> item) {
        TD td = null;
        CD cd = null;
        if( item != null ){
            td = item.getGroup();
            cd = item.getChild();
        }
        // Dispatch goes by holder class, not by the item's type, so createGroupViewHolder and
        // createChildViewHolder must return instances of GroupViewHolder and ChildViewHolder. Any
        // other holder is left unbound.
        if( holder instanceof GroupViewHolder ){
            bindGroup( ( GroupViewHolder ) holder , position , td );
        }else if( holder instanceof ChildViewHolder ){
            bindChild( ( ChildViewHolder ) holder , position , td , cd );
        }
    }

    public abstract void bindGroup( GroupViewHolder holder , int position , TD data );

    public abstract void bindChild( ChildViewHolder holder , int position , TD group , CD child );

    // grid 类型下组标题占满一行
    @Override
    public void onAttachedToRecyclerView( RecyclerView recyclerView ) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // A grid layout manager must already be set on the view when the adapter is attached, or
        // no lookup is installed.
        if (manager != null && manager instanceof GridLayoutManager ) {
            // The span count is captured when the adapter is attached. With 3 spans, a group row
            // takes all 3 and each child takes 1, so up to three children share a line under each
            // header.
            final int spanCount = ( ( GridLayoutManager) manager).getSpanCount();
            ( ( GridLayoutManager ) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize( int position ) {
                    int  viewType = getItemViewType( position );
                    switch ( viewType ){
                        case GroupItem.TYPE_GROUP:
                            return spanCount;
                        case GroupItem.TYPE_CHILD:
                        default:
                            return 1;
                    }
                }
            });
        }
    }



// =======================================================================================================
    /**
     * 添加一个组, 以及该组下面需要显示的子 item
     * @param group 组数据, 需要显示的父item
     * @param children 需要显示的子 item
     * @param ignoreEmpty 是否忽略空的group
     * @param notify 是否重建列表项
     */
    public void addGroup( TD group , List< CD > children , boolean ignoreEmpty, boolean notify ){
        if( group == null ){
            return;
        }
        // With ignoreEmpty, a null or empty child list skips the group entirely, so it never gets
        // a header row.
        if( ignoreEmpty && ( children == null || children.isEmpty() ) ){
            return;
        }
        // Adding an existing group keeps its first position and appends the new children to its
        // list, so children can accumulate across calls.
        if( !groups.contains( group ) ){
            groups.add( group );
        }

        List<CD> inGroup= this.children.get( group ) ;
        // Every group in groups gets a list here, even an empty one; rebuildItems relies on that
        // to iterate children.get(group).
        if( inGroup == null ){
            inGroup = new ArrayList<>();
            this.children.put( group ,inGroup  );
        }
        if( children != null ){
            inGroup.addAll( children );
        }

        if( notify ){
            rebuildItems();
        }



    }

    /**
     * 根据分组数据重建列表项 (不会通知刷新)
     */
    public void rebuildItems(){
        items.clear();
        // For group A with children a1 and a2, and group B with none, the rows become A header,
        // a1, a2, B header: four rows, each child carrying its group.
        for( TD group : groups ){
            items.add( new GroupItem<>( GroupItem.TYPE_GROUP , group , null ) );
            for( CD child : children.get( group ) ){
                items.add( new GroupItem<>( GroupItem.TYPE_CHILD , group , child ) );
            }
        }
    }

    @Override
    public void clearData() {
        // The inherited items are emptied as well, so no rebuild is needed to keep rows and groups
        // consistent; no notify is sent.
        super.clearData();
        groups.clear();
        children.clear();
    }

    @Override
    public int getItemViewType(int position) {
        GroupItem< TD, CD > item = getItem( position );
        // A null item, as returned for an out-of-range position, is treated as a child row.
        return item == null ? GroupItem.TYPE_CHILD : item.getType();
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder{

        public GroupViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ChildViewHolder extends RecyclerView.ViewHolder{

        public ChildViewHolder(View itemView) {
            super(itemView);
        }
    }

// =====================================  可选择过滤项 =============================================
    public interface GroupFilter<T , D >{
    }

// =====================================  列表项 =============================================
    public static class GroupItem< TD , CD >{
        public static final int TYPE_GROUP = 2;
        public static final int TYPE_CHILD = 3;

        private int type ; // TYPE_GROUP 或者 TYPE_CHILD
        private TD group;   //组信息
        private CD child;   //子项信息

        public GroupItem( int type , TD group , CD child){
            this.type = type;
            this.group = group;
            this.child = child;
        }

        public int getType() {
            return type;
        }

        public TD getGroup() {
            return group;
        }

        public CD getChild() {
            return child;
        }
    }

    public interface GroupClickListener<T, D >{
        // 组 点击事件
        void onGroupClick( View v, int position, T group );
        // 组 项目点击事件
        void onChildClick( View v,  int position,  T group , D child );
    }

    private GroupFilter< TD , CD > groupFilter;
    private GroupClickListener<TD, CD> groupClickListener;

    /**
     * 已由 setGroupClickListener 取代, 调用无效
     */
    @Deprecated
    @Override
    public void setItemClickListener(ItemClickListener<GroupItem<TD, CD>> itemClickListener) {
    }
    @Deprecated
    @Override
    public void setItemLongClickListener(ItemLongClickListener<GroupItem<TD, CD>> itemLongClickListener) {
    }

    /**
     * Installs one inherited item click listener that routes each row by its type to onGroupClick
     * or onChildClick; passing null removes it. The routing re-reads groupClickListener at click
     * time, so releaseListeners also silences rows that are already bound. Long clicks are not
     * routed.
     */
    public void setGroupClickListener( GroupClickListener< TD , CD > listener  ){
        this.groupClickListener = listener;
        if( groupClickListener != null ){
            super.setItemClickListener(new ItemClickListener<GroupItem<TD, CD>>() {
                @Override
                public void onItemClick(View view, GroupItem<TD, CD> item, int position) {
                    if( item != null && groupClickListener != null ){
                        if( item.getType() == GroupItem.TYPE_CHILD ){
                            groupClickListener.onChildClick( view , position ,  item.getGroup() , item.getChild() );
                        }else if( item.getType() == GroupItem.TYPE_GROUP  ){
                            groupClickListener.onGroupClick( view , position ,  item.getGroup() );
                        }
                    }

                }
            });
        }else {
            // Calls the parent's setter directly, since this class's own setItemClickListener
            // ignores its argument.
            super.setItemClickListener( (ItemClickListener<GroupItem<TD, CD>>) null );
        }
    }

    @Override
    public void releaseListeners(){
        groupFilter = null;
        groupClickListener = null;
        super.releaseListeners();
    }

}
