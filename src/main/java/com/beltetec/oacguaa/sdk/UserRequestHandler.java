/*
 * Turns numeric request codes plus an integer-keyed parameter map into calls on the app's
 * AccountService, and reports each outcome to an OnSubResultListener. dispatch picks a method by
 * code. Each method wraps the map in an Observable on the io scheduler, optionally filters it
 * through loginGuard, maps it to the blocking service call, moves to the Android main thread and
 * subscribes a ResultObservable carrying the original map and the listener. The UaaCenter and its
 * service are looked up from OacgUaaManage by app name on every request, so each request uses
 * whatever center the manager holds for that name at that moment.
 */
package com.beltetec.oacguaa.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import com.beltetec.oacguaa.callback.ResultObservable;
import com.beltetec.oacguaa.callback.UserCallBackErrorCode;
import com.beltetec.oacguaa.cbdata.CbBinderData;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;
import com.beltetec.oacguaa.cbdata.CbUserTokenData;
import com.beltetec.oacguaa.listener.OnSubResultListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口响应工厂,用来响应各种用户登录相关的接口
 */
@SuppressWarnings({"rawtypes", "SuspiciousMethodCalls", "Convert2MethodRef"})
class UserRequestHandler implements RequestDispatcher<OnSubResultListener> {

    //应用名
    protected String appName;

    // Only the app name is stored; every center and service access resolves through it.
    public UserRequestHandler(String appName) {
        this.appName = appName;
    }

    // Looked up on each call instead of cached.
    protected UaaCenter getCenter() {
        return OacgUaaManage.get().getUaaCenter(appName);
    }

    protected AccountService getService() {
        return getCenter().getService();
    }

    //转换成observable
    protected Observable<Map<Integer, String>> toObservable(final Map<Integer, String> input) {
        // A null map becomes an empty HashMap so the later map.get calls do not throw;
        // ResultObservable still receives the original map. subscribeOn(io) here makes the filter
        // and map steps downstream run off the main thread.
        return Observable.just(input == null ? new HashMap<Integer, String>() : input).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    //验证是否登录
    protected Predicate<Map<Integer, String>> loginGuard() {
        // Throwing instead of returning false ends the pipeline with an error, so the listener is
        // told about the missing login; a plain false would complete with no item and no callback
        // value. The manager-wide logout runs before the throw.
        return new Predicate<Map<Integer, String>>() {
            @Override
            public boolean test(Map<Integer, String> t) throws RequestCodeException {
                return checkLogin(t);
            }

            //验证是否登录
            public boolean checkLogin(Map<Integer, String> t) throws RequestCodeException {
                if (!getCenter().isLogin()) {
                    OacgUaaManage.get().logout();
                    throw new RequestCodeException(34, "暂未登录");
                }
                return true;
            }
        };
    }


    /**
     * 分发事件
     *
     * @param message  message 动作
     * @param map      参数
     * @param iRequest 接口调用结果
     */
    @Override
    public void dispatch(int message, Map<Integer, String> map, OnSubResultListener iRequest) {
        // Each known case returns at once while its work runs asynchronously. An unknown code is
        // reported through onError with error code 32, synchronously on the calling thread.
        switch (message) {
            case ParamKey.TYPE_VERIFY_CODE://发送验证码验证
                sendVerifyCode(map, iRequest);
                break;
            case ParamKey.TYPE_REGISTER://注册
                register(map, iRequest);
                break;
            case ParamKey.TYPE_LOGIN://登录
                login(map, iRequest);
                break;
            case ParamKey.TYPE_LOGIN_THIRD://第三方登录
                loginThirdParty(map, iRequest);
                break;
            case ParamKey.TYPE_USER_INFO: //获取用户信息
                getUserInfo(map, iRequest);
                break;
            case ParamKey.TYPE_EDIT_USER_INFO: //更新用户信息
                updateUserInfo(map, iRequest);
                break;
            case ParamKey.TYPE_CHANGE_PASSWORD: //修改密码
                changePassword(map, iRequest);
                break;
            case ParamKey.TYPE_RESET_PASSWORD: //重置密码
                resetPassword(map, iRequest);
                break;
            case ParamKey.TYPE_BOUND_PHONE: //绑定账号
                bindAccount(map, iRequest);
                break;
            case ParamKey.TYPE_BOUND_LIST: //获取绑定信息
                getBinderInfo(map, iRequest);
                break;
            default:
                //参数异常
                iRequest.onError(UserCallBackErrorCode.getErrThrowable(32));
                break;
        }
    }


    //发送验证码验证
    public void sendVerifyCode(Map<Integer, String> map, final OnSubResultListener callback) {
        // Uses flatMap with Observable.create; an IOException thrown inside subscribe reaches the
        // subscriber as onError through create.
        toObservable(map)
                .flatMap(new Function<Map<Integer, String>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(final Map<Integer, String> map) {
                        return requestVerifyCode(map);
                    }

                    public ObservableSource<Boolean> requestVerifyCode(final Map<Integer, String> map) {
                        final String account = map.get(ParamKey.ACCOUNT);
                        final String accountType = map.get(ParamKey.ACCOUNT_CHANNEL);
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws IOException {
                                boolean flag = getService().sendVerifyCode(account, accountType);
                                emitter.onNext(flag);
                            }
                        });
                    }

                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObservable(map, callback));
    }

    //注册
    public void register(Map<Integer, String> map, final OnSubResultListener callback) {
        // No login guard here, because registration itself creates the session;
        // AccountService.register stores the new token data.
        toObservable(map)
                .map(new Function<Map<Integer, String>, CbUserTokenData>() {
                    @Override
                    public CbUserTokenData apply(final Map<Integer, String> map) throws IOException {
                        return requestRegister(map);
                    }

                    public CbUserTokenData requestRegister(Map<Integer, String> map) throws IOException {
                        String account = map.get(ParamKey.ACCOUNT);
                        String password = map.get(ParamKey.PASSWORD);
                        String type = map.get(ParamKey.ACCOUNT_CHANNEL);
                        String verifyCode = map.get(ParamKey.VERIFY_CODE);
                        return getService().register(account, password, type, verifyCode);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObservable(map, callback));
    }

    //登录
    public void login(Map<Integer, String> map, final OnSubResultListener callback) {
        // flatMap onto loginAsync, which subscribes on io itself, so the blocking login runs on an
        // io thread however this chain is scheduled.
        toObservable(map)
                .flatMap(new Function<Map<Integer, String>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(final Map<Integer, String> map) {
                        return requestLogin(map);
                    }

                    public ObservableSource<?> requestLogin(Map<Integer, String> map) {
                        String account = map.get(ParamKey.ACCOUNT);
                        String password = map.get(ParamKey.PASSWORD);
                        String type = map.get(ParamKey.ACCOUNT_CHANNEL);
                        return getService().loginAsync(account, password, type);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObservable(map, callback));
    }

    //第三方登录
    public void loginThirdParty(Map<Integer, String> map, final OnSubResultListener callback) {
        toObservable(map)
                .map(new Function<Map<Integer, String>, CbUserTokenData>() {

                    @Override
                    public CbUserTokenData apply(final Map<Integer, String> map) throws IOException {
                        return requestLoginThirdParty(map);
                    }


                    public CbUserTokenData requestLoginThirdParty(Map<Integer, String> map) throws IOException {
                        // The open id and third-party token are read from integer keys 1 and 2
                        // directly; the platform type comes from ACCOUNT_CHANNEL.
                        String openid = map.get(1);
                        String token = map.get(2);
                        String type = map.get(ParamKey.ACCOUNT_CHANNEL);
                        return getService().loginThirdParty(openid, token, type);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObservable(map, callback));
    }

    //获取用户信息
    public void getUserInfo(Map<Integer, String> map, final OnSubResultListener callback) {
        // Guarded: without a login, loginGuard throws before any request is made and the listener
        // gets the error.
        toObservable(map)
                .filter(loginGuard())
                .map(new Function<Map<Integer, String>, CbUserInfoData>() {

                    @Override
                    public CbUserInfoData apply(Map<Integer, String> map) throws IOException {
                        return requestUserInfo(map);
                    }

                    public CbUserInfoData requestUserInfo(Map<Integer, String> map) throws IOException {
                        return getService().fetchUserInfo();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObservable(map, callback));
    }

    //更新用户信息
    public void updateUserInfo(Map<Integer, String> map, final OnSubResultListener callback) {
        // Guarded like getUserInfo. Any field missing from the map arrives as null, and the avatar
        // value decides between upload and patch inside AccountService.updateUserInfo.
        toObservable(map)
                .filter(loginGuard())
                .map(new Function<Map<Integer, String>, CbUserInfoData>() {

                    @Override
                    public CbUserInfoData apply(final Map<Integer, String> map) throws IOException {
                        return requestUpdateUserInfo(map);
                    }


                    public CbUserInfoData requestUpdateUserInfo(Map<Integer, String> map) throws IOException {
                        String name = map.get(ParamKey.USER_NAME);
                        String avatar = map.get(ParamKey.USER_AVATAR);
                        String gender = map.get(ParamKey.USER_GENDER);
                        String intro = map.get(ParamKey.USER_INTRO);
                        String email = map.get(ParamKey.USER_EMAINL);
                        String phone = map.get(ParamKey.USER_PHONE);
                        return getService().updateUserInfo(name, avatar, gender, intro, email, phone);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObservable(map, callback));
    }

    //修改密码
    public void changePassword(Map<Integer, String> map, final OnSubResultListener callback) {
        toObservable(map)
                .filter(loginGuard())
                .map(new Function<Map<Integer, String>, CbUserTokenData>() {

                    @Override
                    public CbUserTokenData apply(final Map<Integer, String> map) throws IOException {
                        return requestChangePassword(map);
                    }


                    public CbUserTokenData requestChangePassword(Map<Integer, String> map) throws IOException {
                        // The account comes from the stored session, not the map, so both hashes
                        // use the same salt that register and login used for this account; each
                        // password becomes hashPassword(account, password) before it is sent. A
                        // null session here would throw, which the guard is there to prevent.
                        String account = getCenter().getCbUserTokenData().getAccount();
                        String oldPassword = map.get(ParamKey.PASSWORD);
                        String newPassword = map.get(ParamKey.NEW_PASSWORD);
                        return getService().changePassword(
                                AccountService.hashPassword(account, oldPassword),
                                AccountService.hashPassword(account, newPassword)
                        );
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObservable(map, callback));
    }

    //重置用户密码
    public void resetPassword(Map<Integer, String> map, final OnSubResultListener callback) {
        toObservable(map)
                .map(new Function<Map<Integer, String>, Boolean>() {

                    @Override
                    public Boolean apply(final Map<Integer, String> map) throws IOException {
                        return requestResetPassword(map);
                    }


                    public Boolean requestResetPassword(Map<Integer, String> map) throws IOException {
                        // Not guarded, so it works without a session. The account from the map
                        // salts the hash, so it must be the same account string used at login or
                        // the new password will not match later logins.
                        String account = map.get(ParamKey.ACCOUNT);
                        String newPassword = map.get(ParamKey.NEW_PASSWORD);
                        String password = AccountService.hashPassword(account, newPassword);
                        String verifyCode = map.get(ParamKey.VERIFY_CODE);
                        String type = map.get(ParamKey.ACCOUNT_CHANNEL);
                        return getService().resetPassword(account, password, type, verifyCode);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObservable(map, callback));
    }

    //绑定用户账号
    public void bindAccount(Map<Integer, String> map, final OnSubResultListener callback) {
        // Guarded. The result is the refreshed binder info that AccountService.bindAccount fetches
        // after a successful bind.
        toObservable(map)
                .filter(loginGuard())
                .map(new Function<Map<Integer, String>, CbBinderData>() {

                    @Override
                    public CbBinderData apply(final Map<Integer, String> map) throws IOException {
                        return requestBindAccount(map);
                    }


                    public CbBinderData requestBindAccount(Map<Integer, String> map) throws IOException {
                        String account = map.get(ParamKey.ACCOUNT);
                        String verifyCode = map.get(ParamKey.VERIFY_CODE);
                        String type = map.get(ParamKey.ACCOUNT_CHANNEL);
                        return getService().bindAccount(account, type, verifyCode);
                    }

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObservable(map, callback));
    }

    //获取用户己绑定的账号信息
    public void getBinderInfo(Map<Integer, String> map, final OnSubResultListener callback) {
        // Guarded. This reads the binder info from the server each time rather than from the
        // center's cache, and the fetch also refreshes that cache.
        toObservable(map)
                .filter(loginGuard())
                .map(new Function<Map<Integer, String>, CbBinderData>() {

                    @Override
                    public CbBinderData apply(final Map<Integer, String> map) throws IOException {
                        return requestBinderInfo(map);
                    }


                    public CbBinderData requestBinderInfo(Map<Integer, String> map) throws IOException {
                        return getService().fetchBinderInfo();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObservable(map, callback));
    }

}
