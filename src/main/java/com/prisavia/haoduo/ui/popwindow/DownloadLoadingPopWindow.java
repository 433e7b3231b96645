/*
 * A popup with a transparent background built from hd_pop_download. Each showAtLocation call
 * schedules the popup's own dismissal SHOW_TIME milliseconds later on the main thread.
 */
package com.prisavia.haoduo.ui.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import lon.ei.acncb.R;

/**
 * 图片保存后的提示，显示 1.5 秒后自动关闭
 */
public class DownloadLoadingPopWindow extends PopupWindow {

    private static final long SHOW_TIME = 1500;

    private Activity activity;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
     * shows the popup.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public DownloadLoadingPopWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.hd_pop_download, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Each call posts its own delayed task through the shared handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked because by the time 1500 ms have passed, the popup may already be closed
                // by an outside touch or the activity may be finishing.
                if (isShowing() && !activity.isFinishing()) {
                    dismiss();
                }
            }
        }, SHOW_TIME);
    }
}
