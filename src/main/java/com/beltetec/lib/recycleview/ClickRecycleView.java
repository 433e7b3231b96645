/*
 * Reports a tap on the whole list to one View.OnClickListener by comparing the positions of the
 * down and up touch events itself, instead of relying on the view's normal click handling.
 * setOnClickListener only stores the listener, and onTouchEvent does the detection.
 */
package com.beltetec.lib.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// 自定义了OnClickListener监听, 在 onTouchEvent 中自行判断点击
public class ClickRecycleView extends RecyclerView {
    public ClickRecycleView( Context context ) {
        super( context );
    }

    public ClickRecycleView( Context context , @Nullable AttributeSet attrs ) {
        super( context , attrs );
    }

    public ClickRecycleView( Context context , @Nullable AttributeSet attrs , int defStyle ) {
        super( context , attrs , defStyle );
    }

    private float downX = 0;
    private float downY = 0;
    // 按下与抬起的位置相差小于 20 时视为点击
    @Override
    public boolean onTouchEvent( MotionEvent e ) {
        if( clickListener == null ){
            return super.onTouchEvent( e );
        }
        switch ( e.getAction() ){
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                float motionX = e.getX();
                float motionY = e.getY();

                // The larger of the two axis distances must be under 20 pixels. For example, down
                // at (100,100) and up at (110,115) gives 15, which counts as a click, and the up
                // event is then consumed instead of reaching the scroll handling.
                if( Math.max( Math.abs( downX - motionX ) ,  Math.abs( downY - motionY )  ) < 20 ){
                    // 表示是点击事件
                    downX = downY = 0;
                    clickListener.onClick( this );
                    return true;
                }
                break;
        }
        return super.onTouchEvent( e );
    }

    private View.OnClickListener clickListener;
    @Override
    public void setOnClickListener( @Nullable View.OnClickListener l ) {
        clickListener = l;
    }

    @Override
    protected void onDetachedFromWindow() {
        // After detaching, taps are no longer reported until setOnClickListener is called again.
        clickListener = null;
        super.onDetachedFromWindow();
    }


}
