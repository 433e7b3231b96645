/*
 * Fragment base that passes every click it gets as listener on to onViewClick along with the
 * view's id, and shows framework messages through MessageUtil using the fragment's context.
 */
package com.beltetec.lock.ui.base;

import android.view.View;

import com.beltetec.lib.util.MessageUtil;
import com.beltetec.library.ui.framwork.BaseFragment;

/**
 * Desc: 包含点击和消息显示的Fragment
 */
public abstract class BaseClickFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v, v.getId());
    }

    @Override
    public void onViewClick(View v, int id) {
    }

    @Override
    protected void displayMessage(String msg) {
        MessageUtil.show(this.getContext(), msg);
    }
}
