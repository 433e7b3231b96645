/*
 * Offers local, network and cancel choices in a bottom sheet, tinting the network option with the
 * theme colour from AppContext. All three rows, cancel included, only notify ResSelectListener,
 * and none of them dismisses the sheet.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.AppContext;

/**
 * 作品提交
 */

public class ResSelectDialog extends BaseDialog {

    public static ResSelectDialog show(FragmentActivity fragmentActivity,
                                       ResSelectListener listener) {
        ResSelectDialog dialog = new ResSelectDialog();
        dialog.setListener(listener);
        dialog.setCancelable(true);
        dialog.show(fragmentActivity.getSupportFragmentManager(), "ResSelectDialogFragment");
        return dialog;

    }


    @Override
    protected int getLayoutRes() {
        return R.layout.czk_dialog_upload;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    TextView netResView;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        netResView= rootView.findViewById(R.id.tv_net_res);
        // The theme colour is read and applied each time the view is set up.
        netResView.setTextColor(AppContext.getInstance().getThemeColor());
    }

    @Override
    protected void initViewListener(View parent) {
        super.initViewListener(parent);
        parent.findViewById(R.id.tv_local_res).setOnClickListener(this);
        parent.findViewById(R.id.tv_net_res).setOnClickListener(this);
        parent.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * Cancel here does not dismiss but goes to the listener like the other rows; with no listener,
     * no row does anything, and the sheet can still be closed because it is cancelable.
     */
    @Override
    protected void onViewClick(View view, int viewId) {
        if (listener != null) {
            if (viewId == R.id.tv_local_res) {
                listener.onLocalSelected(this);
            } else if (viewId == R.id.tv_net_res) {
                listener.onNetSelected(this);
            }  else if (viewId == R.id.tv_cancel) {
                listener.onCancel(this);
            }
        }


    }

    public void setListener(ResSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        listener = null;
        super.onDestroy();

    }

    private ResSelectListener listener;


    public interface ResSelectListener {

        void onLocalSelected(DialogFragment dialog);
        void onNetSelected(DialogFragment dialog);

        void onCancel(DialogFragment dialog);

    }
}
