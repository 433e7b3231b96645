/*
 * Lets the user change the account nickname. The field shows the current name as a hint, submit
 * rejects an empty or unchanged name, and updateNickName sends the new name with the rest of the
 * profile copied from UserHelper. The OacgUaaManage listener posts message 1 on success, or 2 with
 * the error code on failure, and the main-looper Handler passes them to dispatchMessage only while
 * the view is alive.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.UserHelper;
import com.beltetec.oacguaa.callback.UserCallBackErrorCode;
import com.beltetec.oacguaa.callback.UserCallBackTips;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;
import com.beltetec.oacguaa.listener.OnSubResultListener;
import com.beltetec.oacguaa.sdk.OacgUaaManage;
import com.beltetec.oacguaa.sdk.ParamKey;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称对话框
 */
public class ChangeNickNameDialog extends BaseDialog {

    private EditText nickNameInput;
    /**
     * Moves listener results onto the main thread before any view or toast is touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isViewAlive()) {
                ChangeNickNameDialog.this.dispatchMessage(msg);
            }
        }
    };
    private NickNameCallback callback;

    public static ChangeNickNameDialog showDialog(FragmentActivity activity,NickNameCallback callback) {
        ChangeNickNameDialog dialog=  new ChangeNickNameDialog();
        dialog.setCallback(callback);
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), "ChangeNickNameDialogFragment");
        return dialog;
    }

    /**
     * A value of 1 means the update succeeded, and 2 means it failed with the error code in arg1;
     * anything else is ignored.
     */
    protected void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                onNickNameChanged();
                break;
            case 2:
                showUpdateError(msg.arg1);
                break;
            default:
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_dialog_change_nickname;
    }

    @Override
    protected float getWidthScale() {
        return 0.95f;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nickNameInput = view.findViewById(R.id.et_input_name);

        View tv_ok = view.findViewById(R.id.tv_ok);
        View tv_cancel = view.findViewById(R.id.tv_cancel);

        // As in the phone dialog, the button backgrounds in the layout have to be GradientDrawable
        // for these casts to work; both buttons are then filled with the theme color.
        GradientDrawable okDrawable= (GradientDrawable) tv_ok.getBackground();
        okDrawable.setColor(AppContext.getInstance().getThemeColor());
        GradientDrawable cancelDrawable= (GradientDrawable) tv_cancel.getBackground();
        cancelDrawable.setColor(AppContext.getInstance().getThemeColor());

        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so nickNameInput has already been found. The hint shows the
        // current name while the text itself stays empty.
        nickNameInput.setHint(UserHelper.getUserInfo().getName());
    }

    @Override
    protected void onViewClick(View v, int viewId) {
        if(viewId==R.id.tv_ok){
            submit();
        }else if(viewId==R.id.tv_cancel){
            dismiss();
        }
    }

    /**
     * 提交更改昵称
     */
    private void submit() {
        String name = nickNameInput.getText().toString().trim();
        // The name is trimmed first, so an entry of only spaces counts as empty.
        if(name.isEmpty()){
            showMessageRes(R.string.czk_nickname_empty);
            return;
        }
        // The comparison uses the trimmed text: entering " abc " when the stored name is "abc"
        // counts as unchanged, and no request is sent.
        if(name.equals(UserHelper.getUserInfo().getName())){
            showMessageIfReady("昵称未改变");
            return;
        }
        updateNickName(name);
    }

    private void updateNickName(String name){
        // Every field except the name is taken from the cached user info, so the edit request
        // resends the current profile; the avatar is sent as an empty string.
        CbUserInfoData userData= UserHelper.getUserInfo();

        Map<Integer, String> map = new HashMap<>();
        map.put(ParamKey.USER_NAME, name);
        map.put(ParamKey.USER_AVATAR, "");
        map.put(ParamKey.USER_GENDER, userData.getGender());
        map.put(ParamKey.USER_INTRO, userData.getIntro());
        map.put(ParamKey.USER_EMAINL, userData.getEmail());
        map.put(ParamKey.USER_PHONE, userData.getPhone());

        OacgUaaManage.get().doRequest(ParamKey.TYPE_EDIT_USER_INFO, map, new OnSubResultListener() {
            @Override
            public void onSucceed(Map<Integer, String> params, Object obj) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onError(Throwable ex) {
                int errCode= UserCallBackErrorCode.getErrCode(ex);
                handler.sendMessage(handler.obtainMessage(2,errCode,0));
            }
        });
    }

    private void showUpdateError(int errCode) {
        // Error code 33 gets its own fixed message; every other code is looked up through
        // UserCallBackTips.
        if(errCode== 33){
            showMessageIfReady("登录认证过期");
        }else {
            showMessageIfReady(UserCallBackTips.getCodeTip(errCode));
        }
    }

    private void onNickNameChanged() {
        // The callback receives this dialog and is left to close it; nothing here dismisses the
        // dialog.
        showMessageIfReady(getString(R.string.czk_change_nickname_ok));
        if(callback!=null){
            callback.onNickNameChanged(this);
        }
    }

    public void setCallback(NickNameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        // Releases the caller's callback when the dialog is destroyed.
        callback=null;
        super.onDestroy();
    }

    public interface NickNameCallback{
        void onNickNameChanged(DialogFragment dialog);
    }
}
