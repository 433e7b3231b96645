/*
 * Wraps the account endpoints of the user center as blocking calls. Each public method builds a
 * parameter map or multipart form, executes a Retrofit call on the calling thread, throws
 * IOException when the HTTP response is not successful, and otherwise stores the result in the
 * owning UaaCenter. Client tokens go through the static AuthApi from ApiClientFactory, while user
 * operations use the per-app UserApi reached lazily through getApiFactory. Login, registration,
 * third-party login, token refresh and password change all end in UaaCenter.login, so each
 * replaces the center's stored token data. Refresh and password change first read the current
 * token data, so they need an earlier login.
 */
package com.beltetec.oacguaa.sdk;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import com.beltetec.oacguaa.crypto.DigestUtil;
import com.beltetec.oacguaa.cbdata.CbBinderData;
import com.beltetec.oacguaa.cbdata.CbTokenData;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;
import com.beltetec.oacguaa.cbdata.CbUserProfileData;
import com.beltetec.oacguaa.cbdata.CbUserTokenData;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves one UaaCenter for its whole life; UserRequestHandler reaches it through the
 * center's getService().
 */
class AccountService {

    private UaaCenter uaaCenter;
    /**
     * Not set in the constructor; getApiFactory builds it on first use from the center's app name,
     * so that name must be set before the first user API call.
     */
    private ApiClientFactory apiFactory;

    public AccountService(UaaCenter uaaCenter) {
        this.uaaCenter = uaaCenter;
    }

    public UaaCenter getUaaCenter() {
        return uaaCenter;
    }


    /**
     * Lazily creates the factory once and then reuses it, so every user request from this service
     * shares one UserApi and one intercepted OkHttp client.
     */
    public ApiClientFactory getApiFactory() {
        if (apiFactory == null) {
            apiFactory = new ApiClientFactory(getUaaCenter().getApp_name());
        }
        return apiFactory;
    }

    /**
     * 获取客户端令牌
     */
    public CbTokenData fetchClientToken() throws IOException {
        //获取客户端身份
        String normalizeCred = DigestUtil.encodeCredentials(getUaaCenter().getClient_id(), getUaaCenter().getClient_secret());
        // The client id and secret are encoded by DigestUtil and sent as HTTP Basic credentials
        // with the client_credentials grant.
        String authHeader = "Basic " + normalizeCred;
        String grantType = "client_credentials";
        // Uses the static AuthApi, whose client has no InternalInterceptor, and blocks until the
        // response arrives.
        Response<ResponseBody> response = ApiClientFactory.getAuthService().requestClientToken(authHeader, grantType).execute();
        if (!response.isSuccessful()) {
            throw new IOException("获取客户端认证失败");
        }
        // string() reads the whole body. CbTokenData parses the raw JSON itself rather than the
        // Gson converter doing it, and the token is saved in the center before it is returned.
        String jsonData = response.body().string();
        CbTokenData clientToken = CbTokenData.parseJsonData(jsonData);
        getUaaCenter().saveCbTokenData(clientToken);
        return clientToken;
    }

    /**
     * 刷新用户token
     *
     * @throws IOException
     */
    public CbUserTokenData refreshUserToken() throws IOException {

        // Sends a refresh_token grant with the client id and secret in the form. The stored token
        // data is dereferenced for the refresh token, so a logged-in center is required.
        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", getUaaCenter().getCbUserTokenData().getRefresh_token());
        params.put("client_id", getUaaCenter().getClient_id());
        params.put("client_secret", getUaaCenter().getClient_secret());
        Call<CbUserTokenData> call = ApiClientFactory.getAuthService().requestUserToken(params);
        try {
            // A null body, which includes an unsuccessful response, or a body with an empty
            // user_id counts as failure and throws.
            CbUserTokenData userData = call.execute().body();
            if (userData == null || TextUtils.isEmpty(userData.getUser_id())) {
                throw new IOException("用户认证失败");
            } else {
                //注意把账户类型赋值
                userData.setAccount_type(getUaaCenter().getCbUserTokenData().getAccount_type());
                //保存用户信息
                getUaaCenter().login(userData);
                // The account type from the token data being replaced is copied onto the new data
                // before login stores it, so the session keeps its account type across refreshes.
                return userData;
            }
        } catch (OacgRequestException e) {
            // 用户中心认证错误 检测是否token过期
            if (TokenErrorChecker.isTokenInvalid(e.getErrorData())) {
                //清除登录信息
                getUaaCenter().logout();
                // When the error data marks the token invalid, the stored session is cleared and a
                // plain IOException replaces the original error. Any other OacgRequestException is
                // rethrown unchanged.
                throw new IOException("登录已过期，请重新登录");
            }
            throw e;
        }

    }


    /**
     * 发送验证码验证
     *
     * @param account
     * @param type
     */
    boolean sendVerifyCode(String account, String type) throws IOException {
        // Returns true only on success, because a failed response throws; false is never returned.
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("account_type", type);
        Call<Void> call = getApiFactory().getApiService().verifyUser(params);
        Response<Void> response = call.execute();
        if (!response.isSuccessful()) {
            throw new IOException("发送验证码失败");
        }
        return true;
    }


    /**
     * 重置用户密码
     *
     * @param account
     * @param password
     * @param type
     * @param verifyCode
     * @throws IOException
     */
    boolean resetPassword(String account, String password, String type, String verifyCode) throws IOException {
        // The password is sent as given. UserRequestHandler.resetPassword passes it already hashed
        // with hashPassword, so callers going around it must hash it themselves.
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("account_type", type);
        params.put("verify_code", verifyCode);
        Call<Void> call = getApiFactory().getApiService().changePassword(params);
        Response<Void> response = call.execute();
        if (!response.isSuccessful()) {
            throw new IOException("重置用户密码失败");
        }
        return true;
    }


    /**
     * 注册用户账号
     *
     * @param username   用户名
     * @param password   密码
     * @param type       账号类型
     * @param verifyCode 验证码
     * @throws IOException
     */
    public CbUserTokenData register(String username, String password, String type, String verifyCode) throws IOException {
        Map<String, Object> params = new HashMap<>();
        params.put("account", username);
        // Only the hash of account plus password is sent. It is the same value login computes, so
        // an account registered here can then sign in through login.
        params.put("password", hashPassword(username, password));
        params.put("account_type", type);
        params.put("verify_code", verifyCode);
        Call<CbUserTokenData> call = getApiFactory().getApiService().registerUser(params);
        Response<CbUserTokenData> response = call.execute();
        if (!response.isSuccessful()) {
            throw new IOException("用户账号注册失败");
        }
        // The response body is used directly. The account type and the username as typed are set
        // on it locally, then it becomes the stored session through login.
        CbUserTokenData userData = response.body();
        //注意把账户类型和账号赋值
        userData.setAccount_type(type);
        userData.setAccount(username);
        //保存用户信息
        getUaaCenter().login(userData);
        return userData;
    }

    /**
     * The account works as a salt: the same password hashes differently for different accounts,
     * and a different account string for the same user would no longer match. Used by register,
     * login, and by UserRequestHandler before change and reset.
     */
    public static String hashPassword(String account, String password) {
        return DigestUtil.md5(account + password);
    }

    /**
     * 用户登录
     *
     * @param account  用户名
     * @param password 密码
     * @param type     账号类型
     */
    public Observable<CbUserTokenData> loginAsync(final String account, final String password, final String type) {
        // The blocking login is deferred until subscription and run on the io scheduler. hide()
        // keeps callers from seeing the concrete Observable type.
        return Observable
                .create(new ValueSource<CbUserTokenData>() {
                    @Override
                    public CbUserTokenData getValue() throws IOException {
                        return loginInternal();
                    }

                    public CbUserTokenData loginInternal() throws IOException {
                        return login(account, password, type);
                    }

                })
                .subscribeOn(Schedulers.io())
                .hide();
    }

    /**
     * 用户登录
     *
     * @param account  用户名
     * @param password 密码
     * @param type     账号类型
     * @throws IOException
     */
    public CbUserTokenData login(String account, String password, String type) throws IOException {
        // Hashes the same way as register. On success the body gets the caller's account and type,
        // and it becomes the stored session.
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", hashPassword(account, password));
        params.put("account_type", type);
        Response<CbUserTokenData> response = getApiFactory().getApiService().loginUser(params).execute();
        if (!response.isSuccessful()) {
            throw new IOException("用户账号登录失败");
        }
        CbUserTokenData userData = response.body();
        //注意把账户和账号类型赋值
        userData.setAccount(account);
        userData.setAccount_type(type);
        //保存用户信息
        getUaaCenter().login(userData);
        return userData;
    }


    /**
     * 第三方登录
     *
     * @param openId 第三方唯一id
     * @param token  第三方授权token
     * @param type   第三方类型
     * @throws IOException
     */
    public CbUserTokenData loginThirdParty(String openId, String token, String type) throws IOException {
        // The third-party type is sent as platform and later stored as the account type, and the
        // app name tells the server which app the login is for. Unlike login, no account is set on
        // the result, so it keeps whatever the response holds.
        Map<String, Object> params = new HashMap<>();
        params.put("openid", openId);
        params.put("token", token);
        params.put("platform", type);
        params.put("app", getUaaCenter().getApp_name());
        Response<CbUserTokenData> response = getApiFactory().getApiService().loginThirdParty(params).execute();
        if (!response.isSuccessful()) {
            throw new IOException("第三方登录失败");
        }
        CbUserTokenData userData = response.body();
        //注意把账户类型赋值
        userData.setAccount_type(type);
        getUaaCenter().login(userData);
        return userData;
    }

    /**
     * 修改用户密码
     *
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     * @throws IOException
     */
    @Deprecated
    public CbUserTokenData changePassword(String oldPwd, String newPwd) throws IOException {
        // Both values are sent exactly as received; UserRequestHandler.changePassword hashes each
        // with the session account first. The response replaces the session and keeps the old
        // account type.
        Map<String, Object> params = new HashMap<>();
        params.put("current", oldPwd);
        params.put("new", newPwd);
        Response<CbUserTokenData> response = getApiFactory().getApiService().updatePasswordDeprecated(params).execute();
        if (!response.isSuccessful()) {
            throw new IOException("获取用户密码失败");
        }
        CbUserTokenData data = response.body();
        //注意把账户类型赋值
        data.setAccount_type(getUaaCenter().getCbUserTokenData().getAccount_type());
        getUaaCenter().login(data);
        return data;
    }

    /**
     * 获取用户信息
     *
     * @throws IOException
     */
    public CbUserInfoData fetchUserInfo() throws IOException {
        // The profile response wraps the user info, so getData() unwraps it before it is cached in
        // the center.
        Call<CbUserProfileData> call = getApiFactory().getApiService().getProfile();
        Response<CbUserProfileData> response = call.execute();
        if (!response.isSuccessful()) {
            throw new IOException("获取用户资料失败");
        }
        CbUserInfoData userinfoData = response.body().getData();
        getUaaCenter().saveUserInfoData(userinfoData);
        return userinfoData;
    }


    /**
     * 修改用户信息
     *
     * @param name   名字
     * @param avatar 头像
     * @param gender 性别
     * @param intro  简介
     * @param email  邮箱
     * @param phone  手机
     * @throws IOException
     */
    public CbUserInfoData updateUserInfo(String name, String avatar, String gender, String intro, String email, String phone) throws IOException {
        // Text fields are always added; only the avatar part is conditional and decides which
        // endpoint is used.
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.setType(MultipartBody.FORM);
        //头像是否是网络图
        boolean avatarIsNet = false;
        formBuilder.addFormDataPart("name", name);
        formBuilder.addFormDataPart("gender", gender);
        formBuilder.addFormDataPart("intro", intro);
        formBuilder.addFormDataPart("phone", phone);
        formBuilder.addFormDataPart("email", email);
        // If avatar names an existing local file, it is uploaded as an image/png part under its
        // file name. Otherwise a non-empty value is sent as a plain text field and marks the
        // request as a patch. For example, a device path that exists goes to updateProfile with
        // the file, while a value with no file behind it goes to patchProfile. An empty avatar
        // adds no avatar part and uses updateProfile.
        if (!TextUtils.isEmpty(avatar)) {
            File file = new File(avatar);
            if (file.exists()) {
                //需要上传头像
                RequestBody imageBody = RequestBody.create(MediaType.parse("image/png"), file);
                formBuilder.addFormDataPart("avatar", file.getName(), imageBody);
            } else {
                avatarIsNet = true;
                formBuilder.addFormDataPart("avatar", avatar);
            }
        }
        Call<CbUserProfileData> call;
        // patchProfile is chosen only when a non-file avatar string was sent; every other case
        // uses updateProfile.
        if (avatarIsNet) {
            call = getApiFactory().getApiService().patchProfile(formBuilder.build());
        } else {
            call = getApiFactory().getApiService().updateProfile(formBuilder.build());
        }
        Response<CbUserProfileData> response = call.execute();
        if (!response.isSuccessful()) {
            throw new IOException("修改用户资料失败");
        }
        CbUserInfoData userinfoData = response.body().getData();
        getUaaCenter().saveUserInfoData(userinfoData);
        return userinfoData;
    }


    /**
     * 获取用户账号绑定信息
     *
     * @throws IOException
     */
    public CbBinderData fetchBinderInfo() throws IOException {
        // Binder info is requested for this app's name, and the result is cached in the center
        // before it is returned.
        Call<CbBinderData> call = getApiFactory().getApiService().getAccountBinder(getUaaCenter().getApp_name());
        Response<CbBinderData> response = call.execute();
        if (!response.isSuccessful()) {
            throw new IOException("获取用户账号绑定信息失败");
        }
        CbBinderData binderData = response.body();
        getUaaCenter().saveBinderData(binderData);
        return binderData;
    }

    /**
     * 绑定账号
     *
     * @param account    账号
     * @param type       账号类型
     * @param verifyCode 验证码
     * @throws IOException
     */
    public CbBinderData bindAccount(String account, String type, String verifyCode) throws IOException {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("account_type", type);
        params.put("verify_code", verifyCode);
        Call<Void> call = getApiFactory().getApiService().bindAccount(params);
        Response<Void> response = call.execute();
        if (!response.isSuccessful()) {
            throw new IOException("账号绑定失败");
        }
        // The bind call returns no body, so a second request fetches the current binder info,
        // which also refreshes the center's cache. If that second call fails, the bind has already
        // gone through but an IOException is still thrown.
        CbBinderData cbBinderData = fetchBinderInfo();
        return cbBinderData;
    }

}
