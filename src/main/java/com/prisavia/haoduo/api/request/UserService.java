package com.prisavia.haoduo.api.request;

import io.reactivex.Observable;

import com.prisavia.haoduo.data.cbdata.CbAddUserTopicData;
import com.prisavia.haoduo.data.cbdata.CbUserInfoDetail;
import com.prisavia.haoduo.data.cbentity.CbHotResult;
import com.prisavia.haoduo.data.cbentity.CbOacgLoginData;
import com.prisavia.haoduo.data.cbentity.CbResult;
import com.prisavia.haoduo.data.cbentity.CbTopicHeaderPicData;
import com.prisavia.haoduo.data.cbentity.CbUploadResult;
import com.prisavia.haoduo.data.cbentity.CbUserLoginData;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * 用户相关 API 接口
 *
 */
public interface UserService {
    /**
     * 获取用户信息详情
     * @param options 请求参数
     * @return 用户详情数据
     */
    @GET("/tupian.php")
    Observable<CbUserInfoDetail> getUserInfo(@QueryMap Map<String, Object> options);

    /**
     * 用户登录
     * @param options 请求参数
     * @return 用户登录数据
     */
    @FormUrlEncoded
    @POST("/tupian.php")
    Observable<CbUserLoginData> loginByPhone(@FieldMap Map<String, Object> options);

    /**
     * OACG 登录
     * @param options 请求参数
     * @return 登录结果
     */
    @GET("/tupian.php")
    Observable<CbOacgLoginData> loginOutside(@QueryMap Map<String, Object> options);

    /**
     * 更新用户信息
     * @param options 请求参数
     * @return 更新结果
     */
    @GET("/tupian.php")
    Observable<CbResult> updateUserInfo(@QueryMap Map<String, Object> options);

    /**
     * 更换用户密码
     * @param options 请求参数
     * @return 操作结果
     */
    @FormUrlEncoded
    @POST("/tupian.php")
    Observable<CbResult> changePassword(@FieldMap Map<String, Object> options);

    /**
     * 绑定第三方账号
     * @param options 请求参数
     * @return 绑定结果
     */
    @FormUrlEncoded
    @POST("/tupian.php")
    Observable<CbResult> findOldData(@FieldMap Map<String, Object> options);

    /**
     * 解绑第三方账号
     * @param options 请求参数
     * @return 解绑结果
     */
    @GET("/tupian.php")
    Observable<CbResult> movePics(@QueryMap Map<String, Object> options);

    /**
     * 发送验证码
     * @param options 请求参数
     * @return 操作结果
     */
    @GET("/tupian.php")
    Observable<CbResult> updatePicTag(@QueryMap Map<String, Object> options);

    /**
     * 添加用户话题
     * @param options 请求参数
     * @return 添加结果
     */
    @GET("/tupian.php")
    Observable<CbAddUserTopicData> addTopic(@QueryMap Map<String, Object> options);

    /**
     * 获取热度结果
     * @param options 请求参数
     * @return 热度结果数据
     */
    @GET("/tupian.php")
    Observable<CbHotResult> getHotPics(@QueryMap Map<String, Object> options);

    /**
     * 删除话题
     * @param options 请求参数
     * @return 删除结果
     */
    @GET("/tupian.php")
    Observable<CbResult> removeTopics(@QueryMap Map<String, Object> options);

    /**
     * 收藏话题
     * @param options 请求参数
     * @return 收藏结果
     */
    @GET("/tupian.php")
    Observable<CbResult> changeTopicCollectState(@QueryMap Map<String, Object> options);

    /**
     * 取消收藏
     * @param options 请求参数
     * @return 取消结果
     */
    @GET("/tupian.php")
    Observable<CbResult> editTopic(@QueryMap Map<String, Object> options);

    /**
     * 获取话题头部图片
     * @param options 请求参数
     * @return 头部图片数据
     */
    @GET("/tupian.php")
    Observable<CbTopicHeaderPicData> editTopicHeadPic(@QueryMap Map<String, Object> options);

    /**
     * 上传图片
     * @param options 请求参数
     * @return 上传结果
     */
    @GET("/tupian.php")
    Observable<CbUploadResult> uploadImageInfo(@QueryMap Map<String, Object> options);

    /**
     * 删除评论
     * @param options 请求参数
     * @return 删除结果
     */
    @GET("/tupian.php")
    Observable<CbResult> removePics(@QueryMap Map<String, Object> options);

    /**
     * 喜欢图片
     * @param options 请求参数
     * @return 操作结果
     */
    @GET("/tupian.php")
    Observable<CbResult> collectPic(@QueryMap Map<String, Object> options);

    /**
     * 举报内容
     * @param options 请求参数
     * @return 举报结果
     */
    @GET("/tupian.php")
    Observable<CbResult> applyIpUser(@QueryMap Map<String, Object> options);
}
