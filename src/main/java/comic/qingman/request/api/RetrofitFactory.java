/*
 * Builds Retrofit instances that convert bodies with Gson and return RxJava2 types, and all of
 * them share one lazily built OkHttpClient and one Gson. Both getters are synchronized, so the
 * first caller creates the object and later callers get the same one.
 */
package comic.qingman.request.api;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import comic.qingman.request.auth.AppAuthInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

public class RetrofitFactory {

    private static OkHttpClient client;

    public synchronized static OkHttpClient getClient() {
        if (client == null) {
            synchronized (RetrofitFactory.class) {
                if (client == null) {
                    // Every request goes through AppAuthInterceptor. Failed connections are not
                    // retried, and a connect or a read may wait up to five minutes.
                    client = new OkHttpClient.Builder()
                            .retryOnConnectionFailure(false)
                            .connectTimeout(5, TimeUnit.MINUTES)
                            .readTimeout(5, TimeUnit.MINUTES)
                            .addInterceptor(new AppAuthInterceptor())
                            .build();
                }
            }
        }
        return client;
    }

    private static Gson gson;

    public synchronized static Gson getGson() {
        if (gson == null) {
            synchronized (RetrofitFactory.class) {
                if (gson == null) {
                    // Dates use year-month-day, a literal T, the time, and then a numeric zone
                    // offset such as +0800.
                    gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                }
            }
        }
        return gson;
    }

    /**
     * Each call builds a new instance for baseUrl, but all of them reuse the shared client and
     * Gson.
     */
    public static Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(getGson()))
                .client(getClient())
                .build();
    }
}
