/*
 * Retrofit definition of one GET request. Its path is /v1/app/config/ followed by the space name,
 * version and config name segments, and the raw body is returned unparsed.
 */
package comic.qingman.request.config.remote;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ConfigService {

    @GET("/v1/app/config/{space_name}/{version}/{config_name}")
    Call<ResponseBody> fetchConfig(
            @Path("space_name") String spaceName,
            @Path("version") String version,
            @Path("config_name") String configName
    );
}
