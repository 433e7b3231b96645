/*
 * Phone-and-password login form with links to the register and reset-password screens and buttons
 * for QQ and WeChat. Every click goes to a LoginListener set by the host activity, and clicks do
 * nothing while none is set. The login button checks the trimmed input here, shows one message on
 * the first failing rule, and only hands the credentials on when all rules pass. The link and
 * provider buttons just notify the listener, and the activity switches screens or starts
 * authorization in response.
 */
package com.beltetec.library.comic.mvp.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.base.utils.base.PhoneUtils;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.ui.base.BaseComicFragment;

public class LoginFragment extends BaseComicFragment {
    private  EditText etAccount;
    private  EditText etPassword;
    private  Button btnLogin;
    private  TextView tvRegister;
    private  TextView tvResetPwd;
    private  ImageView ivLoginQq;
    private  ImageView ivLoginWechat;
    /**
     * Package-private and may be null; onViewClick returns early while it is.
     */
    LoginListener listener;

    @Override
    public int getLayoutRes() {
        return com.beltetec.library.comic.R.layout.comic_fragment_login;
    }

    @Override
    public void initView(View rootView) {
        etAccount = rootView.findViewById(R.id.et_user_email_tel);
        etPassword = rootView.findViewById(R.id.et_user_pw);
        btnLogin = rootView.findViewById(R.id.btn_login);
        tvRegister = rootView.findViewById(R.id.tv_register_of_tel);
        tvResetPwd = rootView.findViewById(R.id.tv_reset_pwd);
        ivLoginQq = rootView.findViewById(R.id.iv_login_qq);
        ivLoginWechat = rootView.findViewById(R.id.iv_login_wechat);
        
    }

    @Override
    public void initViewListener(View rootView) {
        tvRegister.setOnClickListener(this);
        tvResetPwd.setOnClickListener(this);
        ivLoginQq.setOnClickListener(this);
        ivLoginWechat.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v, int id) {
        if(listener==null){
            return;
        }
        if(id== R.id.btn_login){
            attemptLogin();
        }else if(id== R.id.tv_register_of_tel){
            listener.onRegisterClick();
        }else if(id== R.id.tv_reset_pwd){
            // No phone is passed on; the argument is an empty string.
            listener.onResetPwdClick("");
        }else if(id== R.id.iv_login_qq){
            // Provider codes come from the activity's constants, which loginWithThirdPart switches
            // on.
            listener.onThirdLogin(ActivityComicUserLogin.QQ);
        }else if(id== R.id.iv_login_wechat){
            listener.onThirdLogin(ActivityComicUserLogin.WECHART);
        }
    }

    @Override
    public void doBusiness() {

    }


    @Override
    public void uiDestroy() {

    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public interface LoginListener{
        public void onRegisterClick();
        public void onResetPwdClick(String phone);
        public void onLoginSubmit(String userName,String userPwd);
        public void onThirdLogin(int type);
    }

    /**
     * Validates the login form and passes the credentials to the listener.
     * If there are form errors (invalid phone number, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {
        // Store values at the time of the login attempt.
        String username = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        // Focus moves to the field only in the two empty cases; a bad format or a broken password
        // rule shows a message without moving focus.
        if ("".equals(username)) {
            showMessageRes(R.string.user_name_cant_be_empty);
            etAccount.requestFocus();
        }else if(!PhoneUtils.isPhoneNumber(username) ){
            showMessageRes(R.string.username_not_correct);
        }else if ("".equals(password)) {
            showMessageRes(R.string.user_pw_cant_be_empty);
            etPassword.requestFocus();
        } else if (password.contains(" ")) {
            showMessageRes( R.string.pw_cant_have_space);
        } else if (password.length() < 8) {
            // A 7-character password such as "abcdefg" stops here; 8 or more characters pass.
            showMessageRes(R.string.pw_cant_less_than_8);
        }  else {
            if(listener!=null){
                listener.onLoginSubmit(username,password);
            }
        }

    }
}
