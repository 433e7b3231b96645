package com.beltetec.czklibrary.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.beltetec.czklibrary.data.cbdata.CbDanmakuListData;
import com.beltetec.czklibrary.data.cbdata.CbRechargeListData;
import com.beltetec.czklibrary.data.cbdata.CbStoryStarListData;
import com.beltetec.czklibrary.data.cbentity.CbUserMoneyData;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * 用户相关
 */
public interface UserApi {


    //获取故事的打星列表
    @retrofit2.http.GET("/v1/opus/star")
    retrofit2.Call<CbStoryStarListData> fetchStarList(@QueryMap Map<String, Object> options);


    //查询当前用户的充值历史记录
    @retrofit2.http.GET("/v2/recharge/history")
    retrofit2.Call<CbRechargeListData> fetchRechargeHistory(@QueryMap Map<String, Object> options);


    //查询当前用户的货币信息。
    @retrofit2.http.GET("/v1/account/overview")
    retrofit2.Call<CbUserMoneyData> fetchAccountOverview();


    //给某个故事打星
    @POST("/v1/opus/star/{oid}")
    retrofit2.Call<ResponseBody> starOpus(@Path("oid") String oid);


    //取消故事打星
    @retrofit2.http.DELETE("/v1/opus/star/{oid}")
    retrofit2.Call<ResponseBody> unstarOpus(@Path("oid") String oid);


    //为故事点赞
    @POST("/v1/opus/like/{oid}")
    retrofit2.Call<ResponseBody> likeOpus(@Path("oid") String oid);

    //购买章节
    @retrofit2.http.FormUrlEncoded
    @POST("/v1/opus/pay/chapters")
    retrofit2.Call<ResponseBody> payChapters(@retrofit2.http.Field("oid") String oid, @retrofit2.http.Field("cids") String cids,
                          @retrofit2.http.Field("currency") String currency);

    //打赏
    @retrofit2.http.FormUrlEncoded
    @POST("/v1/opus/pay/reward_sb")
    retrofit2.Call<ResponseBody> rewardSb(@retrofit2.http.FieldMap Map<String, Object> options);


    //获取弹幕
    @retrofit2.http.GET("/v1/opus/danmaku")
    retrofit2.Call<CbDanmakuListData> fetchDanmaku(@QueryMap Map<String, Object> options);

    //发送弹幕
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/v1/opus/danmaku")
    retrofit2.Call<ResponseBody> postDanmaku(@retrofit2.http.Body RequestBody body);
}
