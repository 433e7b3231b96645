/*
 * Holds the app-wide singleton that keeps the application Context and lazily builds shared
 * helpers: database cache, story cache, preferences, update config, amounts and author data. Call
 * init once, usually at startup, before anything that goes through getContext, because the
 * context-dependent getters throw until a context is stored. The theme methods hand the three
 * built-in colors to ThemeManager and read the current choice back from it. The static flags are
 * compile-time switches that other classes read, such as DebugLog for logEnabled and AppInfo for
 * releaseMode.
 */
package com.beltetec.czklibrary.config;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.beltetec.czklibrary.db.cache.DbManager;
import com.beltetec.czklibrary.data.author.cache.AuthorCenter;
import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.state.AmountManager;
import com.beltetec.czklibrary.update.UpdateConfigManager;
import com.beltetec.lib.net.NetworkReceiver;
import com.beltetec.lib.util.SpUtils;
import com.beltetec.library.ui.pref.PreferenceHelper;
import com.beltetec.librarytheme.ThemeColor;
import com.beltetec.librarytheme.ThemeManager;
import com.beltetec.oacguaa.sdk.OacgUaaManage;

import java.util.List;

public class AppContext {

    public final static boolean testMode = false;//内部测试包
    public final static boolean offlineMode = false;//离线测试
    public final static boolean stagingMode = false;//性能测试

    public final static boolean logEnabled = false;
    public final static boolean releaseMode = true;//正式发布包

    private static AppContext instance;
    /**
     * Name of the preferences file given to PreferenceHelper in getDialogManager.
     */
    private static String spName="HD_SP";
    private DbManager cacheManager;
    private StoryCache dataManager;
    private Context context;
    private PreferenceHelper dialogManager;
    private UpdateConfigManager updateManager;

    /**
     * The three built-in theme colors, each with a display label; applyTheme passes them to
     * ThemeManager.
     */
    private ThemeColor[] themes=new ThemeColor[]{
            new ThemeColor(Color.parseColor("#ff6e8b"),"萌粉"),
            new ThemeColor(Color.parseColor("#599ec3"),"酷蓝"),
            new ThemeColor(Color.parseColor("#ffb02d"),"阳光黄")
    };
    private AmountManager amountManager;
    private AuthorCenter authorCenter;
    private String configName;

    public static String getConfigName(){
        return getInstance().readConfigName();
    }

    /**
     * Caches the name after the first non-empty read, so an empty stored value is read again on
     * every call; getContext throws if init has not run.
     */
    private String readConfigName() {
        if(TextUtils.isEmpty(configName)){
            configName=SpUtils.getString(getContext(),"CZK_CLIENT_CONFIG_NAME");
        }
        return configName;
    }

    /**
     * Creates the single instance lazily on first call; later calls return the same object.
     */
    public static synchronized AppContext getInstance() {
        if(instance==null){
            synchronized (AppContext.class){
                if(instance==null){
                    instance=new AppContext();
                }
            }
        }
        return instance;
    }
    private AppContext() {}

    /**
     * Only the first call stores the context and registers the network receiver, and the
     * application context is kept so no Activity is held for the app's lifetime; the OacgUaaManage
     * init still runs on every call.
     */
    public void init(Context context){
        if(this.context==null){
            this.context=context.getApplicationContext();
            NetworkReceiver.init(this.context);
        }
        OacgUaaManage.get().init(this.context);

    }

    public void applyTheme(){
        ThemeManager.getInstance().saveColors(getContext(),themes);
    }

    public Context getContext(){
        checkInit();
        return context;
    }

    public PreferenceHelper getDialogManager(){
        checkInit();
        if(dialogManager==null){
            dialogManager=new PreferenceHelper(getContext(),spName);
        }
        return dialogManager;
    }

    /**
     * Guard for every getter that needs the context; throws until init has been called.
     */
    private void checkInit() {
        if(context==null)
           throw new RuntimeException("HDContext is not init");
    }


    public StoryCache getDataManager(){
        checkInit();
        if(dataManager==null){
            dataManager=new StoryCache();
        }
        return dataManager;
    }

    public DbManager getCacheManager() {
        checkInit();
        if(cacheManager==null){
            cacheManager=new DbManager(getContext());
        }
        return cacheManager;
    }

    /**
     * Unlike the context-backed getters, this one and the next two skip checkInit, so they work
     * before init.
     */
    public AmountManager getAmountManager() {
        if(amountManager==null){
            amountManager=new AmountManager();
        }
        return amountManager;
    }

    public UpdateConfigManager getUpdateManager() {
        if (updateManager==null){
            updateManager=new UpdateConfigManager();
        }
        return updateManager;
    }

    public AuthorCenter getAuthorCenter() {
        if(authorCenter==null){
            authorCenter=new AuthorCenter();
        }
        return authorCenter;
    }

    public int getThemeColor() {
        return ThemeManager.getInstance().getCurrentColorValue();
    }

    public List<ThemeColor> getThemes(){
        return ThemeManager.getInstance().getColors();
    }

    public void setTheme(ThemeColor themeColor){
        ThemeManager.getInstance().setCurrentColor(themeColor);
    }

    /**
     * Returns "" instead of throwing when init has not run, so FormatUtil.getString is usable
     * early.
     */
    public String getString(@StringRes int id) {
        if(context==null)return "";
        return context.getResources().getString(id);
    }
}
