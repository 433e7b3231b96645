/*
 * Registration form for phone, password and pin code, with links to log in, view the user
 * agreement and request a code. The wiring happens in onViewCreated, which looks the views up
 * again, attaches the click handlers and ties the commit button's enabled state to the agreement
 * checkbox. Input is trimmed and passed to a RegisterListener without checks; the activity
 * validates it in sendPinCode and registerByPhone. Going to login and opening the agreement only
 * notify the listener, and the activity switches screens or opens the protocol page in response.
 */
package com.beltetec.library.comic.mvp.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetec.library.comic.R;
import com.beltetec.library.comic.ui.base.BaseComicFragment;

public class RegisterFragment extends BaseComicFragment {
    private  EditText etTel;
    private  EditText etPassword;
    private  Button btnCommit;
    private  TextView tvGotoLogin;
    private  CheckBox cbAgreement;
    private  TextView tvUserAgreement;
    private  TextView tvSendPinCode;
    private  EditText etPinCode;
    /**
     * Set by the host activity. The two link clicks check it for null directly, and submit and
     * send-code check it inside their helpers.
     */
    RegisterListener listener;

    @Override
    public int getLayoutRes() {
        return R.layout.comic_fragment_register;
    }


    @Override
    public void initView(View rootView) {
        etTel = rootView.findViewById(R.id.et_user_tel);
        etPassword = rootView.findViewById(R.id.et_user_pw);
        btnCommit = rootView.findViewById(R.id.btn_commit);
        tvGotoLogin = rootView.findViewById(R.id.tv_goto_login);
        cbAgreement = rootView.findViewById(R.id.cb_user_agreement);
        tvUserAgreement = rootView.findViewById(R.id.tv_user_agreement);
        tvSendPinCode = rootView.findViewById(R.id.tv_send_pin_code);
        etPinCode = rootView.findViewById(R.id.et_pin_code);
    }

    /**
     * Empty; the click listeners are attached in onViewCreated instead.
     */
    @Override
    public void initViewListener(View rootView) {

    }

    @Override
    public void onViewClick(View v, int id) {
        if(id== R.id.btn_commit){
            submitRegister();
        }else if(id== R.id.tv_goto_login){
            if(listener!=null){
                listener.onGotoLogin();
            }
        }else if(id== R.id.tv_user_agreement){
            if(listener!=null){
                listener.onAgreementClick();
            }
        }else if(id== R.id.tv_send_pin_code){
            sendPinCode();
        }
    }

    @Override
    public void doBusiness() {

    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are found again on the created view so the fields are set before the listeners
        // below use them.
        etTel = view.findViewById(R.id.et_user_tel);
        etPassword = view.findViewById(R.id.et_user_pw);
        btnCommit = view.findViewById(R.id.btn_commit);
        tvGotoLogin = view.findViewById(R.id.tv_goto_login);
        cbAgreement = view.findViewById(R.id.cb_user_agreement);
        tvUserAgreement = view.findViewById(R.id.tv_user_agreement);
        tvSendPinCode = view.findViewById(R.id.tv_send_pin_code);
        etPinCode = view.findViewById(R.id.et_pin_code);
        btnCommit.setOnClickListener(this);
        tvGotoLogin.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvSendPinCode.setOnClickListener(this);
        // Commit is enabled only while the agreement box is checked; until the box first changes,
        // the button keeps the state set in the layout.
        cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    btnCommit.setEnabled(true);
                }else{
                    btnCommit.setEnabled(false);
                }
            }
        });
    }


    @Override
    public void uiDestroy() {

    }

    public void setListener(RegisterListener listener) {
        this.listener = listener;
    }

    public interface RegisterListener{
        public void onSendPinCode(String userName);
        public void onRegisterSubmit(String userName,String userPwd,String userPinCode);
        public void onAgreementClick();
        public void onGotoLogin();
    }

    private void submitRegister() {
        // Trimmed values are read before the listener check; they are validated later in the
        // activity's registerByPhone.
        String userName = etTel.getText().toString().trim();
        String userPwd = etPassword.getText().toString().trim();
        String userPinCode = etPinCode.getText().toString().trim();
        if (listener != null) {
            listener.onRegisterSubmit(userName, userPwd, userPinCode);
        }
    }



    /**
     * 发送验证码(Phone)
     */
    private void sendPinCode() {
        // Unlike in FindPwdFragment, the phone is trimmed before it is sent.
        String userName = etTel.getText().toString().trim();

        if (listener != null) {
            listener.onSendPinCode(userName);
        }
    }
}
