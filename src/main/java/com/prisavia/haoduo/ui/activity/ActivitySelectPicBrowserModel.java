/*
 * Lets the user pick how a topic's images will be browsed, shown as two side-by-side sample
 * images. checkParams reads the topic item and list position, setupImageSizes sizes the samples
 * and registers their containers for clicks, and tapping either container stores the choice, opens
 * the image browser with the same topic and position, and closes this screen.
 */
package com.prisavia.haoduo.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.format.PrefSettings;
import com.beltetec.base.utils.base.DensityUtils;
import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import lon.ei.acncb.R;

/**
 * 选择图片浏览模式
 */
public class ActivitySelectPicBrowserModel extends BaseMainActivity {

    private RelativeLayout previewLayout = null;
    private RelativeLayout bigImageLayout = null;
    private ImageView bigImageView = null;
    private ImageView previewImageView = null;

    private UiTopicItemData topicItem;
    private String listPosition;

    /**
    * 重置两张图的大小
    */
    private void setupImageSizes() {
        // Each image gets half of the screen width left after 80 dp; if the screen is 1080 px wide
        // and 80 dp is 240 px, widthDivider is (1080 - 240) / 2 = 420.
        int widthDivider = (getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dpToPx(activity, 80.0F)) / 2;

        previewLayout = findViewById(R.id.relative_preview);
        previewLayout.setOnClickListener(this);
        bigImageLayout = findViewById(R.id.relative_bigimg);
        bigImageLayout.setOnClickListener(this);
        bigImageView = findViewById(R.id.iv_bigimg);
        previewImageView = findViewById(R.id.iv_preview);

        // A height of 1.78 times the width gives a portrait shape; 420 × 1.78 = 747.6, truncated
        // to 747 by the int cast.
        int height = (int) (widthDivider * 1.78);
        resizeView(bigImageView, widthDivider, height);
        resizeView(previewImageView, widthDivider, height);
    }

    // 按给定宽高重设View大小
    private void resizeView(View view, int width, int height) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // A view with no layout params yet gets fresh ones; otherwise the existing params are
            // edited in place, so fields specific to the parent layout, such as margins, are kept.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(width, height);
            } else {
                lp.width = width;
                lp.height = height;
            }
            view.setLayoutParams(lp);
        }
    }


    @Override
    public void initTheme() {

    }

    /**
    * 保存浏览时的配置信息 并开始界面跳转
    */
    private void saveAndExit(boolean isPreview) {
        // The big-image container passes false and the preview container passes true; both
        // settings are written before the browser opens, and finish then removes this screen so
        // back from the browser does not return here.
        PrefSettings.setBrowserEnabled(isPreview);
        PrefSettings.setBrowserModeFirst(false);
        ActivityNavigator.openImageBrowserByConfig(activity, topicItem, listPosition);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                onBackPressed();
                break;
            case R.id.relative_bigimg:
                saveAndExit(false);
                break;
            case R.id.relative_preview:
                saveAndExit(true);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.see_img_model;
    }

    @Override
    protected void initViews() {
        setupImageSizes();
    }

    @Override
    protected void initListeners() {


    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void release() {

    }

    @Override
    protected boolean checkParams(Bundle bundle) {
        // A saved-state bundle takes precedence over the launching intent; the result only reports
        // whether a topic item was found, while listPosition may still be null.
        if(bundle!=null){
            topicItem = bundle.getParcelable("ACTIVITY_IMAGES_GROUP");
            listPosition = bundle.getString("ACTIVITY_IMAGES_LIST_POSITION");
        }else{
            topicItem = getIntent().getParcelableExtra("ACTIVITY_IMAGES_GROUP");
            listPosition = getIntent().getStringExtra("ACTIVITY_IMAGES_LIST_POSITION");
        }
        return topicItem!=null;
    }
}
