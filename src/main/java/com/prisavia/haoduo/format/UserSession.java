/*
 * Static shortcuts over account state. The first UAA center supplies the token, user info and
 * token user id. AppContext's user store holds the UiUserData. The account-package UserSession
 * answers login state and the old uid.
 */
package com.prisavia.haoduo.format;

import android.text.TextUtils;

import com.prisavia.haoduo.data.uidata.UiUserData;
import com.beltetec.czklibrary.config.UserHelper;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;
import com.beltetec.oacguaa.sdk.OacgUaaManage;
import com.beltetec.oacguaa.sdk.UaaCenter;
import comic.qingman.request.manager.ProviderManager;
import comic.qingman.request.user.UserAccount;

/**
 * Static helpers over the account classes. This class shares its name with
 * com.prisavia.haoduo.account.UserSession, so that class is always written fully qualified here.
 */
public class UserSession {
  //用户Oacg信息
  public static UaaCenter getUaaCenter(){
    return OacgUaaManage.get().getFirstCenter();
  }

  //获取用户信息
  public static UiUserData getUserData(){
    return AppContext.getInstance().getUserDataStore().getUser();
  }

  //获取用户信息
  public static CbUserInfoData getUserInfo(){
    return getUaaCenter().getUserInfoData();
  }

  //兼容性,获取用户id
  public static String getUserId(){
    String userId=com.prisavia.haoduo.account.UserSession.getInstance().getUidPair().getOldUid();
    // A missing id becomes "0", which isValidUserId rejects.
    return TextUtils.isEmpty(userId)?"0":userId;
  }

  public static String getUserIdFromToken(){
    return getUaaCenter().getCbUserTokenData().getUser_id();
  }

  public static String getToken(){
    return getUaaCenter().getToken();
  }


  //用户是否有登录
  public static boolean isLoggedIn() {
    return com.prisavia.haoduo.account.UserSession.getInstance().isLoggedIn();
  }

  //登出
  public static void logout() {
    // Clears the account session, then resets the recommend model, then logs out the request
    // library's UserAccount and the library's UserHelper.
    com.prisavia.haoduo.account.UserSession.getInstance().logout();
    ProviderManager.getInstance().getRecommendModel().reset();
    UserAccount.logout();
    UserHelper.logout();
  }

  public static void saveUserData(UiUserData uiUserData){
    AppContext.getInstance().getUserDataStore().updateCurrentUser(uiUserData);
  }

  public static boolean  isValidUserId(String id){
    // Null, empty and "0" are all rejected, which matches the "0" fallback in getUserId.
    return !TextUtils.isEmpty(id)&&!id.equals("0");
  }
}
