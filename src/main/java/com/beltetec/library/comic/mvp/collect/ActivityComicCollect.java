/*
 * Shows the comic collection layout under a fixed title and closes through the back icon;
 * doBusiness is empty, so this activity loads no data itself.
 */
package com.beltetec.library.comic.mvp.collect;

import android.view.View;
import android.widget.TextView;

import com.beltetec.library.comic.R;
import com.beltetec.library.comic.ui.base.BaseComicActivity;

public class ActivityComicCollect extends BaseComicActivity {

    @Override
    public int getLayoutRes() {
        return R.layout.comic_activity_collect;
    }

    @Override
    public void initView(View view) {
        TextView tv_title = findViewById(R.id.tv_title_name);
        tv_title.setText("漫画收藏");
    }

    @Override
    public void initViewListener(View view) {
        findViewById(R.id.iv_back).setOnClickListener(this);

    }

    @Override
    public void onViewClick(View view, int i) {
        // Only the back icon gets this activity as its click listener, so its id is the only one
        // handled here.
        if(i==R.id.iv_back){
            onBackPressed();
        }
    }

    @Override
    public void doBusiness() {

    }
}
