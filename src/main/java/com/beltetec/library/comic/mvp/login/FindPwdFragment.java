/*
 * Password-reset form that only collects input. The send-code link passes the phone text to the
 * listener, and the commit button passes the trimmed phone, new password and pin code. It does no
 * validation itself; ActivityComicUserLogin checks the values in sendPinCode and resetPassword.
 * Clicks do nothing while no listener is set.
 */
package com.beltetec.library.comic.mvp.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetec.library.comic.R;
import com.beltetec.library.comic.ui.base.BaseComicFragment;

public class FindPwdFragment extends BaseComicFragment {
    private  EditText etTel;
    private  EditText etPassword;
    private  Button btnCommit;
    private  TextView tvSendPinCode;
    private  EditText etPinCode;
    /**
     * Set by ActivityComicUserLogin.getUserFindPwdFragment right after construction.
     */
    private FindPwdListener listener;

    @Override
    public int getLayoutRes() {
        return com.beltetec.library.comic.R.layout.comic_fragment_resetpwd;
    }

    @Override
    public void initView(View rootView) {
        etTel = rootView.findViewById(R.id.et_user_tel);
        etPassword = rootView.findViewById(R.id.et_user_pw);
        etPinCode = rootView.findViewById(R.id.et_pin_code);
        btnCommit = rootView.findViewById(R.id.btn_commit);
        tvSendPinCode = rootView.findViewById(R.id.tv_send_pin_code);

    }

    @Override
    public void initViewListener(View rootView) {
        btnCommit.setOnClickListener(this);
        tvSendPinCode.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v, int id) {
        if (id == R.id.btn_commit) {
            submitResetPwd();
        } else if (id == R.id.tv_send_pin_code) {
            sendPinCode();
        }
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void uiDestroy() {

    }



    public void setListener(FindPwdListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks into the hosting activity; userName carries the phone number.
     */
    public interface FindPwdListener{
        public void onSendPinCode(String userName);
        public void onResetSubmit(String userName,String userPwd,String userPinCode);
    }


    /**
     * 发送验证码(Phone)
     */
    private void sendPinCode() {
        if(listener!=null){
            // The phone text is passed without trimming.
            listener.onSendPinCode(etTel.getText().toString());
        }
    }

    /**
     * 提交重置密码
     */
    private void submitResetPwd() {
        if (listener != null) {
            // Values are trimmed, so spaces only at the ends of the password do not trip the space
            // check later.
            String userName = etTel.getText().toString().trim();
            String userPwd = etPassword.getText().toString().trim();
            String userPinCode = etPinCode.getText().toString().trim();
            listener.onResetSubmit(userName, userPwd, userPinCode);
        }
    }
}
