package com.prisavia.haoduo.api.request;

import io.reactivex.Observable;

import com.prisavia.haoduo.data.cbentity.CbAppUpdateData;
import com.prisavia.haoduo.data.cbentity.CbFeedbackData;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * 应用服务 API 接口
 * 提供应用更新检查和意见反馈功能
 *
 */
public interface AppService {
    /**
     * 检查应用更新信息
     * @param options 请求参数
     * @return 更新信息数据
     */
    @GET("/tupian.php")
    Observable<CbAppUpdateData> checkUpdate(@QueryMap Map<String, Object> options);

    /**
     * 提交用户反馈
     * @param options 请求参数
     * @return 提交结果
     */
    @GET("/tupian.php")
    Observable<CbFeedbackData> addFeedback(@QueryMap Map<String, Object> options);
}
