/*
 * Calls a LoadingListener with onTop or onBottom when a vertical scroll comes to rest at either
 * edge of the content. A private scroll listener is added on attach and removed on detach. On each
 * idle state with at least one child, it asks isAtTop and isAtBottom, which compare the vertical
 * offset, extent and range. Only one callback fires per stop.
 */
package com.beltetec.lib.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

// 该修改recyclerView 是为了 方便在 recycleView 滑动到上下边界的时候进行一些动作
public class LoadRecycleView extends RecyclerView {


    public LoadRecycleView( Context context ) {
        super( context );
    }

    public LoadRecycleView( Context context , @Nullable AttributeSet attrs ) {
        super( context , attrs );
    }

    public LoadRecycleView( Context context , @Nullable AttributeSet attrs , int defStyle ) {
        super( context , attrs , defStyle );
    }

    // 滑动监听
    private RecyclerView.OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged( RecyclerView recyclerView , int newState ) {
            if( loadingListener != null ){
                if ( (newState == RecyclerView.SCROLL_STATE_IDLE) && (recyclerView.getChildCount() > 0) ) {
                    // Top is tested first, so when all content fits (range equals extent) the stop
                    // is reported as onTop, never onBottom.
                    if( isAtTop( recyclerView ) ){
                        //滚动到了顶部,  停止滑动
                        loadingListener.onTop( recyclerView );
                    }else if( isAtBottom( recyclerView ) ){
                        //滚动到了底部,  停止滑动
                        loadingListener.onBottom( recyclerView );
                    }
                }

            }

        }

        @Override
        public void onScrolled( RecyclerView recyclerView , int dx , int dy ) {

        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and removing in onDetachedFromWindow keeps the listener on the view
        // only while it is attached.
        addOnScrollListener( scrollListener );
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOnScrollListener( scrollListener );
    }

    private boolean isAtTop(RecyclerView recyclerView) {
        final int scrollOffset = recyclerView.computeVerticalScrollOffset();
        final int scrollExtent = recyclerView.computeVerticalScrollExtent();
        final int scrollRange = recyclerView.computeVerticalScrollRange();
        boolean topPosAbsolute = ((scrollRange - scrollExtent) == 0);
        return topPosAbsolute || (scrollOffset == 0);
    }

    private boolean isAtBottom(RecyclerView recyclerView) {
        final int scrollOffset = recyclerView.computeVerticalScrollOffset();
        final int scrollExtent = recyclerView.computeVerticalScrollExtent();
        final int scrollRange = recyclerView.computeVerticalScrollRange();
        // The bottom holds once the visible window reaches the end. For example, range 1000,
        // extent 400 and offset 600 give 1000 >= 1000.
        return (scrollExtent + scrollOffset) >= scrollRange;
    }



    public interface LoadingListener{
        void onBottom( RecyclerView view);
        void onTop( RecyclerView view);
    }
    private LoadingListener loadingListener;

    public void setLoadingListener( LoadingListener listener ){
        // May be null; the scroll listener checks it on each state change, so no callback fires
        // then.
        this.loadingListener = listener;
    }
}
