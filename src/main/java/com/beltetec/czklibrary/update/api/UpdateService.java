/*
 * Wraps the configuration API calls. The update and URL-list fetches run synchronously on the
 * calling thread and throw when no body is parsed. The app-config and feedback methods return
 * Observables that do their work on the IO scheduler once subscribed. A fetched app config is
 * stored in UpdateConfigManager before it reaches the subscriber.
 */
package com.beltetec.czklibrary.update.api;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.AppInfo;
import com.beltetec.czklibrary.config.DebugLog;
import com.beltetec.czklibrary.config.FormatUtil;
import com.beltetec.czklibrary.net.api.ApiConfig;
import com.beltetec.czklibrary.task.CallableSource;
import com.beltetec.czklibrary.update.UpdateConfigManager;
import com.beltetec.czklibrary.update.cbdata.CbAppConfigData;
import com.beltetec.czklibrary.update.cbdata.CbUpdateData;
import com.beltetec.czklibrary.update.cbdata.CbUrlConfigList;

import retrofit2.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateService {
    // 获取更新信息
    public static CbUpdateData fetchUpdateData() throws IOException {
        // execute blocks on the network, so this must not run on the Android main thread; the
        // space name comes from AppContext and the version is always latest.
        Response<CbUpdateData> response = UpdateApiClient.getRetrofit().create(UpdateApi.class)
                .fetchUpdate(AppContext.getConfigName(), "czk_android_update", "latest").execute();

        CbUpdateData data = response.body();
        // Retrofit leaves body null for a non-success response and puts the payload in errorBody;
        // that case is logged and rethrown unchecked with a localized network-error message.
        if (data == null) {
            DebugLog.logInfo("AppService", "error" + response.errorBody().toString());
            throw new RuntimeException(FormatUtil.getString(R.string.czk_data_error_please_check_network));
        }
        DebugLog.logInfo("AppService", data.toString());
        return data;
    }

    // 获取CDN地址
    public static CbUrlConfigList fetchUrlConfigList() throws IOException {
        // Unlike fetchUpdateData, the space name here is fixed instead of read from AppContext.
        Response<CbUrlConfigList> response = UpdateApiClient.getRetrofit().create(UpdateApi.class)
        .fetchUrlConfigList("czk_android_name", "czk_android_cdn_url", "latest").execute();
        CbUrlConfigList data = response.body();
        if (data == null) {
            DebugLog.logInfo("AppService", "error" + response.errorBody().toString());
            throw new RuntimeException(FormatUtil.getString(R.string.czk_data_error_please_check_network));
        }
        DebugLog.logInfo("AppService", data.toString());
        return data;
    }

    // 获取配置信息
    public static Observable<CbAppConfigData> fetchAppConfigObservable() {
        return UpdateApiClient.getRetrofit().create(UpdateApi.class)
                .fetchAppConfig("czk_android_name", "czk_android_config", "latest")
                .subscribeOn(Schedulers.io())
                .map(new Function<CbAppConfigData, CbAppConfigData>() {
                    @Override
                    public CbAppConfigData apply(CbAppConfigData data) {
                        // Storing before returning means subscribers see data only after it is
                        // cached and persisted; a failed request skips this and leaves the
                        // previous config in place.
                        UpdateConfigManager.getInstance().setAppConfig(data);
                        return data;
                    }
                });

    }

    /**
     * 提交反馈意见
     */
    public static Observable<Boolean> submitFeedback(final String feedback, final String contact) {
        return Observable.create(new CallableSource<Boolean>() {
            @Override
            public Boolean load() throws IOException, JSONException {
                // Besides the user's text and contact, the JSON carries device model, OS version,
                // app version name and network type from AppInfo.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("feedback", feedback);
                jsonObject.put("contact", contact);
                jsonObject.put("phoneModel", AppInfo.getDeviceModel());
                jsonObject.put("systemModel", AppInfo.getOsVersion());
                jsonObject.put("version", AppInfo.getVersionName());
                jsonObject.put("networkMode", AppInfo.getNetworkType());

                MediaType mediaType = MediaType.parse("application/json");
                RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());
                // Sent through ApiConfig's Retrofit, not UpdateApiClient's; yields true only for a
                // 2xx response, while IO and JSON exceptions are thrown from load instead of
                // becoming false.
                return ApiConfig.getApiRetrofit().create(UpdateApi.class)
                        .submitFeedback(requestBody).execute().isSuccessful();
            }
        }).subscribeOn(Schedulers.io());
    }
}
