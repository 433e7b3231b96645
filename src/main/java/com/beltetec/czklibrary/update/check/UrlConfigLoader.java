/*
 * Fetches the URL configuration list on an IO thread, picks the CDN entry that fits this app's
 * channel and version, extends its web URL with the version-4 web path, and stores it in
 * UpdateConfigManager. When the chosen web URL differs from the stored one, the WebView databases
 * and data and cache directories are wiped before the new config is saved, so that comparison must
 * stay ahead of setUrlConfig. Errors, including exceptions thrown inside the fetch, reach an error
 * consumer that ignores them.
 */
package com.beltetec.czklibrary.update.check;

import android.content.Context;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.beltetec.chromeweb.WebViewDirs;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.AppInfo;
import com.beltetec.czklibrary.config.util.FileUtil;
import com.beltetec.czklibrary.update.UpdateConfigManager;
import com.beltetec.czklibrary.update.api.UpdateService;
import com.beltetec.czklibrary.update.cbdata.CbUrlConfigData;
import com.beltetec.czklibrary.update.cbdata.CbUrlConfigList;
import com.beltetec.czklibrary.update.cbdata.CbWebVersion;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class UrlConfigLoader {
    public static void loadUrlConfig() {
        Observable.create(new ObservableOnSubscribe<CbUrlConfigData>() {
            @Override
            public void subscribe(ObservableEmitter<CbUrlConfigData> e) throws IOException {
                CbUrlConfigList conf = UpdateService.fetchUrlConfigList();
                List<CbUrlConfigData> configDatas = conf.getCdn();
                CbUrlConfigData configData = null;
                if (configDatas != null) {
                    CbUrlConfigData defaultConfig = null;
                    String channel = AppInfo.getChannel();
                    String appVersion = AppInfo.getVersionName();
                    // Selection order: the first entry is the fallback, any later entry with the
                    // same channel replaces it, and an entry matching both channel and version
                    // wins at once. Example: with entries x/1.0, c/1.0, c/2.0, an app on c/2.0
                    // gets c/2.0, and an app on c/3.0 falls back to c/2.0, the last channel match.
                    for (CbUrlConfigData u : configDatas) {
                        if (defaultConfig == null) {
                            defaultConfig = u;
                        }
                        if (u.getChannel().equals(channel)) { // 渠道相同
                            if (u.getVersion_name().equals(appVersion)) {
                                configData = u;
                                break;
                            }
                            defaultConfig = u;
                        }
                    }
                    // 以defaultConfig作为默认值
                    if (configData == null) {
                        configData = defaultConfig;
                    }

                    if (configData != null) {
                        List<CbWebVersion> webVersions = conf.getWeb_version_config();
                        if (webVersions != null) {
                            for (CbWebVersion cbWebVersion : webVersions) {
                                // Only the first web version entry with version 4 is used, and its
                                // path is concatenated directly onto web_url with no separator
                                // added.
                                if (cbWebVersion.getVersion() == 4) {
                                    configData.setWeb_url(configData.getWeb_url() + cbWebVersion.getWeb_path());
                                    break;
                                }
                            }
                        }

                        Log.i("UrlConfigTask", configData.toString());
                    }

                    // 如果地址不一致，则说明更新了。否则没有更新
                    if (configData != null && !configData.getWeb_url().equals(UpdateConfigManager.getInstance().getUrlConfig().getWeb_url())) {
                        clearWebCache();
                    }
                }
                // When the list has no cdn entries, configData is still null here and no cache has
                // been cleared.
                e.onNext(configData);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<CbUrlConfigData>() {
            @Override
            public void accept(CbUrlConfigData urlConfig) {
                UpdateConfigManager.getInstance().setUrlConfig(urlConfig);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // 忽略加载错误
            }
        });
    }

    /**
     * Runs on the calling thread; a failed database deletion is printed and does not stop the
     * directory removal. The data and cache directories come from WebViewDirs and are deleted
     * recursively only if they exist.
     */
    public static void clearWebCache() {
        Context context = AppContext.getInstance().getContext();
        try {
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File sotcerFile = new File(WebViewDirs.getDataDir(context));
        File cacheFile = new File(WebViewDirs.getCacheDir(context));

        if (cacheFile.exists()) {
            FileUtil.deleteRecursively(cacheFile);
        }
        if (sotcerFile.exists()) {
            FileUtil.deleteRecursively(sotcerFile);
        }
    }
}
