/*
 * Stores the account's old and new uid in the UI prefs under OLD_UID and NEW_UID, mirrored in a
 * lazily built UidPair, and pairs that with the OacgUaaManage SDK's login state. Logout clears
 * both stores, signs out of the SDK and releases the current user's topic repository.
 */
package com.prisavia.haoduo.account;

import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.format.AppContext;
import com.beltetec.oacguaa.sdk.OacgUaaManage;

/**
 * Uids are cached after the first read; saveUids and logout update both prefs and the cache so
 * they agree.
 */
public class UserSession {
    private UidPair uidPair;
    public UidPair getUidPair(){
        if(uidPair==null){
            uidPair=createUidPair();
        }
        return uidPair;
    }

    public UidPair createUidPair(){
        UidPair pair=new UidPair();
        // Missing keys read as empty strings.
        pair.setOldUid(AppContext.getInstance().getUiPrefs().getString("OLD_UID", ""));
        pair.setNewUid(AppContext.getInstance().getUiPrefs().getString("NEW_UID", ""));
        return pair;
    }

    public void saveUids(String oldUid,String newUid){
        AppContext.getInstance().getUiPrefs().putString("OLD_UID",oldUid);
        AppContext.getInstance().getUiPrefs().putString("NEW_UID",newUid);
        getUidPair().setOldUid(oldUid);
        getUidPair().setNewUid(newUid);
    }
    /**
     * 移除用户id
     */
    public void logout() {
        AppContext.getInstance().getUiPrefs().remove("OLD_UID");
        AppContext.getInstance().getUiPrefs().remove("NEW_UID");
        getUidPair().setOldUid("");
        getUidPair().setNewUid("");
        OacgUaaManage.get().logout();
        TopicCache.getInstance().getTopicRepo().release();
    }

    public boolean isLoggedIn(){
        // Both checks must pass: the old uid must satisfy isValidUserId in the format package's
        // UserSession, and the SDK must report a login.
        return com.prisavia.haoduo.format.UserSession.isValidUserId(getUidPair().getOldUid())
                && OacgUaaManage.get().isLogin();
    }

    public static UserSession getInstance(){
        // The shared instance is whatever AppContext returns from getAppSettings.
        return AppContext.getInstance().getAppSettings();
    }
}
