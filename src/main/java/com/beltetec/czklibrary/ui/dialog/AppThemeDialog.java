/*
 * Shows a three-column grid of theme colors and reports the one the user picks. showDialog builds
 * the dialog, stores the callback and shows it. initView creates the grid with an adapter that
 * starts with no data, and initData then fills it from AppContext and marks the current theme
 * color as selected, so the adapter has to exist before initData runs. Pressing OK hands the
 * adapter's selection to the callback, and cancel just closes the dialog.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.ThemeAdapter;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.librarytheme.ThemeColor;

/**
 * 主题选择dialog
 */
public class AppThemeDialog extends BaseDialog {

    RecyclerView list;
    ThemeAdapter adapter;
    /**
     * Optional; when it is null, OK only dismisses the dialog.
     */
    private ThemeSelectCallback listener;

    public static AppThemeDialog showDialog(FragmentActivity activity,ThemeSelectCallback listener){
        AppThemeDialog dialog= new AppThemeDialog();
        dialog.setListener(listener);
        dialog.setCancelable(true);
        dialog.show(activity.getSupportFragmentManager(), "AppThemeDialogFragment");
        return dialog;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_dialog_app_theme;
    }

    @Override
    protected float getWidthScale() {
        return 0.85f;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        list= view.findViewById(R.id.rv_list);
        GridLayoutManager layoutManager= new GridLayoutManager(getActivity(),3);
        list.setLayoutManager(layoutManager);
        // Created with null data; the items and the selection arrive later through selectById in
        // initData.
        adapter= new ThemeAdapter(getActivity(),null);
        list.setAdapter(adapter);
    }

    @Override
    protected void initData(){
        super.initData();
        adapter.selectById(
                AppContext.getInstance().getThemeColor(),
                AppContext.getInstance().getThemes()
        );
    }

    @Override
    protected void initViewListener(View view) {
        super.initViewListener(view);
        view.findViewById(R.id.iv_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v, int viewId) {
        // With a callback set, OK never dismisses here. An empty selection shows a prompt and
        // leaves the dialog open, and a chosen color goes to the callback together with this
        // dialog, so closing it is left to the callback.
        if(viewId==R.id.btn_ok){
            if(listener!=null&&adapter!=null){
                ThemeColor selectedItem= adapter.getSelected();
                if(selectedItem==null){
                    showMessageIfReady(getString(R.string.czk_please_select_one_theme_color));
                }else{
                    listener.onThemeSelected(this, selectedItem);
                }
            }else{
                // Without a callback there is nothing to report, so OK behaves like cancel.
                dismiss();
            }

        }else if(viewId==R.id.iv_cancel){
            dismiss();
        }
    }

    public void setListener(ThemeSelectCallback listener) {
        this.listener = listener;
    }

    public interface ThemeSelectCallback{
        void onThemeSelected(DialogFragment dialog, ThemeColor theme);
    }
}
