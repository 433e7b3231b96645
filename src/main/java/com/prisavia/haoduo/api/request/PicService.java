package com.prisavia.haoduo.api.request;

import io.reactivex.Observable;

import com.prisavia.haoduo.data.cbdata.CbCommentArr;
import com.prisavia.haoduo.data.cbdata.CbHotRankArrData;
import com.prisavia.haoduo.data.cbdata.CbHotTagArrData;
import com.prisavia.haoduo.data.cbdata.CbPicArr;
import com.prisavia.haoduo.data.cbdata.CbTopicArr;
import com.prisavia.haoduo.data.cbdata.CbTopicTypeArrayData;
import com.prisavia.haoduo.data.cbentity.CbResult;
import com.prisavia.haoduo.data.cbentity.CbShareData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

/**
 * 图片服务 API 接口
 * 提供图片列表、话题、评论等相关接口
 *
 */
public interface PicService {
    /**
     * 图片列表
     * @param options 请求参数
     * @return 异步请求对象
     */
    @GET("/tupian.php")
    Call<CbPicArr> getPicList(@QueryMap Map<String, Object> options);

    /**
     * 话题下的图片列表
     * @param options 请求参数
     * @return 异步请求对象
     */
    @GET("/tupian.php")
    Call<CbPicArr> getTopicPicList(@QueryMap Map<String, Object> options);

    /**
     * 话题列表
     * @param options 请求参数
     * @return 异步请求对象
     */
    @GET("/tupian.php")
    Call<CbTopicArr> getTopicList(@QueryMap Map<String, Object> options);

    /**
     * 获取评论列表
     * @param options 请求参数
     * @return 异步请求对象
     */
    @GET("/tupian.php")
    Call<CbCommentArr> getCommentList(@QueryMap Map<String, Object> options);

    /**
     * 写评论
     * @param options 请求参数
     * @return 异步请求对象
     */
    @GET("/tupian.php")
    Call<CbResult> writeComment(@QueryMap Map<String, Object> options);

    /**
     * 热门排行接口
     * @param options 请求参数
     * @return 热门排行数据
     */
    @GET("/tupian.php")
    Observable<CbHotRankArrData> getHotRankList(@QueryMap Map<String, Object> options);

    /**
     * 图片分享信息
     * @param options 请求参数
     * @return 分享数据
     */
    @GET("/tupian.php")
    Observable<CbShareData> getShareData(@QueryMap Map<String, Object> options);

    /**
     * 分类话题列表
     * @param options 请求参数
     * @return 话题类型列表
     */
    @GET("/tupian.php")
    Observable<List<CbTopicTypeArrayData>> getSortedTopicList(@QueryMap Map<String, Object> options);

    /**
     * 热搜标签
     * @param options 请求参数
     * @return 热搜标签数据
     */
    @GET("/tupian.php")
    Observable<CbHotTagArrData> getHotTags(@QueryMap Map<String, Object> options);
}
