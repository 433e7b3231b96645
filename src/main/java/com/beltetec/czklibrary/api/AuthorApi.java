package com.beltetec.czklibrary.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.data.author.UiAuthorChapterData;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryboardData;
import com.beltetec.czklibrary.data.author.list.CbChapterListData;
import com.beltetec.czklibrary.data.author.list.CbChapterRecoveryDataList;
import com.beltetec.czklibrary.data.author.list.CbStoryboardListData;
import com.beltetec.czklibrary.data.author.list.CbUserEarningListData;
import com.beltetec.czklibrary.data.cbdata.CbAuthorInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

/**
 * 作者创作Api
 */

public interface AuthorApi {
    //----------------------------作者中心相关接口----------------------------------
    /***
     * 获取作者详情信息
     */
    @GET("/v1/author/profile")
    Call<CbAuthorInfo> getProfile();

    /*
      * 修改author信息
      */
    @Headers("Content-type:application/json;charset=UTF-8")
    @PUT("/v1/author/profile")
    Call<ResponseBody> updateProfile(@Body RequestBody body);

    /**
     * 上传作者审核信息
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/v1/author/initialize")
    Call<ResponseBody> initializeAuthor(@Body RequestBody data);

    /**
     * 作者状态查看
     */
    @GET("/v1/author/status")
    Observable<String> getAuthorStatus();

    /**
     * 查询流水记录
     */
    @GET("/v1/account/journals")
    Call<CbUserEarningListData> getEarningJournals(@QueryMap Map<String, Object> params);

    //---------------------------------作品相关接口---------------------------
    /**
     * 新增作品
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/v1/opus")
    Observable<UiAuthorStoryData> createOpus(@Body RequestBody body);

    /**
     * 更新作品
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @PUT("/v1/opus/{oid}")
    Call<ResponseBody> updateOpus(@Path("oid") String opusId, @Body RequestBody body);

    /**
     * 获取创作的作品列表信息
     */
    @GET("/v1/opus")
    Call<List<UiAuthorStoryData>> getOpusList();

    //------------------------- 作品相关接口--------------------------------------
    /**
     * 查询章节列表
     */
    @GET("/v1/opus/{oid}/chapter")
    Call<CbChapterListData> getChapters(@Path("oid") String opusId,
                                        @QueryMap Map<String, Object> params);

    /**
     * 查询章节列表
     */
    @GET("/v1/opus/{oid}/chapter")
    Observable<CbChapterListData> getChaptersRx(@Path("oid") String opusId,
                                         @QueryMap Map<String, Object> params);

    /**
     * 查询回收站内章节信息
     */
    @GET("/v1/opus/{oid}/recycle_bin")
    Call<CbChapterRecoveryDataList> getRecycleBin(@Path("oid") String opusId,
                                                  @QueryMap Map<String, Object> params);

    /**
     * 新增章节
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/v1/opus/{oid}/chapter")
    Observable<UiAuthorChapterData> createChapter(@Path("oid") String opusId,
                                           @Body RequestBody body);

    /**
     * 更新章节
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @PUT("/v1/opus/{oid}/chapter/{cid}")
    Call<ResponseBody> updateChapter(@Path("oid") String opusId,
                                     @Path("cid") String chapterId,
                                     @Body RequestBody body);

    /**
     * 删除章节
     */
    @DELETE("/v1/opus/{oid}/chapter/{cid}")
    Call<ResponseBody> deleteChapter(@Path("oid") String opusId,
                                     @Path("cid") String chapterId);

    /**
     * 提交章节
     */
    @POST("/v1/opus/{oid}/chapter/{cid}/submit")
    Call<ResponseBody> submitChapter(@Path("oid") String opusId,
                                     @Path("cid") String chapterId);

    /**
     * 取消提交
     */
    @DELETE("/v1/opus/{oid}/chapter/{cid}/unsubmit")
    Call<ResponseBody> unsubmitChapter(@Path("oid") String opusId,
                                       @Path("cid") String chapterId);

    //------------------------- 章节相关接口-----------------------------

    /**
     * 查询分镜列表
     */
    @GET("/v1/opus/{oid}/chapter/{cid}/sb")
    Call<CbStoryboardListData> getStoryboards(@Path("oid") String opusId,
                                              @Path("cid") String chapterId,
                                              @QueryMap Map<String, Object> params);

    /**
     * 新增分镜
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/v1/opus/{oid}/chapter/{cid}/sb")
    Observable<UiAuthorStoryboardData> createStoryboard(@Path("oid") String opusId,
                                                 @Path("cid") String chapterId,
                                                 @Body RequestBody body);

    /**
     * 更新分镜
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @PUT("/v1/opus/{oid}/chapter/{cid}/sb/{sid}")
    Call<ResponseBody> updateStoryboard(@Path("oid") String opusId,
                                        @Path("cid") String chapterId,
                                        @Path("sid") String storyboardId,
                                        @Body RequestBody body);

    /*
         * 删除分镜
         */
    @DELETE("/v1/opus/{oid}/chapter/{cid}/sb/{sid}")
    Call<ResponseBody> deleteStoryboard(@Path("oid") String opusId,
                                        @Path("cid") String chapterId,
                                        @Path("sid") String storyboardId);

    //-----------------------------------作品资源列表----------------------------
    /**
     * 获取场景资源列表
     */
    @GET("/v1/opus/data/{oid}/resource/SCENE")
    Call<List<UiAuthorSceneData>> getSceneResourceList(@Path("oid")String opusId);

    /**
     * 获取剧本信息
     */
    @GET("/v1/opus/{oid}/scene")
    Observable<List<UiAuthorSceneData>> getSceneResources(@Path("oid")String opusId);

    /**
     * 获取章节下的分镜列表
     */
    @GET("/v1/opus/data/{oid}/chapter/{cid}/sb")
    Call<CbStoryboardListData> getChapterStoryboards(@Path("oid")String opusId,
                                                     @Path("cid")String chapterId,
                                                     @QueryMap Map<String, Object> data);

    //----------------------------- 剧本相关接口 ----------------------------

    /**
     * 新增剧本
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/v1/opus/{oid}/scene")
    Observable<UiAuthorSceneData> createScene(@Path("oid")String opusId,
                                    @Body RequestBody body);

    /**
     * 移除回收站中的章节
     */
    @DELETE("/v1/opus/{oid}/recycle_bin/{rid}")
    Call<ResponseBody> deleteRecycleBinItem(@Path("oid")String opusId,
                                          @Path("rid")String rid);


    /**
     * 剧本更新
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @PUT("/v1/opus/{oid}/scene/{scid}")
    Call<ResponseBody> updateScene(@Path("oid")String opusId,
                                         @Path("scid")String sceneId,
                                         @Body RequestBody body);
    /**
     * 剧本移除
     */
    @DELETE("/v1/opus/{oid}/scene/{scid}")
    Call<ResponseBody> deleteScene(@Path("oid")String opusId,
                                         @Path("scid")String sceneId);

    //----------------------------- 演员相关接口 ----------------------------
    /**
     * 新增演员
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/v1/opus/{oid}/actor")
    Observable<UiAuthorActorData> createActor(@Path("oid")String opusId,
                                    @Body RequestBody body);

    /**
     * 获取演员列表信息
     */
    @GET("/v1/opus/data/{oid}/resource/ACTOR")
    Call<List<UiAuthorActorData>> getActorResources(@Path("oid")String opusId);

    /**
     * Fetches the actors of one opus from the opus path itself, not from the resource path under
     * /v1/opus/data that getActorResources reads with the fixed ACTOR segment. The two lists share
     * the element type UiAuthorActorData but come from different endpoints, so callers should not
     * treat them as interchangeable. This variant returns Observable rather than Call, matching
     * getSceneResources for scenes. The opusId argument fills the {oid} segment and must name the
     * opus whose actors are wanted.
     */
    @GET("/v1/opus/{oid}/actor")
    Observable<List<UiAuthorActorData>> getActors(@Path("oid")String opusId);

    /**
     * 演员信息更新
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @PUT("/v1/opus/{oid}/actor/{aid}")
    Call<ResponseBody> updateActor(@Path("oid")String opusId,
                               @Path("aid")String actorId,
                               @Body RequestBody body);
    /**
     * 删除演员
     */
    @DELETE("/v1/opus/{oid}/actor/{aid}")
    Call<ResponseBody> deleteActor(@Path("oid")String opusId,
                               @Path("aid")String actorId);
}
