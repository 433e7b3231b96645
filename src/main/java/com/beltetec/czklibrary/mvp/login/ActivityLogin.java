/*
 * Runs phone login, phone registration, verification-code requests and QQ or WeChat sign-in behind
 * a two-page pager holding a login fragment and a register fragment. Each fragment reports user
 * actions through a listener the activity installs. Each request to OacgUaaManage reports back by
 * posting a message with a result code to handler. A code of 200 from login or register starts
 * three loads in parallel: user info, balance and pay info. Each load marks its flag on success or
 * failure and posts CHECK_LOGIN_READY, and only when all three flags are set does checkLoginReady
 * announce the login and finish with result 115.
 */
package com.beltetec.czklibrary.mvp.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.DebugLog;
import com.beltetec.czklibrary.config.UserHelper;
import com.beltetec.czklibrary.data.uidata.UiUserAmountData;
import com.beltetec.czklibrary.mvp.pay.BasePayActivity;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.update.UpdateConfigManager;
import com.beltetec.czklibrary.view.NoScrollViewPager;
import com.beltetec.library.viewpager.fragment.FragmentsAdapter;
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

public class ActivityLogin extends BasePayActivity {

    /**
     * Message kinds for handler. The switch below tests the literal values 1 to 4, so these
     * numbers must stay in step with its cases.
     */
    private int LOGIN_HANDLE=1;
    private int REGISTER_HANDLE=2;
    private int SEND_CODE_HANDLE=3;
    private int CHECK_LOGIN_READY=4;

    private NoScrollViewPager viewPager;
    private FragmentsAdapter pagerAdapter;
    private UserLoginFragment loginFragment;
    private RegisterFragment registerFragment;


    public ActivityLogin(){

    }

    /**
     * Built with the no-argument constructor, the handler runs on the thread that created the
     * activity. Results posted from the request callbacks are therefore handled there, where the
     * UI may be touched.
     */
    protected Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {


            switch (msg.what){
                case 1:
                    // arg1 holds the result code: 200 for success, otherwise the code taken from
                    // UserCallBackErrorCode.getErrCode.
                    handleLoginResult(msg.arg1);
                    break;
                case 2:
                    handleRegisterResult(msg.arg1);
                    break;
                case 3:
                    handleSendCodeResult(msg.arg1);
                    break;
                case 4:
                    // Several loads can post CHECK_LOGIN_READY close together. Removing the queued
                    // copies lets one check cover them, and a later post still triggers another
                    // check.
                    removeMessages(CHECK_LOGIN_READY);
                    checkLoginReady();
                    break;

            }

        }
    };

    /**
     * Set by fetchUserInfo and fetchPayInfo when their requests end, whether they succeeded or
     * failed, so an error in either never blocks finishing the login.
     */
    private boolean userInfoLoaded = false;
    private boolean payInfoLoaded = false;
    private void checkLoginReady() {
        // Waits for all three loads. For example, if user info and balance are done but pay info
        // is still pending, nothing happens until fetchPayInfo posts its own check.
        if (userInfoLoaded && amountQueried && payInfoLoaded) {
            UserHelper.postLoginChanged(true);
            finishLogin();
        }
    }

    protected void finishLogin() {
        hideLoading();
        // The caller receives result code 115 when login or registration completes.
        setResult(115);
        onBackPressedForResult();
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_user_login;
    }

    @Override
    protected void findViews() {
        viewPager = this.findViewById(R.id.nsvp_login);

        pagerAdapter=new FragmentsAdapter(this.getSupportFragmentManager());
        // Page 0 is the login fragment and page 1 the register fragment, in the order they are
        // added here.
        pagerAdapter.addFragment(getFragmentUserLogin());
        pagerAdapter.addFragment(getFragmentUserRegister());

        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initComponents() {

    }

    @Override
    protected void doBusiness() {
        UserHelper.logout();
    }


    @Override
    public void onBackPressed() {
        // On the register page, Back returns to the login page without animation instead of
        // leaving the screen.
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0, false);
        }else {
            super.onBackPressed();
        }
    }

    //-----------------------------------------------------------------------------------------------

    /**
     * 用户登陆
     * @return
     */
    public UserLoginFragment getFragmentUserLogin(){
        // The fragment and its listener are created once and reused, so the adapter and the
        // activity refer to the same instance.
        if (loginFragment==null){
            loginFragment=new UserLoginFragment();
            loginFragment.setListener(new UserLoginFragment.UserLoginListener() {
                @Override
                public void onBack() {
                    onBackPressed();
                }

                @Override
                public void onLogin(String phone, String pwd) {
                    loginWithPhone(phone,pwd);
                }

                @Override
                public void onRegister() {
                    // Switches to the register page, index 1.
                    viewPager.setCurrentItem(1,false);
                }

                @Override
                public void onQqLogin() {
                    // Only QQ is offered from this page. The authorization result comes back
                    // through thirdPartCallback.
                    startThirdPartLogin();
                }
            });
        }
        return loginFragment;
    }

    /**
     * 用户注册
     * @return
     */
    public RegisterFragment getFragmentUserRegister(){
        if (registerFragment==null){
            registerFragment=new RegisterFragment();
            registerFragment.setListener(new RegisterFragment.RegisterListener() {
                @Override
                public void onBack() {
                    onBackPressed();
                }

                @Override
                public void onSendCode(String phone) {
                    sendVerifyCode(phone);
                }

                @Override
                public void onRegister(String phone, String pwd, String code) {
                    registerWithPhone(phone,pwd,code);
                }

                @Override
                public void onAgreement() {
                    // Opens the login entry of the user agreement from the app config held by
                    // UpdateConfigManager.
                    ActivityNavigator.openWebPage(activity,
                            UpdateConfigManager.getInstance().getAppConfig().getUser_agreement().getLogin());
                }
            });
        }
        return registerFragment;
    }







    /**
     * 用户登录功能
     * @param strPhone
     * @param strPassword
     */
    private void loginWithPhone(final String strPhone, String strPassword) {
        // On success the loading view stays up until finishLogin hides it. On error,
        // handleLoginResult hides it.
        showLoading(false);


        Map<Integer,String> map=new HashMap<>();
        map.put(ParamKey.ACCOUNT,strPhone);
        map.put(ParamKey.PASSWORD,strPassword);
        map.put(ParamKey.ACCOUNT_CHANNEL,"phone");

        OacgUaaManage.get().doRequest(ParamKey.TYPE_LOGIN,map ,new OnSubResultListener() {
            @Override
            public void onSucceed(Map<Integer, String> map, Object data) {
                DebugLog.logInfo("User_LOGIN","登录成功");
                handler.sendMessage(handler.obtainMessage(LOGIN_HANDLE,200,0));
            }
            @Override
            public void onError(Throwable e) {
                handler.sendMessage(handler.obtainMessage(LOGIN_HANDLE,
                        UserCallBackErrorCode.getErrCode(e),
                        0));
            }
        });
    }


    protected void startThirdPartLogin(){
        // Starts QQ authorization. onActivityResult forwards results to ShareManager so that this
        // flow can reach thirdPartCallback.
        ShareManager.getInstance().authorize(QqShare.create(activity), activity, thirdPartCallback);

    }

    //授权回调
    private AuthCallback thirdPartCallback=new AuthCallback() {
        @Override
        public void onComplete(Object data, String platform) {
            loginByThirdPart(platform, data);
        }

        @Override
        public void onError(int error, Object msg) {
            // The error object is shown through toString, and cancellation shows a cancel message.
            // Neither case starts a request.
            showMessage(msg.toString());
        }
        @Override
        public void onCancel() {
            showMessageRes(R.string.czk_login_cancel);
        }
    };

    /**
     * 第三方授权后登录
     * @param auth
     * @param shareWayString
     */
    public void loginByThirdPart(String shareWayString,Object auth){
        // The platform string decides how the auth data is cast and which channel is sent. "QQ"
        // sends the QQ token prefixed with ShareConfig.appId and a dot, e.g. appId A and token T
        // give "A.T", with channel "qq". "微信" sends the WeChat token unchanged with channel
        // "wechat". Any other string does nothing.
        if (shareWayString.equals("QQ")) {
            QQAuthorizationData thirdPartAuthBeanWx=(QQAuthorizationData)auth;
            loginByThird(thirdPartAuthBeanWx.getOpenId(), ShareConfig.appId+"." + thirdPartAuthBeanWx.getToken(), "qq");
        } else if (shareWayString.equals("微信")) {
            WeiXinAuthorizationData thirdPartAuthBeanWx=(WeiXinAuthorizationData)auth;
            loginByThird(thirdPartAuthBeanWx.getOpenId(), thirdPartAuthBeanWx.getToken(), "wechat");
        }

    }

    public void loginByThird(String openId,String token,String authType){
        showLoading(false);

        Map<Integer,String> map=new HashMap<>();
        map.put(1,openId);
        map.put(2,token);
        map.put(ParamKey.ACCOUNT_CHANNEL,authType);
        // Success and failure go through the same LOGIN_HANDLE message as phone login, so
        // third-party sign-in shares the same result handling and post-login loading.
        OacgUaaManage.get().doRequest(ParamKey.TYPE_LOGIN_THIRD,map ,new OnSubResultListener() {
            @Override
            public void onSucceed(Map<Integer, String> map, Object data) {
                handler.sendMessage(handler.obtainMessage(LOGIN_HANDLE,200,0));
            }
            @Override
            public void onError(Throwable e) {
                handler.sendMessage(handler.obtainMessage(LOGIN_HANDLE,
                        UserCallBackErrorCode.getErrCode(e),
                        0));
            }
        });


    }


    private boolean registering = false;

    /**
     * 注册获取验证码
     * @param phone
     */
    private void sendVerifyCode(final String phone) {
        // registering blocks a second code request while one is pending. Both callbacks clear it,
        // so the next tap is accepted once the request ends.
        if (!registering) {
            registering = true;

            Map<Integer,String> map=new HashMap<>();
            map.put(ParamKey.ACCOUNT,phone);
            map.put(ParamKey.ACCOUNT_CHANNEL,"phone");
            OacgUaaManage.get().doRequest(ParamKey.TYPE_VERIFY_CODE,
                    map,
                    new OnSubResultListener() {
                        @Override
                        public void onSucceed(Map<Integer, String> map, Object data) {
                            registering = false;
                            handler.sendMessage(handler.obtainMessage(SEND_CODE_HANDLE,200,0));
                        }

                        @Override
                        public void onError(Throwable e) {
                            registering = false;
                            handler.sendMessage(handler.obtainMessage(SEND_CODE_HANDLE,
                                    UserCallBackErrorCode.getErrCode(e),
                                    0));
                        }
                    });

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to ShareManager so the QQ authorization flow receives its activity
        // result.
        ShareManager.getInstance().onQzoneActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void uiDestroy() {
        // Drops the authorization callback held by ShareManager when the screen is destroyed.
        ShareManager.getInstance().clearAuthCallback();
    }


    /*注册回调*/
    private void handleRegisterResult(int errCode) {
        // Registration success continues exactly like login: the three loads run, and
        // checkLoginReady finishes the screen.
        if (errCode == 200) {
            fetchUserInfo();
            getPayPresenter().loadUserAmount();
            fetchPayInfo();
        } else {
            hideLoading();
            // Known error codes map to specific messages: 24 to the network-disconnected text, 3
            // to account already exists and 20 to a wrong verification code. Any other code shows
            // the generic registration failure text.
            if (errCode == 24) {
                showMessageRes(R.string.czk_network_disconnected);
            } else if (errCode == 3) {
                showMessageRes(R.string.czk_user_account_already_exist);
            } else if (errCode == 20) {
                showMessageRes(R.string.czk_verify_code_error);
            } else {
                showMessageRes(R.string.czk_user_register_fail);
            }
        }
    }

    /*登录回调*/
    private void handleLoginResult(int errCode) {
        if (errCode == 200) {
            fetchUserInfo();
            getPayPresenter().loadUserAmount();
            fetchPayInfo();
        } else {
            hideLoading();
            // Here 24 maps to the network-disconnected text, 4 to account not found, and 5 and 8
            // to wrong account or password. Anything else shows the generic login failure.
            if (errCode == 24) {
                showMessageRes(R.string.czk_network_disconnected);
            } else if (errCode == 4) {
                showMessageRes(R.string.czk_user_account_no_exist);
            } else if (errCode == 5 || errCode == 8) {
                showMessageRes(R.string.czk_user_account_error_or_pwd_error);
            } else {
                showMessageRes(R.string.czk_user_login_fail);
            }
        }
    }


    /**
     * Set by both balance callbacks, so a failed balance query still lets login finish.
     */
    private boolean amountQueried = false;
    @Override
    public void queryUserAmountOk(UiUserAmountData uiUserAmountData) {
        amountQueried = true;
        handler.sendEmptyMessage(CHECK_LOGIN_READY);
    }

    @Override
    public void queryUserAmountError(String message) {
        amountQueried = true;
        handler.sendEmptyMessage(CHECK_LOGIN_READY);
    }


    /*验证码回调*/
    private void handleSendCodeResult(int errCode) {
        if (errCode == 200) {
            showMessageRes(R.string.czk_user_send_verify_code_ok);
            // The countdown starts only when the register fragment has been created.
            if (registerFragment != null) {
                registerFragment.startCountdown();
            }
        } else if (errCode == 24) {
            showMessageRes(R.string.czk_network_disconnected);
        } else {
            showMessageRes(R.string.czk_user_send_verify_code_fail);
        }
    }


    //注册
    private void registerWithPhone(String phone, String password,String code) {
        showLoading(false);

        Map<Integer,String> map=new HashMap<>();
        map.put(ParamKey.ACCOUNT,phone);
        map.put(ParamKey.PASSWORD,password);
        map.put(ParamKey.ACCOUNT_CHANNEL,"phone");
        map.put(ParamKey.VERIFY_CODE,code);

        OacgUaaManage.get().doRequest(ParamKey.TYPE_REGISTER,map ,new OnSubResultListener() {
            @Override
            public void onSucceed(Map<Integer, String> map, Object data) {
                handler.sendMessage(handler.obtainMessage(REGISTER_HANDLE,200,0));
            }
            @Override
            public void onError(Throwable e) {
                handler.sendMessage(handler.obtainMessage(REGISTER_HANDLE, UserCallBackErrorCode.getErrCode(e),0));
            }
        });
    }
    /**
     * 获取用户信息
     */
    private void fetchUserInfo() {
        // Sends no parameters. The result is not read here and only marks this load as done.
        OacgUaaManage.get().doRequest(ParamKey.TYPE_USER_INFO,null , new OnSubResultListener() {
            @Override
            public void onSucceed(Map<Integer, String> map, Object data) {
                userInfoLoaded = true;
                handler.sendEmptyMessage(CHECK_LOGIN_READY);
            }
            @Override
            public void onError(Throwable e) {
                userInfoLoaded = true;
                handler.sendEmptyMessage(CHECK_LOGIN_READY);
            }
        });
    }
    /**
     * 获取支付信息
     */
    private void fetchPayInfo() {
        // Requests the bound list. Like fetchUserInfo, it marks its flag and posts a check on both
        // outcomes.
        OacgUaaManage.get().doRequest(ParamKey.TYPE_BOUND_LIST,null , new OnSubResultListener() {
            @Override
            public void onSucceed(Map<Integer, String> map, Object data) {
                payInfoLoaded = true;
                handler.sendEmptyMessage(CHECK_LOGIN_READY);
            }
            @Override
            public void onError(Throwable e) {
                payInfoLoaded = true;
                handler.sendEmptyMessage(CHECK_LOGIN_READY);
            }
        });
    }
}
