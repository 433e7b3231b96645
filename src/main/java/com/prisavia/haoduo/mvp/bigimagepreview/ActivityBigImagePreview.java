/*
 * Shows one picture's original image full screen, with only a back button. The UiPicItemData is
 * read under one key from saved state or the launching intent, and checkParams rejects a missing
 * one. loadData then fetches the original-image file through the image loader and gives it to the
 * HDImageView.
 */
package com.prisavia.haoduo.mvp.bigimagepreview;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.imageload.FileCallback;
import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;

import java.io.File;

import lon.ei.acncb.R;

import com.lornedor.HDImageView;

/**
 * 原图预览
 */
public class ActivityBigImagePreview extends BaseMainActivity {
    private UiPicItemData picData;

    private HDImageView imageView;

    @Override
    protected void preInit() {
        // requestWindowFeature must come before setContentView, so the no-title and fullscreen
        // settings sit in this pre-init step.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void updateTheme() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_big_image_preview;
    }

    @Override
    protected boolean checkParams(Bundle state) {

        if (state != null)
            picData = state.getParcelable("ACTIVITY_IMAGE_PREVIEW");
        else
            picData = getIntent().getParcelableExtra("ACTIVITY_IMAGE_PREVIEW");
        // Returning false reports that no picture came with the state or the intent.
        return picData != null;
    }

    @Override
    protected void saveState(Bundle outState) {
        outState.putParcelable("ACTIVITY_IMAGE_PREVIEW", picData);
    }

    @Override
    protected void initViews() {
        imageView = findViewById(R.id.pv_img);
        imageView.setScaleType(2);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void handleClick(View view, int vid) {
        if (vid == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    protected void loadData() {
        loadImage(picData);
    }

    private void loadImage(UiPicItemData picItemData) {

        final String imageUrl = picItemData.getOrigin_pic();
        // Tags the view with the URL it is waiting for, so the callback below can check the file
        // still belongs to this view.
        imageView.setTag(R.id.image_uri, imageUrl);
        getImageLoader().loadFile(imageUrl, new FileCallback() {
            @Override
            public void onResourceReady(File file) {
                // Drops a file whose URL no longer matches the view's tag, so a late callback
                // cannot overwrite a newer image.
                if (imageView.getTag(R.id.image_uri).equals(imageUrl))
                    imageView.setImageURI(file);
            }

            @Override
            public void onLoadFailed() {
                showMessage("图片加载失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void release() {

    }
}
