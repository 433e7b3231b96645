/*
 * Routes clicks from the layout's direct children to one of two listener interfaces, chosen by the
 * child's view id. On attach the layout becomes the click listener of each direct child. A click
 * is first offered to the option listener for the previous and next ids, and only if that leaves
 * it unhandled, to the function listener for the action ids. Both listeners are cleared on detach,
 * so the setters must run again after a reattach.
 */
package com.prisavia.haoduo.function;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import lon.ei.acncb.R;

/**
 * 功能布局
 * 点赞,收藏,取消收藏,下载...
 */
public class FunctionLinearLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Receives the action clicks; while it is null, the function ids are ignored.
     */
    private FunctionListener functionListener; //功能点击事件监听
    private OptionListener optionListener;  //选项点击事件监听

    public FunctionLinearLayout(Context context) {
        super(context);
    }

    public FunctionLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FunctionLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only children present at attach time get this listener, so children added later and
        // views nested deeper send no clicks here.
        attachClickListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the listeners on detach releases whatever holds them. A later reattach
        // registers the child clicks again but leaves both listeners null until the setters are
        // called.
        functionListener = null;
        optionListener = null;
        super.onDetachedFromWindow();
    }

    private void attachClickListeners() {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // The function dispatch runs only when the option dispatch returns false, which happens
        // when no option listener is set or the id is neither ib_last nor ib_next.
        if (!dispatchOptionClick(view, id)) {// 选项的点击
            dispatchFunctionClick(view, id); //功能的点击
        }
    }

    /**
     * 功能的点击事件
     */
    private boolean dispatchFunctionClick(View view, int id) {
        // True only when a listener is set and the id matches a case; the default branch resets
        // the flag so unknown ids stay unhandled.
        boolean handled = false;
        if (functionListener != null) {
            handled = true;
            switch (id) {
                case R.id.ib_share:
                    functionListener.onShare(view);
                    break;
                case R.id.ib_link:
                    functionListener.onPraise(view);
                    break;
                case R.id.ib_down:
                    functionListener.onDownload(view);
                    break;
                case R.id.ib_sub:
                    functionListener.onCollect(view);
                    break;
                case R.id.ib_changeqqhead:
                    functionListener.onSetHeadPic(view);
                    break;
                case R.id.ib_wallpaper:
                    functionListener.onSetWallerPage(view);
                    break;
                case R.id.ib_lockscreen:
                    functionListener.onSetLockScreen(view);
                    break;
                case R.id.ib_report:
                    functionListener.onComment(view);
                    break;
                default:
                    handled = false;
                    break;
            }
        }
        return handled;
    }

    // 选项的点击事件
    private boolean dispatchOptionClick(View v, int id) {
        // Same pattern as the function dispatch: true only for ib_last or ib_next with a listener
        // set.
        boolean handled = false;
        if (optionListener != null) {
            handled = true;
            switch (id) {
                case R.id.ib_last:
                    optionListener.onLast(v);
                    break;
                case R.id.ib_next:
                    optionListener.onNext(v);
                    break;
                default:
                    handled = false;
                    break;
            }
        }
        return handled;
    }

    public void setOnFunctionListener(FunctionListener listener) {
        functionListener = listener;
    }

    public void setOnOptionListener(OptionListener listener) {
        optionListener = listener;
    }

    public interface FunctionListener {
        void onSetHeadPic(View v);    //设置头像

        void onSetWallerPage(View v);  // 设为壁纸

        void onSetLockScreen(View v);  //设置锁屏

        void onShare(View v);  // 分享

        void onPraise(View v);  // 点赞

        void onDownload(View v);   //下载

        void onCollect(View v);   //收藏或者取消收藏

        void onComment(View v);  //评论

    }

    public interface OptionListener {
        void onLast(View v);  //上一项

        void onNext(View v); // 下一项
    }
}
