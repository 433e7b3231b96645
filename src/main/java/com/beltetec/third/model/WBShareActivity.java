/*
 * Opens only to send the share: it creates a WeiboShare bound to itself and shares. A
 * ShareException is passed, with its code and message, to the share callback held by ShareManager.
 * The activity closes in either case.
 */
package com.beltetec.third.model;

import android.app.Activity;
import android.os.Bundle;

import com.beltetec.third.ShareManager;
import com.beltetec.third.callback.ShareException;
import com.beltetec.third.share.WeiboShare;

/**
 * 微博分享页：ShareManager 分享到微博时打开，发出 ShareManager 中的分享数据后关闭，
 * 出错时交给分享回调
 */
public class WBShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            WeiboShare.create(this).share(this);
        } catch (ShareException e) {
            // Reads the callback from the ShareManager singleton, so a share must have set it up
            // before this screen opens.
            ShareManager.getInstance().getShareCallback().onError(e.getCode(), e.getMessage());
        }
        // Placed after the try/catch, so the activity closes whether sharing succeeded or threw.
        finish();
    }
}
