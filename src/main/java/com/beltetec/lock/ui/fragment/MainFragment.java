/*
 * Fragment on the first page of the lock screen pager. It supplies its layout, keeps a callback
 * that its host sets, and stays registered with BusHelper for as long as it is attached.
 */
package com.beltetec.lock.ui.fragment;

import android.content.Context;
import android.view.View;

import com.beltetec.lock.R;
import com.beltetec.lock.ui.base.BaseClickFragment;
import com.beltetec.lock.util.BusHelper;

public class MainFragment extends BaseClickFragment {

    public interface Callback {

    }

    private Callback callback;

    @Override
    public int getLayoutRes() {
        return R.layout.lock_main_fragment;
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public void initViewListener(View rootView) {

    }

    @Override
    public void onViewClick(View v, int id) {
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void uiDestroy() {

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here pairs with unregistering in onDetach, so bus events reach this fragment
        // only between attach and detach.
        BusHelper.register(this);
    }

    @Override
    public void onDetach() {
        BusHelper.unregister(this);
        super.onDetach();
    }
}
