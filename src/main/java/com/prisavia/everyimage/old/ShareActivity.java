/*
 * Lets the user share a picture to QQ, QQ Zone or WeChat. onCreate reads the picid extra and asks
 * PicRequests for the picture's share data, taking the result on the main thread; a failure shows
 * a toast and closes the screen. Each share button calls share. share refuses with a toast until
 * that data has arrived. Otherwise it builds a ShareData and hands it to ShareManager with a
 * callback that reports the outcome by toast and closes the screen on success. Activity results
 * are forwarded to ShareManager, and the request is disposed in onDestroy.
 */
package com.prisavia.everyimage.old;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.beltetec.third.ShareManager;
import com.beltetec.third.callback.ShareCallback;
import com.beltetec.third.data.ShareData;
import com.beltetec.third.share.QqShare;
import com.beltetec.third.share.QzoneShare;
import com.beltetec.third.share.ShareAction;
import com.beltetec.third.share.WeChatShare;
import com.prisavia.haoduo.api.request.PicRequests;
import com.prisavia.haoduo.data.cbentity.CbShareData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import lon.ei.acncb.R;

/**
 * 分享一张图片：先取图片的分享信息（picshare），再分享到 QQ、QQ 空间或微信
 * extras：picid 图片id，type 分享的种类（"1" 图片）
 */
public class ShareActivity extends FragmentActivity implements View.OnClickListener {

    /** 图文分享的类型 */
    private static final int TYPE_NEWS = 3;

    /**
     * Null until the share-data request succeeds; share checks it to know whether the data has
     * arrived.
     */
    private CbShareData shareData;
    /**
     * Kept so onDestroy can dispose the request and stop its callbacks from reaching a destroyed
     * activity.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_activity_share);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        String picId = getIntent().getStringExtra("picid");
        // The picture id goes to the request as read from the intent extra.
        disposable = PicRequests.getPicShareData(picId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CbShareData>() {
                    @Override
                    public void accept(CbShareData data) {
                        // Stores the data only; nothing is shared until the user taps a button.
                        shareData = data;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Toast.makeText(ShareActivity.this, "获取分享信息失败", Toast.LENGTH_SHORT).show();
                        // Without share data the screen cannot do its job, so it closes after the
                        // toast.
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel just closes the screen; the share-data request is disposed in onDestroy.
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_share_qq) {
            share(QqShare.create(this));
        } else if (id == R.id.tv_share_qzone) {
            share(QzoneShare.createQzone(this));
        } else if (id == R.id.tv_share_wechat) {
            share(WeChatShare.create(this));
        }
    }

    private void share(ShareAction action) {
        // A tap before the data arrives shows a toast and does nothing, so the user can tap again
        // later.
        if (shareData == null) {
            Toast.makeText(this, "正在获取分享信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // Builds a type-3 share from the server's title, content and link URL.
        ShareData data = new ShareData(TYPE_NEWS, shareData.getTitle(), shareData.getContent(), shareData.getShare_url());
        // The picture URL is used both as the image path and as the first link added to the
        // share's links.
        data.setImagePath(shareData.getPic_url());
        data.getLinks().add(shareData.getPic_url());
        ShareManager.getInstance().share(action, this, data, new ShareCallback() {
            @Override
            public void onCancel() {
                Toast.makeText(ShareActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String message) {
                // Shows the message passed with the error as a toast; the code is not shown.
                Toast.makeText(ShareActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                // Only a successful share closes the screen; after a cancel or an error the user
                // stays and can pick again.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to ShareManager, which needs it for results of shares
        // started from this screen.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            // Null-checked for the case where onCreate did not reach the subscribe call.
            disposable.dispose();
        }
        super.onDestroy();
    }
}
