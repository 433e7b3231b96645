/*
 * Catalog fragment for stories that shows the add button with the add-story icon and sets the
 * screen title to 小说.
 */
package com.prisavia.haoduo.mvp.tab;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.mvp.tabmain.CatalogFragment;
import com.beltetec.library.ui.util.DimenUtil;

import lon.ei.acncb.R;

/**
 *  添加剧情
 */

public class AddStoryTab extends CatalogFragment {
    @Override
    protected void onAddButtonBound(ImageView addButton) {
        // DimenUtil turns 10 dp into pixels, used as equal padding on all four sides of the icon.
        int padding = DimenUtil.dpToPx( getContext(),10.0f);
        addButton.setVisibility(View.VISIBLE);
        addButton.setPadding(padding, padding, padding, padding);
        addButton.setImageResource(R.drawable.hd_add_new_story);
    }

    @Override
    protected void bindTitle(TextView tvTitle) {
        tvTitle.setText("小说");
    }
}
