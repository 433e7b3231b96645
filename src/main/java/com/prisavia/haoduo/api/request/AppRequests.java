/*
 * Builds the query maps for the feedback and version-check calls and sends them through AppService
 * on the shared Retrofit. Both methods return Observables from Retrofit's RxJava2 adapter, so no
 * request is sent until something subscribes. submitFeedback applies subscribeOn(Schedulers.io()).
 * checkVersion does not, so its request runs on whatever thread subscribes.
 */
package com.prisavia.haoduo.api.request;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.prisavia.haoduo.api.ApiConfig;
import com.prisavia.haoduo.api.client.RetrofitClient;
import com.prisavia.haoduo.data.cbentity.CbAppUpdateData;
import com.prisavia.haoduo.data.cbentity.CbFeedbackData;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用相关请求类
 * 提供应用更新检查和意见反馈功能
 *
 */
public class AppRequests {

    /**
     * 提交用户反馈
     * @param uid 用户ID
     * @param description 反馈描述
     * @param contact 联系方式
     * @return 提交结果
     */
    public static Observable<CbFeedbackData> submitFeedback(
            String uid, String description, String contact) {
        String version = ApiConfig.getClientVersionCode();
        String phoneModel = ApiConfig.getPhoneInfo();
        String channel = ApiConfig.getChannel();
        String phoneInfo = ApiConfig.getOsVersion();
        // Called with no arguments, so the signature covers only signSecret and none of the values
        // in the map; this request also sends no apitime.
        String signature = ApiConfig.sign();

        Map<String, Object> map = new HashMap<>();
        // m and a choose the module and the action on the /tupian.php endpoint that both
        // AppService methods share.
        map.put("m", "TupianV4x");
        map.put("a", "addfeedback");
        map.put("version", version);
        map.put("feedback_info", description);
        map.put("contact_info", contact);
        // phone_info receives the device model, while phone_release receives the Android release
        // string.
        map.put("phone_info", phoneModel);
        map.put("uid", uid);
        map.put("sign", signature);
        map.put("channel", channel);
        map.put("phone_release", phoneInfo);

        return RetrofitClient.getRetrofitDefault().create(AppService.class).addFeedback(map).subscribeOn(Schedulers.io());
    }

    /**
     * 检查应用版本更新
     * @param versionCode 当前版本号
     * @param channel 渠道号
     * @return 更新信息
     */
    public static Observable<CbAppUpdateData> checkVersion(int versionCode, String channel) {
        String version = ApiConfig.getVersionName();
        long apitime = ApiConfig.getTimestamp();
        String fromOs = ApiConfig.getOsName();

        // The signed order is from_os, version_name, version_code, channel, apitime. HashMap keeps
        // no order, so only these arguments fix the signature.
        String sign = ApiConfig.sign(fromOs, version, versionCode, channel, apitime);

        Map<String, Object> map = new HashMap<>();
        map.put("m", "TupianV4x");
        map.put("a", "checkversion");
        map.put("from_os", fromOs);
        map.put("version_name", version);
        // The int is boxed, and Retrofit sends its decimal text as the query value.
        map.put("version_code", versionCode);
        map.put("channel", channel);
        map.put("apitime", apitime);
        map.put("sign", sign);

        return RetrofitClient.getRetrofitDefault().create(AppService.class).checkUpdate(map);
    }
}
