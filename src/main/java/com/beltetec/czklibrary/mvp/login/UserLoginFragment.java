/*
 * Login page that collects a phone and password and hands every user action to a UserLoginListener
 * installed by the host activity. Clicks wired in initViews go to onViewClick, which dispatches to
 * small methods. Each of these forwards to the listener only when one is set. submitLogin checks
 * the phone with the shared validatePhone, but checks the password only for being empty, with no
 * length rule.
 */
package com.beltetec.czklibrary.mvp.login;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.ui.dialog.ResetPwdDialog;

/**
 * 用户登录页面
 */
public class UserLoginFragment
        extends BaseLoginFragment {


    private EditText accountEdit;
    private EditText passwordEdit;

    public UserLoginFragment(){

    }
    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.czk_fragment_user_login;
    }

    ImageView iconLeft;
    ImageView iconRight;
    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.czk_login);
        accountEdit = view.findViewById(R.id.et_user_account);
        passwordEdit = view.findViewById(R.id.et_user_pwd);

        iconLeft=view.findViewById(R.id.iv_image1);
        iconRight=view.findViewById(R.id.iv_image2);
    }
    @Override
    protected void setTitleBarColor(int color){
        // Runs only once the root view exists. The two icons are tinted with SRC_IN so their
        // shapes take the given color, and an icon with no drawable is skipped.
        if (rootView!=null){
            rootView.setBackgroundColor(color);

            Drawable d = iconLeft.getDrawable();
            if (d!=null){
                d.setColorFilter(color,PorterDuff.Mode.SRC_IN);
                iconLeft.setImageDrawable(d);
            }

            Drawable d1 = iconRight.getDrawable();
            if (d1!=null){
                d1.setColorFilter(color,PorterDuff.Mode.SRC_IN);
                iconRight.setImageDrawable(d1);
            }
        }
    }
    @Override
    public void initViews(View view) {
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.tv_user_reg).setOnClickListener(this);
        view.findViewById(R.id.tv_user_change_pwd).setOnClickListener(this);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.ll_qq_login).setOnClickListener(this);
    }




    @Override
    public void onViewClick(View v, int viewId) {
        if (viewId == R.id.tv_user_reg) { //注册
            onRegisterClick();
        } else if (viewId == R.id.iv_back) {//返回
            onBackClick();
        } else if (viewId == R.id.tv_user_change_pwd) {//忘记密码
            showForgotPassword();
        } else if (viewId == R.id.btn_login) {//登录
            submitLogin();
        } else if (viewId == R.id.ll_qq_login) {//qq登录
            loginByQq();
        }


    }

    @Override
    public void doBusiness() {}

    /**
     * qq登录
     */
    private void loginByQq() {
        if (listener!=null){
            listener.onQqLogin();
        }
    }

    /**
     * 提交登录请求
     */
    private void submitLogin() {
        // Without a listener, the input is neither read nor validated.
        if (listener == null) {
            return;
        }

        String strPhone = accountEdit.getText().toString().trim();
        String strPassword = passwordEdit.getText().toString().trim();

        // Focus moves to the field that failed: the account field when the phone check fails, and
        // the password field when the password is empty.
        if (validatePhone(strPhone)) {
            if (TextUtils.isEmpty(strPassword)) {
                passwordEdit.requestFocus();
                showMessageRes(R.string.czk_password_is_empty);
            }else {
                listener.onLogin(strPhone,strPassword);
            }
        }else {
            accountEdit.requestFocus();
        }
    }

    /**
     * 忘记密码
     */
    private void showForgotPassword() {
        // The reset dialog's callback only dismisses it, and nothing is sent from this fragment.
        ResetPwdDialog.show(getActivity(), new ResetPwdDialog.ResetListener() {
            @Override
            public void onReset(DialogFragment dialog) {
                dialog.dismiss();
            }
        });
    }



      /*------------------Listener--------------------*/

    private void onBackClick() {
        if (listener!=null){
            listener.onBack();
        }
    }
    private void onRegisterClick(){
        if (listener!=null){
            listener.onRegister();
        }
    }

    private UserLoginListener listener;
    public void setListener(UserLoginListener listener) {
        this.listener = listener;
    }
    @Override
    public void onDestroy() {
        // Clearing the listener before destruction turns any later click into a no-op through the
        // null checks.
        this.listener=null;
        super.onDestroy();
    }

    /**
     * Implemented by the host activity. onLogin receives the trimmed phone and password that
     * passed the checks in submitLogin.
     */
    public interface UserLoginListener{
        void onBack();
        void onLogin(String phone, String pwd);
        void onRegister();
        void onQqLogin();
    }
    /*------------------Listener--------------------*/
}
