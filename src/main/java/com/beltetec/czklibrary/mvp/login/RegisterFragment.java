/*
 * Register screen that collects a phone number, password and verification code, checks them in
 * order and hands the results to a RegisterListener set by the host. initView binds the widgets,
 * initViews routes their clicks through onViewClick, and setTitleBarColor tints the divider,
 * send-code link, root background and three icons with the theme color. Nothing is sent anywhere
 * until the host calls setListener. The host also calls startCountdown itself, because a send-code
 * click only notifies the listener. onDestroy drops the listener again.
 */
package com.beltetec.czklibrary.mvp.login;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.view.TimeTextView;

/**
 *  注册主界面
 */
public class RegisterFragment extends BaseLoginFragment {

    private EditText accountInput;
    private EditText passwordInput;
    private EditText codeInput;
    private TimeTextView sendCodeView;
    private CheckBox agreementCheck;
    private Button registerButton;

    private TextView lineView;
    ImageView image1;
    ImageView image2;
    ImageView image3;

    /**
     * Null until setListener and again after onDestroy. Every action method checks it, so clicks
     * then do nothing apart from the agreement reminder in onRegisterClick.
     */
    private RegisterListener listener;


    @Override
    public int getLayoutRes() {
        return  R.layout.czk_fragment_user_register;
    }

    @Override
    public void initView(View rootView) {
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.czk_register);

        accountInput = rootView.findViewById(R.id.et_user_account);
        codeInput = rootView.findViewById(R.id.et_user_code);
        passwordInput = rootView.findViewById(R.id.et_user_pwd);

        lineView = rootView.findViewById(R.id.tv_line);

        sendCodeView = rootView.findViewById(R.id.tv_send_code);

        agreementCheck = rootView.findViewById(R.id.cb_user_agreement);
        // Starts checked, so the register button starts enabled. Unchecking the box later disables
        // the button through setRegisterEnabled.
        agreementCheck.setChecked(true);

        registerButton = rootView.findViewById(R.id.btn_register);

        image1 = rootView.findViewById(R.id.iv_image1);
        image2 = rootView.findViewById(R.id.iv_image2);
        image3 = rootView.findViewById(R.id.iv_image3);
    }


    @Override
    protected void setTitleBarColor(int mThemeColor) {


        // Returns before any view is touched while the root view is not yet inflated.
        if(rootView==null){
            return;
        }

        lineView.setBackgroundColor( mThemeColor);

        sendCodeView.setTextColor(mThemeColor);

        rootView.setBackgroundColor(mThemeColor);

        // SRC_IN keeps each icon's shape and fills it with the theme color. An ImageView with no
        // drawable is left alone.
        Drawable d0 = image1.getDrawable();
        if (d0 != null) {
            d0.setColorFilter(mThemeColor, PorterDuff.Mode.SRC_IN);
            image1.setImageDrawable(d0);
        }

        Drawable d1 = image2.getDrawable();
        if (d1 != null) {
            d1.setColorFilter(mThemeColor, PorterDuff.Mode.SRC_IN);
            image2.setImageDrawable(d1);
        }

        Drawable d2 = image3.getDrawable();
        if (d2 != null) {
            d2.setColorFilter(mThemeColor, PorterDuff.Mode.SRC_IN);
            image3.setImageDrawable(d2);
        }
    }

    @Override
    public void initViews(View rootView) {
        // 返回
        rootView.findViewById(R.id.iv_back)
                .setOnClickListener(this);

        rootView.findViewById(R.id.tv_user_agreement)
                .setOnClickListener(this);

        registerButton
                .setOnClickListener(this);

        sendCodeView
                .setOnClickListener(this);

        // Countdown start and end are observed, but nothing on this screen changes in response.
        sendCodeView.setListener(new TimeTextView.CountdownListener() {
            @Override
            public void onCountdownStart(View v) {
            }

            @Override
            public void onCountdownEnd(View v) {
            }
        });


        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // This is the only caller of setRegisterEnabled, so the button's state follows the
                // agreement box.
                setRegisterEnabled(b);
            }
        });

    }

    /**
     * 设置注册按钮是否可用
     */
    private void setRegisterEnabled(boolean b) {
        registerButton.setEnabled(b);
        // -1 is the ARGB int for opaque white. When disabled, the text uses white with reduced
        // alpha instead.
        registerButton.setTextColor(b?-1: Color.parseColor("#60ffffff"));
    }

    @Override
    public void onViewClick(View view, int viewId) {
        if(viewId==R.id.iv_back){
            onBackClick();
        }else if(viewId==R.id.tv_send_code){
            onSendCodeClick();
        }else if(viewId==R.id.tv_user_agreement){
            onAgreementClick();
        }else if(viewId==R.id.btn_register){
            onRegisterClick();
        }
    }

    private void onSendCodeClick(){
        if(listener!=null) {
            String phone = accountInput.getText().toString().trim();
            // validatePhone, validatePassword and validateCode are inherited. A number that fails
            // the check is never passed to the listener.
            if(validatePhone(phone)){
                listener.onSendCode(phone);
            }
        }
    }

    private void onRegisterClick(){

        // This check comes before the listener check, so the reminder appears even when no
        // listener is set.
        if(!agreementCheck.isChecked()){
            showMessageIfReady(getString(R.string.czk_please_agree_with_agreement));
            return;
        }

        if(listener!=null) {
            // All three values are trimmed, so a password of only spaces becomes empty before
            // validation.
            String phone = accountInput.getText().toString().trim();
            String pwd = passwordInput.getText().toString().trim();
            String code = codeInput.getText().toString().trim();


            // Fields are checked in the order phone, password, code. Focus moves to the first
            // invalid one and the method returns, so each tap reports only one problem.
            if(!validatePhone(phone)){
                accountInput.requestFocus();
                return;
            }

            if(!validatePassword(pwd)){
                passwordInput.requestFocus();
                return;
            }

            if(!validateCode(code)){
                codeInput.requestFocus();
                return;
            }

            listener.onRegister(phone,pwd,code);
        }
    }

    private void onAgreementClick(){
        if(listener!=null) {
            //跳转协议
            listener.onAgreement();
        }
    }

    private void onBackClick(){
        if(listener!=null) {
            listener.onBack();
        }
    }

    @Override
    public void doBusiness() {

    }

    public void setListener(RegisterListener listener) {
        this.listener = listener;
    }

    public void startCountdown() {
        // 开始倒计时
        sendCodeView.startCountdown(60);
    }

    @Override
    public void onDestroy() {
        // Cleared before the superclass teardown so that late clicks no longer call into the host.
        listener = null;
        super.onDestroy();
    }

    @Override
    protected void onHandleMessage(Message message) {

    }

    /*----------------------------------------------------------------------*/
    public interface RegisterListener{
        // 返回
        void onBack();
        // 发送验证码
        void onSendCode(String phone);
        // 注册
        void onRegister(String phone,String pwd,String code);
        // 协议
        void onAgreement();
    }

}
