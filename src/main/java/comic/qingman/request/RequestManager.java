/*
 * Process-wide singleton that keeps the application Context and hands out lazily created database,
 * config, cache and provider managers. init must run before getContext, getString, getStringById
 * or getThemeColor, which throw RuntimeException until a Context is stored. getDatabase should
 * also follow init because it passes the stored Context on. Each manager getter builds its
 * instance on the first call and reuses it afterwards.
 */
package comic.qingman.request;

import android.content.Context;

import com.beltetec.lib.net.NetworkReceiver;
import com.beltetec.librarytheme.ThemeManager;
import com.beltetec.oacguaa.sdk.OacgUaaManage;

import comic.qingman.request.db.schema.DbManager;
import comic.qingman.request.manager.CacheManager;
import comic.qingman.request.manager.ConfigManager;
import comic.qingman.request.manager.ProviderManager;

public class RequestManager {
    private static RequestManager instance;
    private Context context;
    private DbManager database;
    private ConfigManager helper;
    private CacheManager repository;
    private ProviderManager service;

    private String appId = "YOUR_APP_ID";

    private String appKey = "YOUR_APP_KEY";
    private String appSecret = "YOUR_APP_SECRET";

    /**
     * The outer check skips locking once the instance exists; the inner check stops two racing
     * threads from each creating one.
     */
    public static RequestManager getInstance() {
        if (instance == null)
            synchronized (RequestManager.class) {
                if (instance == null)
                    instance = new RequestManager();
            }
        return instance;
    }

    public void init(Context context) {

        // Only the first call stores a Context, kept as the application Context, and registers the
        // network receiver, so later init calls do not register it again.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            NetworkReceiver.register(this.context);
        }

        // Runs on every init call, with the Context exactly as it was passed in.
        OacgUaaManage.get().init(context);
    }

    public DbManager getDatabase() {
        if (database == null)
            database = new DbManager(context);
        return database;
    }

    public Context getContext() {
        if (context == null) {
            throw new RuntimeException("RequestContext is not init");
        }
        return context;
    }

    public int getThemeColor(){
        // Initializes the theme manager on each call before reading the current colour.
        ThemeManager.getInstance().init(getContext());
        return ThemeManager.getInstance().getCurrentColorValue();
    }


    public ConfigManager getHelper() {
        if (helper == null) {
            helper = new ConfigManager();
        }
        return helper;
    }

    public CacheManager getRepository() {
        if (repository == null)
            repository = new CacheManager();
        return repository;
    }


    public ProviderManager getService() {
        if (service == null)
            service = new ProviderManager();
        return service;
    }

    public String getString(int res) {
        return getContext().getString(res);
    }

    public static String getStringById(int resId) {
        return RequestManager.getInstance().getString(resId);
    }

}
