/*
 * Comic home screen that reuses the library's recommend fragment and only adds top padding to its
 * title bar.
 */
package com.prisavia.haoduo.mvp.comic;

import android.view.View;

import com.prisavia.haoduo.format.FormatUtils;
import com.beltetec.library.comic.mvp.main.MainRecommendFragment;

/**
 * 漫画主页界面
 */
public class ComicMainFragment extends MainRecommendFragment {



    @Override
    public void initView(View mRootView) {
        super.initView(mRootView);
        //手动调整沉浸式布局
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            View barView = getTitleBar();
            if (barView != null) {
                barView.setPadding(0, FormatUtils.getStatusBarHeight(getContext()), 0, 0);
            }
        }
    }
}
