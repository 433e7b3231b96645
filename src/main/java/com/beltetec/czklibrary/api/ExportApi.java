package com.beltetec.czklibrary.api;

import okhttp3.ResponseBody;

import retrofit2.http.Path;

/**
 * The body comes back raw, so CatalogService.requestConfig can parse it into whatever class its
 * caller passes.
 */
public interface ExportApi {
    /**
     * 获取配置数据
     *
     * @param nameSpace  命名空间
     * @param configName 名字
     * @param version    版本号
     */
    @retrofit2.http.GET("/v1/export/{name_space}/{config_name}/{version}")
    retrofit2.Call<ResponseBody> exportConfig(@Path("name_space") String nameSpace,
                           @Path("config_name") String configName,
                           @Path("version") String version);
}
