/*
 * Checks the server for a new app version in two ways: as a Runnable that reports through an
 * UpdateCallback, and as an Observable that emits only when an update is both required and newer
 * than the installed version. Both paths call UpdateService.fetchUpdateData synchronously on their
 * own thread. The callback must be set before run, or results and errors are dropped without
 * notice.
 */
package com.beltetec.czklibrary.update.check;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.AppInfo;
import com.beltetec.czklibrary.update.api.UpdateService;
import com.beltetec.czklibrary.update.cbdata.CbUpdateData;

import java.io.IOException;

public class UpdateCheckTask implements Runnable {

    private UpdateCallback updateCallback;

    public void setUpdateCallback(UpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    /**
     * Any failure while querying connectivity, including a null context, counts as no network.
     */
    private boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null
                    && networkInfo.isConnectedOrConnecting()) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    private Context getContext() {
        AppContext appContext = AppContext.getInstance();
        return appContext.getContext();
    }

    @Override
    public void run() {
        try {
            Context context = getContext();
            // Throwing here sends the no-network case through the same catch, so onUpdateError
            // receives this message.
            if (!isNetworkAvailable(context)) {
                throw new RuntimeException("无网络连接，请连接网络后重试！");
            }
            CbUpdateData updateData = UpdateService.fetchUpdateData();
            if (updateData != null) {
                if (updateCallback != null) {
                    // showWarning is true only when the server sets is_update to 1; this path does
                    // not compare version codes.
                    updateCallback.onUpdateAvailable(updateData, updateData.getIs_update() == 1);
                }
            }
        } catch (Exception e) {
            if (updateCallback != null) {
                updateCallback.onUpdateError(e.getMessage());
            }
        }
    }

    public static boolean isLowerVersion(int newVersionCode) {
        return AppInfo.getVersionCode() < newVersionCode;
    }

    public static Observable<CbUpdateData> checkUpdate() {
        return Observable.create(new ObservableOnSubscribe<CbUpdateData>() {
            @Override
            public void subscribe(ObservableEmitter<CbUpdateData> e) throws IOException {
                CbUpdateData updateData = UpdateService.fetchUpdateData(); // 获取一次版本信息
                // Example: installed code 10, server code 12 and is_update 1 emit the data; server
                // code 10 or is_update 0 ends in onError with the up-to-date message.
                if (updateData != null && updateData.getIs_update() == 1 // 大于他的要求的才更新
                        && isLowerVersion(updateData.getVersion_code())) {
                    e.onNext(updateData);
                } else {
                    e.onError(new Throwable("当前已是最新版本"));
                }
            }
        }).subscribeOn(Schedulers.newThread());
    }
}
