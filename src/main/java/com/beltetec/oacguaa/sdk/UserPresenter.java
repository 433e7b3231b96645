/*
 * Handles register, login and third-party login on top of UserRequestHandler, using the first
 * configured center as its own center. Each method wraps the argument map in an Observable and
 * runs the network work in a map step that returns true on success. ResultObservable then passes
 * the result or error to the listener. Logins go to every configured center in turn; an
 * IOException from any of them logs out all centers, so no partial login remains.
 */
package com.beltetec.oacguaa.sdk;

import static com.beltetec.oacguaa.sdk.ParamKey.ACCOUNT;
import static com.beltetec.oacguaa.sdk.ParamKey.ACCOUNT_CHANNEL;
import static com.beltetec.oacguaa.sdk.ParamKey.PASSWORD;
import static com.beltetec.oacguaa.sdk.ParamKey.VERIFY_CODE;

import com.beltetec.oacguaa.callback.ResultObservable;
import com.beltetec.oacguaa.cbdata.CbUserTokenData;
import com.beltetec.oacguaa.listener.OnSubResultListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 对外的主要接口
 */
class UserPresenter extends UserRequestHandler {

    public UserPresenter() {
        // getCenter is overridden below, so the center is looked up in OacgUaaManage on each call.
        super(null);
    }

    @Override
    protected UaaCenter getCenter() {
        // OacgUaaManage creates this presenter only after a first center exists.
        return OacgUaaManage.get().getFirstCenter();
    }
    public List<UaaCenter> getAllCenters() {
       return OacgUaaManage.get().getAllCenter();
    }

    @Override
    public void register(final Map<Integer, String> args, final OnSubResultListener listener) {
        // subscribeOn io moves the map step off the calling thread, and results are delivered on
        // the Android main thread.
        toObservable(args)
                .map(new io.reactivex.functions.Function<Map<Integer, String>, Boolean>() {
                    @Override
                    public Boolean apply(Map<Integer, String> stringStringMap) throws IOException {
                        // A missing key yields a null value, which is passed on to the service
                        // unchanged.
                        String account = stringStringMap.get(ACCOUNT);
                        String password = stringStringMap.get(PASSWORD);
                        String verifyCode = stringStringMap.get(VERIFY_CODE);
                        String accountChannel = stringStringMap.get(ACCOUNT_CHANNEL);

                        // Registration goes to the first center only; a null result is turned into
                        // an IOException so the listener sees an error.
                        CbUserTokenData cb = getCenter().getService().register(account, password,accountChannel ,verifyCode);

                        if(cb == null){
                            //注册失败
                            throw new IOException("注册失败");
                        }
                        List<UaaCenter> list = getAllCenters();
                        //登录失败。使账号都登出
                        try{
                            // The new account is then logged in on every center. A failure at any
                            // center, even after earlier ones succeeded, logs out all of them and
                            // reports the account as already existing, replacing the original
                            // exception.
                            for (UaaCenter uaaCenter : list) {
                                uaaCenter.getService().login(account,password,accountChannel);
                            }

                        }catch (IOException e){
                            //有问题。全部都登出
                            OacgUaaManage.get().logout();
                            throw new IOException("账号已存在,请重新登录");
                        }

                        return true;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultObservable(args, listener));
    }

    @Override
    public void login(final Map<Integer, String> args, final OnSubResultListener listener) {
        // Same threading as register: the work runs on the io scheduler and the listener is called
        // on the main thread.
        toObservable(args)
                .map(new io.reactivex.functions.Function<Map<Integer, String>, Boolean>() {
                    @Override
                    public Boolean apply(Map<Integer, String> stringStringMap) throws IOException {
                        String account = stringStringMap.get(ACCOUNT);
                        String password = stringStringMap.get(PASSWORD);
                        String account_channel = stringStringMap.get(ACCOUNT_CHANNEL);
                        // Centers are tried in the order getAllCenter returns them; the first
                        // failure stops the loop.
                        List<UaaCenter> list = getAllCenters();
                        //登录失败。使账号都登出
                        try{
                            for (UaaCenter uaaCenter : list) {
                                uaaCenter.getService().login(account,password,account_channel);
                            }
                        }catch (IOException e){
                            //有问题。全部都登出
                            OacgUaaManage.get().logout();
                            // The original exception is rethrown, so its type and message reach
                            // the listener after the logout.
                            throw e;
                        }

                        return true;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultObservable(args, listener));
    }

    @Override
    public void loginThirdParty(final Map<Integer, String> args, final OnSubResultListener listener) {
        toObservable(args)
                .map(new io.reactivex.functions.Function<Map<Integer, String>, Boolean>() {
                    @Override
                    public Boolean apply(Map<Integer, String> stringStringMap) throws IOException {
                        String account = stringStringMap.get(ACCOUNT);
                        String password = stringStringMap.get(PASSWORD);
                        String account_channel = stringStringMap.get(ACCOUNT_CHANNEL);
                        List<UaaCenter> list = getAllCenters();
                        //登录失败。使账号都登出
                        try{
                            for (UaaCenter uaaCenter : list) {
                                // Sends the same three entries as password login, ACCOUNT,
                                // PASSWORD and ACCOUNT_CHANNEL, to each center's third-party
                                // login.
                                uaaCenter.getService().loginThirdParty(account,password,account_channel);
                            }
                        }catch (IOException e){
                            //有问题。全部都登出
                            OacgUaaManage.get().logout();
                            // Logs out all centers, then rethrows the original exception
                            // unchanged.
                            throw e;
                        }

                        return true;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultObservable(args, listener));
    }


}
