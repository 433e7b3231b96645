/*
 * Offers local, network and cancel choices in a bottom sheet. Cancel closes it, and the other two
 * call the listener without dismissing.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;

import com.beltetec.czklibrary.R;

/**
 * 图片选择
 */

public class PicSelectDialog extends BaseDialog {

    public static PicSelectDialog show(FragmentActivity fragmentActivity,
                                           PicSelectListener listener) {
        PicSelectDialog dialog = new PicSelectDialog();
        dialog.setListener(listener);
        dialog.setCancelable(true);
        dialog.show(fragmentActivity.getSupportFragmentManager(), "PicSelectUiDialogFragment");
        return dialog;

    }


    @Override
    protected int getLayoutRes() {
        return R.layout.czk_dialog_pic_select;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Only calls the superclass; this sheet keeps no view references.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    protected void initViewListener(View parent) {
        super.initViewListener(parent);
        parent.findViewById(R.id.tv_local_res).setOnClickListener(this);
        parent.findViewById(R.id.tv_net_res).setOnClickListener(this);
        parent.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * Cancel closes the sheet even with no listener, while the local and network rows reach only
     * the listener, which is left to close it.
     */
    @Override
    protected void onViewClick(View view, int viewId) {
        if (viewId == R.id.tv_cancel) {
            dismiss();
        }

        if (listener!=null){
            if (viewId==R.id.tv_local_res){
                listener.onLocalSelected(this);
            }else if (viewId==R.id.tv_net_res){
                listener.onNetSelected(this);
            }
        }

    }


    public void setListener(PicSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        listener = null;
        super.onDestroy();

    }

    private PicSelectListener listener;


    public interface PicSelectListener {

        void onLocalSelected(DialogFragment dialog);
        void onNetSelected(DialogFragment dialog);

    }
}
