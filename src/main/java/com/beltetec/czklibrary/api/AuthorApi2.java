package com.beltetec.czklibrary.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import com.beltetec.czklibrary.data.author.UiAuthorCatalogType;
import com.beltetec.czklibrary.data.author.UiAuthorResData;
import com.beltetec.czklibrary.data.author.UiAuthorResTypeListData;
import com.beltetec.czklibrary.data.cbdata.CbResListData;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

/**
 * 作者相关
 */
public interface AuthorApi2 {

    //获取主题列表
    @retrofit2.http.GET("/v1/category/theme/children")
    Observable<List<UiAuthorCatalogType>> listThemeChildren();

    // 上传资源
    @Multipart
    @POST("/v1/resource")
    Observable<UiAuthorResData> uploadResource(@Part MultipartBody.Part file,
                                        @Part MultipartBody.Part fileName,
                                        @Part MultipartBody.Part fileType,
                                        @Part MultipartBody.Part tags);

    // 上传用户头像
    @Multipart
    @POST("/v1/user/ext/image")
    retrofit2.Call<ResponseBody> uploadUserImage(@Part MultipartBody.Part file, @Part MultipartBody.Part ext);


    /**
     * 获取资源列表
     *
     * @param from    资源来源
     * @param options 分页、排序、标签等查询参数
     */
    @retrofit2.http.GET("/v1/resource/{from}")
    retrofit2.Call<CbResListData> listResources(@Path("from") String from,
                                       @QueryMap Map<String, Object> options);


    // 获取配置信息
    @retrofit2.http.GET("/v1/export/{space_name}/{config_name}/{version}")
    Observable<UiAuthorResTypeListData> exportConfig(@Path("space_name") String spaceName,
                                              @Path("config_name") String configName,
                                              @Path("version") String version);
}
