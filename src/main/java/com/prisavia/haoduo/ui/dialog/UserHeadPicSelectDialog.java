/*
 * Offers two sources for a user picture, the album or the camera. Each choice starts PhotoPicker
 * on the host activity and closes the dialog at once, so the dialog plays no part after the picker
 * starts. Request codes 100 and 101 tell the two choices apart; the camera call also gets the file
 * from StoragePaths.getUserImageFile().
 */
package com.prisavia.haoduo.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.prisavia.haoduo.format.StoragePaths;
import com.beltetec.library.ui.picker.PhotoPicker;

import lon.ei.acncb.R;

/**
 * 用户头像选择
 */
public class UserHeadPicSelectDialog extends BaseDialog{

    public static UserHeadPicSelectDialog newInstance(FragmentActivity parent){
        UserHeadPicSelectDialog d=new UserHeadPicSelectDialog();
        d.show(parent.getSupportFragmentManager(), "UserHeadPicSelectDialogFragment");
        return d;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.new_dialog_select_user_pic;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_open_album).setOnClickListener(this);
        view.findViewById(R.id.tv_open_camera).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v, int id) {
        if(id == R.id.tv_open_album){
            // Whatever handles the picker result must match 100 for the album and 101 for the
            // camera.
            PhotoPicker.openAlbum(getActivity(), 100);
            dismiss();
        }else if(id == R.id.tv_open_camera){
            PhotoPicker.openCamera(getActivity(), 101, StoragePaths.getUserImageFile());
            dismiss();
        }
    }

    @Override
    protected float getWidthScale() {
        return 0.9f;
    }
}
