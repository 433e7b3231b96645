/*
 * A login activity with account/password and QQ sign-in. Account login checks both trimmed fields
 * and calls the presenter's loginByAccount. QQ login authorizes through ShareManager, and the
 * AuthCallback passes the result to loginByThirdPart, which stores the access token and type and
 * asks OacgUaaManage for a third-party login. That request's outcome is posted to a Handler as
 * message 1 with a code in arg1. Code 200 continues with the presenter's loginByToken, and the
 * presenter then reports through loginSuccessful or loginError, both of which hide the loading
 * dialog.
 */
package com.prisavia.haoduo.mvp.user.userlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.prisavia.haoduo.data.ErrorMessages;
import com.prisavia.haoduo.format.UserSession;
import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;
import com.beltetec.oacguaa.callback.UserCallBackErrorCode;
import com.beltetec.oacguaa.listener.OnSubResultListener;
import com.beltetec.oacguaa.sdk.OacgUaaManage;
import com.beltetec.oacguaa.sdk.ParamKey;
import com.beltetec.third.ShareManager;
import com.beltetec.third.callback.AuthCallback;
import com.beltetec.third.data.QQAuthorizationData;
import com.beltetec.third.data.WeiXinAuthorizationData;
import com.beltetec.third.share.QqShare;
import com.beltetec.third.share.ShareConfig;

import java.util.HashMap;
import java.util.Map;

import lon.ei.acncb.R;

public class ActivityUserLogin extends BaseMainActivity
        implements  UserLoginContract.LoginView {
    private EditText accountInput;
    private EditText pwdInput;
    private String thirdToken="";
    /**
     * Filled by loginByThirdPart and read later by handleLoginResult when it calls loginByToken.
     */
    private String thirdType="";
    private QqShare qqChannel;
    @Override
    protected int getLayoutId() {
        return R.layout.new_fragment_user_login;
    }

    @Override
    protected boolean checkParams(Bundle bundle) {
        return super.checkParams(bundle);
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getInstance().onQzoneActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initViews() {
        accountInput = findViewById(R.id.et_login_account);
        pwdInput = findViewById(R.id.et_login_pwd);

    }

    @Override
    protected void initListeners() {
        findViewById(R.id.ll_qq_login).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void handleClick(View v, int id) {
        if(id==R.id.iv_back){
            onBackPressed();
        }else if(id==R.id.btn_login){
            attemptLogin();
        }else if(id==R.id.ll_qq_login){
            loginByThird();
        }
    }

    /**
     * The checks stop at the first failure, so with both fields blank only the account message is
     * shown.
     */
    private void attemptLogin() {
        String account = accountInput.getText().toString().trim();
        String userPwd = pwdInput.getText().toString().trim();
        if (!checkAccount(account)) {
            return;
        }
        if (!checkPassword(userPwd)) {
            return;
        }
        login(account, userPwd);
    }

    public boolean checkAccount(String account) {

       if (TextUtils.isEmpty(account)) {
            showMessage("账号不能为空");
            return false;
        }
        return true;
    }

    public boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            showMessage("密码不能为空");
            return false;
        }
        return true;
    }

    public void login(String account, String userPwd  ) {
        showLoading(false);
        getPresenter().loginByAccount(account, userPwd);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void release() {
        ShareManager.getInstance().reset();
    }

    /**
     * Starts QQ authorization, whose result arrives through thirdAuthListener.
     */
    public void loginByThird(){
        ShareManager.getInstance().
                authorize(QqShare.create(activity), activity, thirdAuthListener);
    }

    /**
     * Only the exact tags "QQ" and "微信" are handled. QQ open ids are prefixed with
     * ShareConfig.OPEN_ID_PREFIX and a dot, while WeChat ids are passed unchanged.
     */
    public void loginByThirdPart(String type, Object obj) {
        if(type.equals("QQ")){
            QQAuthorizationData qqAuthorizationData=(QQAuthorizationData)obj;
            thirdToken=qqAuthorizationData.getAccessToken();
            thirdType="qq";
            loginByThirdPartyRequest(thirdToken, ShareConfig.OPEN_ID_PREFIX+"."+
                    qqAuthorizationData.getOpenId(), "qq");
        }else if(type.equals("微信")){
            WeiXinAuthorizationData weiXinAuthorizationData=(WeiXinAuthorizationData)obj;
            thirdToken=weiXinAuthorizationData.getAccessToken();
            thirdType="weixin";
            loginByThirdPartyRequest(thirdToken, weiXinAuthorizationData.getOpenId(), "wechat");
        }
    }

    private AuthCallback thirdAuthListener =new AuthCallback() {
        @Override
        public void onComplete(Object value, String tag) {
            loginByThirdPart(tag,value);
        }

        @Override
        public void onError(int errorCode, Object errData) {
            // The error data's text is shown as the message, and the error code is not used.
            showMessage(errData.toString());

        }

        @Override
        public void onCancel() {
            showMessage("登录取消");

        }
    };


    /**
     * Created while the activity is constructed, so its messages run on that thread's looper.
     * Message 1 carries a result code in arg1 for handleLoginResult. Message 4 only removes any
     * other queued message 4.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    handleLoginResult(msg.arg1);
                break;
                case 4:
                    removeMessages(4);
                break;
            }
        }
    };
    /**
     * The loading dialog is shown first. Both listener callbacks post to the handler instead of
     * touching views, so the result is handled on the handler's thread.
     */
    private void loginByThirdPartyRequest(String openAccessToken,String openId,String type){
        showLoading(false);
        // 请求参数：1 第三方令牌，2 openId，3 登录类型
        Map<Integer,String> params=new HashMap<>();
        params.put(1,openAccessToken);
        params.put(2,openId);
        params.put(ParamKey.ACCOUNT_CHANNEL,type);
        OacgUaaManage.get().doRequest(ParamKey.TYPE_LOGIN_THIRD, params, new OnSubResultListener() {
            @Override
            public void onSucceed(Map<Integer, String> map, Object o) {
                // 200 is the success code that handleLoginResult checks.
                handler.sendMessage(handler.obtainMessage(1, 200, 0));
            }

            @Override
            public void onError(Throwable throwable) {
                // UserCallBackErrorCode.getErrCode turns the failure into the int code that
                // handleLoginResult branches on.
                handler.sendMessage(handler.obtainMessage(1, UserCallBackErrorCode.getErrCode(throwable), 0));
            }
        });
    }

    /**
     * 处理登录结果
     * @param errorCode 错误码
     */
    private void handleLoginResult(int errorCode){
        // On 200 the loading dialog stays up while loginByToken runs. Otherwise the code picks a
        // message: 24 shows the disconnected text, 4 the account-missing text, 5 or 8 the
        // account-or-password error, and anything else, for example 7, the generic failure.
        if(errorCode==200){
            getPresenter().loginByToken(thirdToken,
                    UserSession.getUserIdFromToken(),
                    UserSession.getToken(),thirdType);

        }else{
            hideLoading();
            if (errorCode==24){
                showMessageRes(R.string.czk_network_disconnected);
            }else if(errorCode==4){
                showMessageRes(R.string.czk_user_account_no_exist);
            }else if(errorCode==5||errorCode==8){
                showMessageRes(R.string.czk_user_account_error_or_pwd_error);
            }else{
                showMessageRes(R.string.czk_user_login_fail);
            }
        }
    }

    /**
     * Built once from the application context rather than the activity, then reused.
     */
    public QqShare getQqChannel() {
        if(qqChannel==null)
        qqChannel = QqShare.create(getApplicationContext());
        return qqChannel;
    }

    /**
     * After a success the screen closes by the same path as the back button.
     */
    @Override
    public void loginSuccessful() {
        hideLoading();
        showMessage("登录成功");
        onBackPressed();
    }

    @Override
    public void loginError(String msg) {
        hideLoading();
        showMessage(ErrorMessages.orNetworkError(msg));
    }

    private UserLoginContract.Presenter presenter;
    public UserLoginContract.Presenter getPresenter() {
        if (presenter == null)
            presenter = new UserLoginPresenter(this);
        return presenter;
    }

    @Override
    public void loadError(String error) {
        showMessage(error);
    }

    /**
     * The presenter is released first so its view reference is cleared before the activity goes
     * away.
     */
    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Window setup runs here because the title feature must be requested before any content is
     * set.
     */
    @Override
    protected void preInit() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initTheme() {

    }
}
