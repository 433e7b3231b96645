/*
 * Keeps one lazily built Retrofit for the bookshelf service, created by the inherited
 * createRetrofit from a base URL.
 */
package comic.qingman.request.bookshelf;

import comic.qingman.request.api.RetrofitFactory;
import comic.qingman.request.config.remote.ConfigClient;

import retrofit2.Retrofit;

public class BookshelfApiClient extends RetrofitFactory {

    private static Retrofit retrofit;

    private static String getBaseUrl() {
        // A stub.server system property replaces the default host; it is read only on first
        // creation, so setting it later has no effect.
        return System.getProperty("stub.server", "https://api.bookshelf-service.example");
    }

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (ConfigClient.class) {
                if (retrofit == null) {
                    retrofit = createRetrofit(getBaseUrl());
                }
            }
        }
        return retrofit;
    }
}
