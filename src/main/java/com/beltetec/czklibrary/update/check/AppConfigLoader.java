/*
 * Starts a fetch of the app configuration and drops both the result and any error; the empty error
 * consumer keeps RxJava from raising an unhandled-error exception when the fetch fails.
 */
package com.beltetec.czklibrary.update.check;

import com.beltetec.czklibrary.update.api.UpdateService;
import com.beltetec.czklibrary.update.cbdata.CbAppConfigData;

import io.reactivex.functions.Consumer;

public class AppConfigLoader {

    public static void loadAppConfig() {
        UpdateService.fetchAppConfigObservable().subscribe(new Consumer<CbAppConfigData>() {
            @Override
            public void accept(CbAppConfigData appConfigData) {
                // 加载结果不做处理
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // 忽略加载错误
            }
        });
    }
}
