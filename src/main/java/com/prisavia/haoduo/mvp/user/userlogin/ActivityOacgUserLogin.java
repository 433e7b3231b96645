/*
 * A login screen built on the library ActivityLogin base, offering back navigation and third-party
 * login started by startThirdPartLogin. When the base reports a QQ or WeChat authorization through
 * loginByThirdPart, the access token and a type tag are kept in fields, and the three-argument
 * loginByThird from the base is called. finishLogin sends that token, the session user id and the
 * session token to the presenter's loginByToken. The presenter's loginSuccessful callback hands
 * control to the base class's finishLogin, while loginError hides the loading dialog and shows a
 * message. The presenter is created on first use and released in onDestroy.
 */
package com.prisavia.haoduo.mvp.user.userlogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prisavia.haoduo.data.ErrorMessages;
import com.prisavia.haoduo.data.uidata.UiUserData;
import com.prisavia.haoduo.format.UserSession;
import com.prisavia.haoduo.ui.dialog.LoadingDialog;
import com.beltetec.czklibrary.mvp.login.ActivityLogin;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;
import com.beltetec.third.ShareManager;
import com.beltetec.third.data.QQAuthorizationData;
import com.beltetec.third.data.WeiXinAuthorizationData;
import com.beltetec.third.share.ShareConfig;

import lon.ei.acncb.R;

public class ActivityOacgUserLogin extends ActivityLogin
        implements UserLoginContract.LoginView {


    private LoadingDialog loadingDialog2;
    /**
     * Token and type tag from the latest third-party authorization. finishLogin forwards both, so
     * until loginByThirdPart has run it sends empty strings.
     */
    private String thirdToken="";
    private String thirdType="";

    @Override
    protected int getLayoutRes() {
        return R.layout.hd_activity_user_login;
    }

    @Override
    protected boolean loadArguments(Bundle bundle) {
        return super.loadArguments(bundle);
    }

    @Override
    protected void saveArguments(Bundle outState) {

    }

    /**
     * Also forwards the result to ShareManager, so a QQ authorization started from this screen
     * receives its result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getInstance().onQzoneActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void findViews() {


    }

    /**
     * Only one dialog exists at a time. A second call while one is shown keeps the first dialog
     * and ignores the new cancelable flag.
     */
    @Override
    protected void showLoading(boolean cancelable) {
        if(loadingDialog2==null)
        loadingDialog2 = LoadingDialog
                    .show(this, cancelable);
    }

    /**
     * Clearing the field lets the next showLoading create a fresh dialog.
     */
    @Override
    protected void hideLoading() {
        if(loadingDialog2!=null) {
            loadingDialog2.dismiss();
            loadingDialog2=null;
        }
    }

    @Override
    protected void initComponents() {
        findViewById(R.id.ll_qq_login).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view, int viewId) {
        if(viewId==R.id.iv_back){
            onBackPressedForResult();
        }else if(viewId==R.id.ll_qq_login){
            loginByThird();
        }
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

    /**
     * The dialog is not cancelable while the account request runs, and loginError hides it on
     * failure.
     */
    public void login(String account, String userPwd  ) {
        showLoading(false);
        getPresenter().loginByAccount(account, userPwd);
    }



    @Override
    protected void doBusiness() {

    }





    /**
     * Resets the shared ShareManager singleton before the base class tears the screen down.
     */
    @Override
    public void uiDestroy() {
        ShareManager.getInstance().reset();
        super.uiDestroy();
    }
    @Override
    protected void finishLogin(){
        getPresenter().loginByToken(thirdToken,
                UserSession.getUserIdFromToken(),
                UserSession.getToken(), thirdType);
    }

    /**
     * The type tag must match exactly, and any other tag is ignored. QQ open ids get
     * ShareConfig.OPEN_ID_PREFIX and a dot in front, while WeChat ids are sent as they are. The
     * stored type ("qq" or "weixin") differs from the channel name passed on ("qq" or "wechat").
     */
    @Override
    public void loginByThirdPart(String type, Object obj) {
        if(type.equals("QQ")){
            QQAuthorizationData qqAuthorizationData=(QQAuthorizationData)obj;
            thirdToken=qqAuthorizationData.getAccessToken();
            thirdType="qq";
            loginByThird(thirdToken, ShareConfig.OPEN_ID_PREFIX+"."+
                    qqAuthorizationData.getOpenId(), "qq");
        }else if(type.equals("微信")){
            WeiXinAuthorizationData weiXinAuthorizationData=(WeiXinAuthorizationData)obj;
            thirdToken=weiXinAuthorizationData.getAccessToken();
            thirdType="weixin";
            loginByThird(thirdToken, weiXinAuthorizationData.getOpenId(), "wechat");
        }
    }

    public void loginByThird(){
        startThirdPartLogin();
    }

    @Override
    public void onBackPressed() {
        onBackPressedForResult();
    }

    /**
     * Gives the base class the user id held in UserSession.
     */
    @Override
    public String getUserId_2() {
        return UserSession.getUserId();
    }

    public UiUserData getUserData() {
        return UserSession.getUserData();
    }
    public CbUserInfoData getOacgUserData() {
        return UserSession.getUserInfo();
    }
    public boolean isLogin() {
        return UserSession.isLoggedIn();
    }


    /**
     * Calls the base finishLogin, not this class's override, which would send the token login
     * again.
     */
    @Override
    public void loginSuccessful() {
        super.finishLogin();
    }

    /**
     * ErrorMessages.orNetworkError decides the text shown, given the presenter's message.
     */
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
     * Releasing the presenter clears its view reference, so late request callbacks find no view to
     * call.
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
    protected void applyTheme() {

    }

    @Override
    public void initTheme() {

    }

    /**
     * Sets the no-title feature and fullscreen flags in this hook. requestWindowFeature only takes
     * effect before the content view is added.
     */
    @Override
    protected void hideTitleBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
