/*
 * ViewPager whose touch dispatch and intercept catch any exception thrown by the superclass and
 * report the event as not handled.
 */
package oacg.com.pictureselectorlibrary.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MotionViewPager extends ViewPager
{

    public MotionViewPager(Context context)
    {
        super(context);
    }

    public MotionViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * A failing event returns false instead of crashing the app, so only that gesture is lost.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        boolean res = false;
        try{
            res = super.dispatchTouchEvent(ev);
        }catch (Exception e){
            res = false;
        }
        return res;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean res = false;
        try{
            res = super.onInterceptTouchEvent(ev);
        }catch (Exception e){
            res = false;
        }
        return res;
    }
}
