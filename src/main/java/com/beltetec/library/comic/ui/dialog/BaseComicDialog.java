/*
 * Shared base for the comic dialogs. It shows messages as toasts, gives each dialog the bottom
 * slide animation and bottom gravity, and limits width to the screen width. Clicks are forwarded
 * to onViewClick by view id. releaseResources runs before destruction so subclasses can drop
 * listeners and subscriptions.
 */
package com.beltetec.library.comic.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.beltetec.lib.util.ToastUtil;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.image.ImageLoader;
import com.beltetec.library.ui.dialog.BaseDialogFragment;

public abstract class BaseComicDialog extends BaseDialogFragment {


    @Override
    protected void displayMessage(String msg) {
        ToastUtil.show(getContext(),msg);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The animation style is written into the window attributes of the dialog that the base
        // class built.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        //设置动画
        params.windowAnimations =  R.style.BottomDialogAnim;

        return dialog;
    }
    @Override
    public void onClick(View v) {
        onViewClick(v,v.getId());
    }

    @Override
    public void onViewClick(View view, int resId) {}

    @Override
    protected int computeWidth(int minDisplaySize, int screenWidth) {
        // Takes the smaller of the two sizes; for example, 1080 and 720 give 720.
        return Math.min(minDisplaySize, screenWidth);
    }
    @Override
    public void onDestroy() {
        // Subclass cleanup runs before the base onDestroy.
        releaseResources();
        super.onDestroy();
    }

    protected void releaseResources(){}



    private ImageLoader presenter;
    /**
     * Created lazily on first use with this dialog, then reused for the dialog's lifetime.
     */
    protected ImageLoader getPresenter(){
        if(presenter==null){
            presenter=new ImageLoader(this);
        }
        return presenter;
    }
    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
