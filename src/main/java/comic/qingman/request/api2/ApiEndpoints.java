/*
 * Builds and caches one Retrofit instance per backend, five in all: comicq, search, channel,
 * center and web. The comicq, search and channel base URLs come from the remote domain config held
 * by ConfigManager at the moment of first use. Center and web read the stub.server system
 * property, falling back to a fixed default. Each getter builds its Retrofit through the inherited
 * createRetrofit on its first call and returns that same instance afterwards, so the config must
 * be loaded before the first call, and later domain changes are not picked up.
 */
package comic.qingman.request.api2;

import comic.qingman.request.manager.ConfigManager;
import comic.qingman.request.config.remote.ConfigClient;
import comic.qingman.request.api.RetrofitFactory;

import retrofit2.Retrofit;

public class ApiEndpoints extends RetrofitFactory {

    /**
     * Read once at class load. When the stub.server property is set, this host and the two below
     * all take that single value instead of their separate defaults.
     */
    public static final String comicqHost = System.getProperty("stub.server", "http://api.reader.example");

    public static final String searchHost = System.getProperty("stub.server", "http://search.library.example");

    public static final String channelHost = System.getProperty("stub.server", "http://channel.library.example");

    /**
     * Looked up on every call, so it reflects whatever config ConfigManager holds at that moment.
     * The Retrofit getter below only uses it the first time.
     */
    public static String getComicqDomain() {
        return ConfigManager.getInstance().getConfig().getDomain_config().getComicq();
    }

    public static String getSearchDomain() {
        return ConfigManager.getInstance().getConfig().getDomain_config().getSearch();
    }

    public static String getChannelDomain() {
        return ConfigManager.getInstance().getConfig().getDomain_config().getChannel();
    }

    /**
     * Unlike the three config-driven domains, center and web come only from the stub.server
     * property or the fixed default.
     */
    public static String getCenterDomain() {
        return System.getProperty("stub.server", "http://api.center.library.example");
    }

    public static String getWebDomain() {
        return System.getProperty("stub.server", "http://reader.example");
    }

    /**
     * Each field starts null and is filled by its getter. Once set, it is never replaced within
     * this class.
     */
    private static Retrofit searchRetrofit;
    private static Retrofit comicqRetrofit;
    private static Retrofit channelRetrofit;
    private static Retrofit centerRetrofit;
    private static Retrofit webRetrofit;

    /**
     * The method is synchronized on the ApiEndpoints class, so only one caller runs any of these
     * five getters at a time. The inner block also takes the ConfigClient class lock while the
     * instance is built.
     */
    public synchronized static Retrofit getComicqRetrofit() {
        if (comicqRetrofit == null) {
            synchronized (ConfigClient.class) {
                if (comicqRetrofit == null) {
                    comicqRetrofit = createRetrofit(getComicqDomain());
                }
            }
        }
        return comicqRetrofit;
    }

    public synchronized static Retrofit getSearchRetrofit() {
        if (searchRetrofit == null) {
            synchronized (ConfigClient.class) {
                if (searchRetrofit == null) {
                    searchRetrofit = createRetrofit(getSearchDomain());
                }
            }
        }
        return searchRetrofit;
    }

    public synchronized static Retrofit getChannelRetrofit() {
        if (channelRetrofit == null) {
            synchronized (ConfigClient.class) {
                if (channelRetrofit == null) {
                    channelRetrofit = createRetrofit(getChannelDomain());
                }
            }
        }
        return channelRetrofit;
    }

    public synchronized static Retrofit getCenterRetrofit() {
        if (centerRetrofit == null) {
            synchronized (ConfigClient.class) {
                if (centerRetrofit == null) {
                    centerRetrofit = createRetrofit(getCenterDomain());
                }
            }
        }
        return centerRetrofit;
    }

    public synchronized static Retrofit getWebRetrofit() {
        if (webRetrofit == null) {
            synchronized (ConfigClient.class) {
                if (webRetrofit == null) {
                    webRetrofit = createRetrofit(getWebDomain());
                }
            }
        }
        return webRetrofit;
    }

}
