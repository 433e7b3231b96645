/*
 * Static pass-throughs to UserAccount for the logged-in user's id, login state and profile, with
 * no logic of their own; getUserToken hands back the user id.
 */
package comic.qingman.lib.base;

import com.beltetec.oacguaa.cbdata.CbUserInfoData;

import comic.qingman.request.user.UserAccount;

/**
 * 用户相关
 */

public class UserHelper {

    /**
     * 得到登录用户的userId
     */
    public static String getUserToken(){
        return UserAccount.getUserId();
    }

    /**
     * 是否已登录
     */
    public static boolean isLoggedIn(){
        return UserAccount.isLogin();
    }

    /**
     * 获取登录用户的信息
     */
    public static CbUserInfoData getUserInfo() {
        return UserAccount.getUserInfo();
    }
}
