/*
 * Builds the check for an app update from the current version code and channel. The request runs
 * on the IO scheduler, is shared among subscribers of the same returned Observable, and logs each
 * result before passing it on unchanged.
 */
package com.prisavia.haoduo.mvp.model;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.prisavia.haoduo.api.request.AppRequests;
import com.prisavia.haoduo.data.cbentity.CbAppUpdateData;
import com.prisavia.haoduo.format.AppInfo;
import com.prisavia.haoduo.format.HdLog;
import com.prisavia.haoduo.mvp.base.BasePresenter;

public class AppUpdateModel extends BasePresenter {
    public static Observable<CbAppUpdateData> fetchAppUpdate() {
        return AppRequests.checkVersion(
                AppInfo.getVersionCode(),
                AppInfo.getChannel()
        )
                .subscribeOn(Schedulers.io())
                .share()
                .map(new Function<CbAppUpdateData, CbAppUpdateData>() {
                    @Override
                    public CbAppUpdateData apply(CbAppUpdateData updateData) {
                        // The log runs once per subscriber, because map sits after share.
                        HdLog.logInfo("AppUpdateModel",updateData.toString());
                        return updateData;
                    }
                });
    }
}
