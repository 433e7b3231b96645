/*
 * A fragment version of the login form. It validates the trimmed account and password, reports an
 * analytics event through BaiduHelper and calls the presenter's loginByAccount. The QQ button
 * reports another event and starts authorization via ShareManager. On a QQ result, a Tencent
 * UserInfo request is made, and its parsed reply is displayed as a message. The presenter is
 * created on first use by getPresenter and released in onDestroy, and its callbacks hide the
 * loading dialog and show messages through showMessageIfReady.
 */
package com.prisavia.haoduo.mvp.user.userlogin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prisavia.haoduo.data.ErrorMessages;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.ui.fragment.base.BaseFragment;
import com.beltetec.third.ShareManager;
import com.beltetec.third.callback.AuthCallback;
import com.beltetec.third.data.QQAuthorizationData;
import com.beltetec.third.data.QqUserInfo;
import com.beltetec.third.share.QqShare;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import lon.ei.acncb.R;

public class FragmentUserLogin extends BaseFragment
        implements  UserLoginContract.LoginView {
    private EditText accountInput;
    private EditText pwdInput;
    @Override
    public void initView(View parentView) {
        accountInput = parentView.findViewById(R.id.et_login_account);
        pwdInput = parentView.findViewById(R.id.et_login_pwd);
    }

    @Override
    public void initViewListener(View parentView) {
        parentView.findViewById(R.id.ll_qq_login).setOnClickListener(this);
        parentView.findViewById(R.id.btn_login).setOnClickListener(this);
        parentView.findViewById(R.id.iv_back).setOnClickListener(this);
        new UserLoginPresenter(this);
    }

    @Override
    public void onViewClick(View v, int viewId) {
        if(viewId==R.id.iv_back){
            getActivity().onBackPressed();
        }else if(viewId==R.id.btn_login){
            attemptLogin();
        }else if(viewId==R.id.ll_qq_login){
            loginByQq();
        }
    }

    /**
     * The analytics event is reported only after both checks pass, so blank submissions are not
     * counted.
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
        BaiduHelper.reportEvent(getActivity(),"normal_login_click","账号登录");
        login(account, userPwd);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.new_fragment_user_login;
    }

    /**
     * Blank means null or empty; the caller has already trimmed the text, so spaces alone count as
     * blank.
     */
    public boolean checkAccount(String account) {
       if (TextUtils.isEmpty(account)) {
            showMessageIfReady("账号不能为空");
            return false;
        }
        return true;
    }

    public boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            showMessageIfReady("密码不能为空");
            return false;
        }
        return true;
    }

    public void login(String account, String userPwd  ) {
        showLoading(false);
        getPresenter().loginByAccount(account, userPwd);
    }


    /**
     * Forwarding to ShareManager lets a QQ authorization started from this fragment receive its
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getInstance().onQzoneActivityResult(requestCode, resultCode, data);
    }

    /**
     * The click event is reported before authorization starts, so it counts attempts that are
     * later cancelled.
     */
    public void loginByQq(){
        BaiduHelper.reportEvent(getActivity(),"qq_login_click","QQ登录");
        ShareManager.getInstance().authorize(getQqChannel(), getActivity(), thirdAuthListener);
    }
    /**
     * Only a "QQ" tag is acted on, and other tags end without any message.
     */
    private AuthCallback thirdAuthListener =new AuthCallback() {
        @Override
        public void onComplete(Object value, String tag) {
            if(tag.equals("QQ")){
                QQAuthorizationData qqAuthorizationData=(QQAuthorizationData)value;
                loginByQqToken(qqAuthorizationData.getAccessToken());
            }
        }

        @Override
        public void onError(int errorCode, Object errData) {
            showMessageIfReady("登录出错");

        }

        @Override
        public void onCancel() {
            showMessageIfReady("登录取消");

        }
    };

    private QqShare qqChannel;
    /**
     * Built lazily from the host activity's application context, then reused by each later
     * authorization.
     */
    public QqShare getQqChannel() {
        if(qqChannel==null)
        qqChannel = QqShare.create(getActivity().getApplicationContext());
        return qqChannel;
    }

    /**
     * Hides the dialog that login showed, then closes through the host activity's back handling.
     */
    @Override
    public void loginSuccessful() {
        hideLoading();
        showMessageIfReady("登录成功");
        getActivity().onBackPressed();
    }

    @Override
    public void loginError(String msg) {
        hideLoading();
        showMessageIfReady(ErrorMessages.orNetworkError(msg));
    }

    private UserLoginContract.Presenter presenter;
    public UserLoginContract.Presenter getPresenter() {
        if (presenter == null)
            presenter = new UserLoginPresenter(this);
        return presenter;
    }

    @Override
    public void loadError(String error) {
        showMessageIfReady(error);
    }

    /**
     * Releasing clears the presenter's view, so replies after destruction do not reach this
     * fragment.
     */
    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        super.onDestroy();
    }

    /**
     * 通过QQ token 获取用户信息
     */
    private void loginByQqToken(String qqToken){
                // Nothing happens when the Tencent instance is null or its session is not valid. A
                // non-null parsed QqUserInfo is shown as its toString text, and a null parse shows
                // nothing.
                Tencent tencent = getQqChannel().getTencent();
                if (tencent != null && tencent.isSessionValid()) {
                    IUiListener listener = new IUiListener() {
                        @Override
                        public void onError(UiError e) {
                            showMessageIfReady("登录出错");
                        }

                        @Override
                        public void onComplete(Object response) {
                            QqUserInfo quf = QqUserInfo.parse(response);
                            if (quf != null) {
                                showMessageIfReady(quf.toString());
                            }
                        }

                        @Override
                        public void onCancel() {
                            showMessageIfReady("登录取消");
                        }
                    };
                    UserInfo info = new UserInfo(getActivity(), tencent.getQQToken());
                    info.getUserInfo(listener);
                }
    }

}
