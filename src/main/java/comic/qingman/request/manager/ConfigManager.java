/*
 * Gets the app config holder from RequestManager's helper instance. On first access the config
 * falls back to AppConfigData's default, which is then kept.
 */
package comic.qingman.request.manager;

import comic.qingman.request.RequestManager;
import comic.qingman.request.config.cbdata.AppConfigData;

public class ConfigManager {
    private AppConfigData config;

    public static ConfigManager getInstance() {
        return RequestManager.getInstance().getHelper();
    }

    public AppConfigData getConfig() {
        if (config == null)
            config = AppConfigData.getDefault();
        return config;
    }

}
