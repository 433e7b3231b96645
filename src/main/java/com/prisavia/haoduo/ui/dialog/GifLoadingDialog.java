/*
 * Shows a GIF loading animation that closes itself about one second after it resumes. onCreateView
 * takes the GifDrawable from the layout's image view and resets it. onResume starts playback and
 * posts message 1 with a 1000 ms delay, and the handler dismisses the dialog when that message
 * arrives. onDestroy stops the GIF and removes any pending message 1, so the handler cannot
 * dismiss a destroyed fragment.
 */
package com.prisavia.haoduo.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lon.ei.acncb.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Gif Loading
 */
public class GifLoadingDialog extends BaseDialog {
    /**
     * 显示弹窗
     */
    public static GifLoadingDialog show(FragmentActivity fragmentActivity, int loopCount) {
        // 弹窗
        GifLoadingDialog dialog = newInstance(loopCount);

        dialog.show(fragmentActivity.getSupportFragmentManager(), "GifLoadingDialogFragment");

        return dialog;
    }

    /**
     * 获取此弹窗的实例
     */
    private static GifLoadingDialog newInstance(int loopCount) {
        // 弹窗对象
        return new GifLoadingDialog();
    }

    private final int loopCount = 1;
    // gif 图片
    private GifImageView gifView;
    private GifDrawable gifDrawable;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that builds the
     * dialog; only message 1 does anything.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
                dismiss();
            }
        }
    }; // 显示1秒后自动关闭弹窗

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        gifView = view.findViewById(R.id.iv_loading);
        // The cast requires iv_loading in new_dialog_gif_loading to hold a GifDrawable; any other
        // drawable throws ClassCastException.
        gifDrawable = (GifDrawable) gifView.getDrawable();
        // 重置数据
        resetGif();

        return view;
    }

    // 开始播放动画
    @Override
    public void onResume() {
        super.onResume();
        startAnimation();

        // A message posted on an earlier resume is not removed here, so whichever pending message
        // is due first closes the dialog.
        handler.sendEmptyMessageDelayed(1, 1*1000);
    }

    @Override
    public void onDestroy() {
        resetGif();
        handler.removeMessages(1);
        super.onDestroy();
    }

    /**
     * 停止播放并重置
     */
    private void resetGif() {
        gifDrawable.stop();
        // While stopped, the drawable is set to 4 loops and moved to frame 5, so the next start
        // plays from that frame.
        gifDrawable.setLoopCount(4);
        gifDrawable.seekToFrame(5);
    }

    /**
     * 开始播放动画
     */
    private void startAnimation() {
        // The isPlaying check keeps a running animation from being started again on a repeated
        // resume.
        if (!gifDrawable.isPlaying()) {
            gifDrawable.start();
        }
    }

    /**
     * 布局列表
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.new_dialog_gif_loading;
    }
}
