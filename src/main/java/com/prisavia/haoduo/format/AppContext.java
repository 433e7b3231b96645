/*
 * A lazily built, process-wide singleton that holds the application Context and hands out shared
 * helpers: preferences, user store, session, cache database, topic cache and cache manager. Each
 * helper is created on first request and reused after that. init must run first. It stores the
 * context, initialises the network receiver, library config and request manager with it, and then
 * saves the theme colours. Every getter except getPresenterFactory, getThemeConfig and
 * getThemeMode calls checkInit, so calling them before init throws a RuntimeException.
 */
package com.prisavia.haoduo.format;

import android.content.Context;

import com.prisavia.haoduo.account.UserAccountCenter;
import com.prisavia.haoduo.account.UserSession;
import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.db.cache.DbManager;
import com.prisavia.haoduo.mvp.cache.CacheManager;
import com.beltetec.library.ui.util.PreferenceHelper;
import com.beltetec.librarytheme.ThemeColor;
import com.beltetec.librarytheme.ThemeManager;
import com.beltetec.lib.net.NetworkReceiver;

import lon.ei.app.R;

public class AppContext {

  private static AppContext instance;

  public static synchronized AppContext getInstance() {
    if (instance == null) {
      synchronized (AppContext.class) {
        if (instance == null) {
          instance = new AppContext();
        }
      }
    }
    return instance;
  }

  private AppContext() {}

  /************************
   * 初始化应用
   * @param context
   *****************************/
  public void init(Context context) {
    // Keeps only the first context and stores its application context rather than the one passed
    // in, so no Activity is held. A second init still re-runs the library setup below.
    if (this.context == null)
      this.context = context.getApplicationContext();

    NetworkReceiver.init(this.context);
    com.beltetec.czklibrary.config.AppContext.getInstance().init(this.context);
    comic.qingman.request.RequestManager.getInstance().init(this.context);
    //此时设置主题
    ThemeManager.getInstance().saveColors(this.context,getThemeConfig(this.context));
  }


  private ThemeColor themeManager;
  /**
   * Builds the ThemeColor once from the main colour resource of the first context given. Later
   * calls return that same object whatever context they pass.
   */
  public ThemeColor getThemeConfig(Context c){
    if(themeManager==null){
      themeManager=new ThemeColor(c.getResources().getColor(R.color.main),"主题色");
    }
    return themeManager;
  }

  private Context context;

  /**
   * Android 的上下文
   * @return  Context
   */
  public Context getContext(){
    checkInit();
    return context;
  }

  private static String PREF_NAME="HD_SP";
  private PreferenceHelper uiPrefs;
  public PreferenceHelper getUiPrefs(){
    checkInit();
    if(uiPrefs==null){
      // The preferences file is named by PREF_NAME. PrefSettings and StoragePaths read and write
      // through this single helper.
      uiPrefs=new PreferenceHelper(getContext(),PREF_NAME);
    }
    return uiPrefs;
  }


  //用户数据存取
  private UserAccountCenter userDataStore;
  public UserAccountCenter getUserDataStore(){
    checkInit();
    if(userDataStore==null){
      userDataStore=new UserAccountCenter();
    }
    return userDataStore;
  }

  //设置
  private UserSession appSettings;

  /**
   * 获取app设置
   * @return
   */
  public UserSession getAppSettings() {
    checkInit();
    if (appSettings == null) {
      appSettings = new UserSession();
    }
    return appSettings;
  }



  //检查是否初始化过
  private  void checkInit(){
    if(context==null){
      throw new RuntimeException("HDContext is not init");
    }
  }



  private DbManager cacheDatabase;
  public DbManager getCacheDatabase(){
    checkInit();
    if(cacheDatabase==null){
      cacheDatabase=new DbManager(getContext());
    }
    return cacheDatabase;
  }
  private TopicCache dataRepository;

  public TopicCache getDataRepository() {
    checkInit();
    if (dataRepository == null) {
      dataRepository = new TopicCache();
    }
    return dataRepository;
  }

  private CacheManager presenterFactory;
  public CacheManager getPresenterFactory() {
    // There is no checkInit here, so this works even before init.
    if(presenterFactory == null) {
      presenterFactory = new CacheManager();
    }
    return presenterFactory;
  }

  //获取主题设置
  public int getThemeMode(){
    return  ThemeManager.getInstance().getCurrentColorValue();
  }
}
