/*
 * Static facade over the OacgUaaManage login SDK for login state, user id and profile. Logout also
 * resets the recommend model so the previous user's bookshelf state is cleared.
 */
package comic.qingman.request.user;

import com.beltetec.oacguaa.cbdata.CbUserInfoData;
import com.beltetec.oacguaa.sdk.OacgUaaManage;

import comic.qingman.request.manager.ProviderManager;

public class UserAccount {

    /**
     * Empty hook; logout calls it with false after the reset.
     */
    public static void onLoginStateChanged(boolean loginIn) {
    }

    /**
     * 判断是否已登录
     */
    public static boolean isLogin() {
        return OacgUaaManage.get().isLogin();
    }

    /**
     * 注销用户账号
     */
    public static void logout() {
        OacgUaaManage.get().logout();
        // Runs after the SDK logout so cached collect state is not kept for the next account.
        ProviderManager.getInstance().getRecommendModel().reset();
        onLoginStateChanged(false);
    }

    /**
     * 获得 用户ID
     */
    public static String getUserId() {
        // Reads from the first center's token data; this assumes a center and token are present.
        return OacgUaaManage.get().getFirstCenter().getCbUserTokenData().getUser_id();
    }

    /**
     * 获得app名称
     */
    public static String getAppName() {
        return "comicq";
    }

    public static CbUserInfoData getUserInfo() {
        return OacgUaaManage.get().getFirstCenter().getUserInfoData();
    }
}
