/*
 * Declares the Retrofit HTTP endpoints for reading exported configuration documents by space name,
 * config name and version, and one for posting feedback as a JSON body. The two other export
 * methods return a Call for blocking execution, while the app-config method returns an Observable.
 */
package com.beltetec.czklibrary.update.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.beltetec.czklibrary.update.cbdata.CbAppConfigData;
import com.beltetec.czklibrary.update.cbdata.CbUpdateData;
import com.beltetec.czklibrary.update.cbdata.CbUrlConfigList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UpdateApi {
    /**
     * All three export methods share this path template; only the declared return type decides
     * which class the response JSON is converted into.
     */
    @GET("/v1/export/{space_name}/{config_name}/{version}")
    Call<CbUpdateData> fetchUpdate(
            @Path("space_name") String spaceName,
            @Path("config_name") String configName,
            @Path("version") String version);

    @GET("/v1/export/{space_name}/{config_name}/{version}")
    Call<CbUrlConfigList> fetchUrlConfigList(
            @Path("space_name") String spaceName,
            @Path("config_name") String configName,
            @Path("version") String version);

    /**
     * Returns Observable instead of a Call. UpdateService chains the storing step onto it.
     */
    @GET("/v1/export/{space_name}/{config_name}/{version}")
    Observable<CbAppConfigData> fetchAppConfig(
            @Path("space_name") String spaceName,
            @Path("config_name") String configName,
            @Path("version") String version);

    /**
     * 提交反馈意见
     */
    @Headers("Content-Type: application/json")
    @POST("/v1/feedback")
    Call<ResponseBody> submitFeedback(
            @Body RequestBody body
    );
}
