/*
 * Fetches a named config document over HTTP and decodes it. fetchConfigJson makes a synchronous
 * call through ConfigService on the shared ConfigClient on the calling thread. It returns the body
 * text, or throws IOException when the status is not successful. The other two methods parse that
 * text with ConfigClient's Gson, into one object or, through an array class, into a fixed-size
 * list.
 */
package comic.qingman.request.config.remote;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ConfigFetcher {

    public static <T> T fetchConfigObject(String spaceName, String version, String configName, Class<T> clazz) throws IOException {
        String configJson = fetchConfigJson(spaceName, version, configName);
        return ConfigClient.getGson().fromJson(configJson, clazz);
    }

    /**
     * The array class is needed because Gson cannot recover a List element type from a Class.
     * Arrays.asList wraps the parsed array, so adding to or removing from the result fails.
     */
    public static <T> List<T> fetchConfigList(String spaceName, String version, String configName, Class<T[]> arrClz) throws IOException {
        String configJson = fetchConfigJson(spaceName, version, configName);
        return Arrays.asList(ConfigClient.getGson().fromJson(configJson, arrClz));
    }

    public static String fetchConfigJson(String spaceName, String version, String configName) throws IOException {
        Response<ResponseBody> listm = ConfigClient.getInstance().create(ConfigService.class)
                .fetchConfig(spaceName, version, configName)
                .execute();
        // Only a successful response reaches the body. Any other status becomes an IOException, so
        // callers deal with a network failure and a server rejection the same way.
        if (listm.isSuccessful()) {
            ResponseBody body = listm.body();
            return body.string();
        } else {
            throw new IOException("获取配置文件失败");
        }
    }
}
