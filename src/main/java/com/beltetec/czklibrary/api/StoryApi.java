package com.beltetec.czklibrary.api;

import okhttp3.ResponseBody;

import com.beltetec.czklibrary.data.cbdata.CbCatalogListData;
import com.beltetec.czklibrary.data.cbdata.CbStoryChapterListData;
import com.beltetec.czklibrary.data.cbdata.CbStoryListData;
import com.beltetec.czklibrary.data.cbentity.CbStoryData;

import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

/**
 * 故事相关
 */
public interface StoryApi {

    // 获取分类配置
    @retrofit2.http.GET("/v1/export/{space_name}/{config_name}/{version}")
    retrofit2.Call<CbCatalogListData> exportCatalog(
            @Path("space_name") String name_space,
            @Path("config_name") String config_name,
            @Path("version") String version);

    // 获取故事信息
    @retrofit2.http.GET("/v1/catalog/opus/{oid}")
    retrofit2.Call<CbStoryData> getOpus(@Path("oid") String oid);

    // 获取故事列表
    @retrofit2.http.GET("/v1/catalog/opus")
    retrofit2.Call<CbStoryListData> listCatalogOpus(
            @Query("sort") List<String> sorts,
            @QueryMap Map<String, Object> options);

    // 搜索故事
    @retrofit2.http.GET("/v1/catalog/opus/search")
    retrofit2.Call<CbStoryListData> searchOpus(@QueryMap Map<String, Object> options);


    // 批量获取故事
    @retrofit2.http.GET("/v1/catalog/opus/find")
    retrofit2.Call<List<CbStoryData>> listOpusByIds(@Query("oids") String oids);

    // 获取故事章节
    @retrofit2.http.GET("/v1/opus/data/{oid}/chapter")
    retrofit2.Call<CbStoryChapterListData> listChapters(@Path("oid") String oid, @QueryMap Map<String, Object> options);

    // 添加阅读记录
    @retrofit2.http.FormUrlEncoded
    @POST("/v1/catalog/opus/read")
    retrofit2.Call<ResponseBody> markRead(@retrofit2.http.Field("oid") String oid);
}
