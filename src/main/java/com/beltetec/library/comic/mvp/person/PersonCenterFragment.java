/*
 * Fragment for the personal center screen: it inflates comic_fragment_person_center, shows
 * messages as toasts, calls loadData from doBusiness and calls refreshData from every onResume.
 */
package com.beltetec.library.comic.mvp.person;

import android.view.View;

import com.beltetec.lib.util.ToastUtil;
import com.beltetec.library.comic.R;
import com.beltetec.library.ui.framwork.BaseFrameworkFragment;

/**
 * 个人中心界面
 */
public class PersonCenterFragment extends BaseFrameworkFragment {
    @Override
    protected void displayMessage(String msg) {
        ToastUtil.show(getContext(),msg);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.comic_fragment_person_center;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initViewListener(View view) {

    }

    @Override
    public void onViewClick(View v, int id) {

    }

    @Override
    public void doBusiness() {
        loadData();
    }

    private void loadData() {

    }

    @Override
    public void uiDestroy() {

    }

    @Override
    public void onResume() {
        // Runs each time the fragment resumes, after the superclass has finished its own resume
        // handling.
        super.onResume();
        refreshData();
    }

    private void refreshData() {

    }

}
