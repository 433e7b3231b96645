/*
 * Keeps the current user's UiUserData in memory and persists it as Gson JSON under the USER_DATA
 * key in the UI prefs. getUser loads from prefs on first access and falls back to a blank
 * UiUserData, so it never returns null. Both update methods merge incoming data into that one
 * cached object through clone, and write it back only when clone returns true.
 */
package com.prisavia.haoduo.account;

import android.text.TextUtils;

import com.prisavia.haoduo.data.uidata.UiUserData;
import com.prisavia.haoduo.format.AppContext;
import com.prisavia.haoduo.format.HdLog;
import com.google.gson.Gson;

public class UserAccountCenter {

    private Gson gson;

    public Gson getGson() {
        if(gson==null){
            gson=new Gson();
        }
        return gson;
    }
    /**
     * 是否已登录
     * @return 当前应用是否已经登录
     */
    public boolean isLoggedIn(){
        UiUserData user = getUser();
        // Logged in means the cached user has a non-empty user_id other than the string "0".
        return user!=null&&!TextUtils.isEmpty(user.getUser_id())&&!user.getUser_id().equals("0");
    }

    private UiUserData user;
    public UiUserData getUser(){
        if(user==null){
            user=loadUser();
        }
        if(user==null){
            user=new UiUserData();
        }
        return user;
    }

    public void updateUser(UiUserData user2){
        if(user2==null)return;
        if(getUser().clone(user2)){
            saveUser(user);
        }
    }
    public void updateCurrentUser(UiUserData user2){
        if(user2==null||!isLoggedIn())return;
        // Merges only when the incoming user has the same id as the cached one; a user with a
        // different id is ignored.
        if(getUser().getId().equals(user2.getId())&&getUser().clone(user2)){
            saveUser(getUser());
        }
    }
    private void saveUser(UiUserData user2){
        try {
            String json=getGson().toJson(user2);
            HdLog.logInfo("UserAccountCenter","SAVE:"+json);
            AppContext.getInstance().getUiPrefs().putString("USER_DATA", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public UiUserData loadUser(){
        try {
            String json= AppContext.getInstance().getUiPrefs().getString("USER_DATA", "");
            HdLog.logInfo("UserAccountCenter","GET:"+json);
            return getGson().fromJson(json, UiUserData.class);
        } catch (Exception e) {
            return null;
        }

    }

}
