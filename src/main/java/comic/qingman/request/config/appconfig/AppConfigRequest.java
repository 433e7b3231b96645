/*
 * Loads two remote configuration objects by key through ConfigFetcher, each wrapped as a cold
 * Observable that runs on the io scheduler. The app config result is merged into the AppConfigData
 * held by ConfigManager and persisted inside the map step, so it is already saved by the time a
 * subscriber sees it. The app info result is kept only in this instance's appInfo field. The
 * refresh methods subscribe fire-and-forget, ignoring both values and errors, and nothing is
 * fetched until something subscribes.
 */
package comic.qingman.request.config.appconfig;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import comic.qingman.lib.base.ChannelHelper;
import comic.qingman.request.manager.ConfigManager;
import comic.qingman.request.config.cbdata.AppConfigData;
import comic.qingman.request.config.cbdata.CbAppConfigData;
import comic.qingman.request.config.cbdata.CbAppInfoData;
import comic.qingman.request.config.cbdata.CbCdnConfig;
import comic.qingman.request.config.cbdata.CbComicConfig;
import comic.qingman.request.config.cbdata.CbDomainConfig;
import comic.qingman.request.config.remote.ConfigFetcher;
import comic.qingman.request.rx.ValueSubscribe;

import java.io.IOException;
import java.util.List;

/**
 * App配置的请求
 *
 */
public class AppConfigRequest {

    /**
     * 获取App的配置数据
     * @return
     */
    public Observable<CbAppConfigData> fetchAppConfig(){
        // Because of subscribeOn(io), both the fetch and the save in map run on an io thread, and
        // the save finishes before the value is emitted downstream.
        return Observable.create(new ValueSubscribe<CbAppConfigData>() {
            @Override
            public CbAppConfigData produce() throws IOException {
                String platform = "android";
                String api = "1.0";
                String key = "comic_app_config";
                return ConfigFetcher.fetchConfigObject(platform,api,key,CbAppConfigData.class);            }
        }).subscribeOn(Schedulers.io()).map(new Function<CbAppConfigData, CbAppConfigData>() {
            @Override
            public CbAppConfigData apply(CbAppConfigData data) {
                saveAppConfig(data);
                return data;
            }
        });
    }

    /**
     * 保存App的配置数据
     * @param appConfigData
     */
    public void saveAppConfig(CbAppConfigData appConfigData){
        // Starts from the config already held, so sections missing from the new data keep their
        // previous values. Domain, comic and cdn are replaced only when present, but web is always
        // overwritten, even with null.
        if(appConfigData==null)return;
        AppConfigData data = ConfigManager.getInstance().getConfig();
        CbDomainConfig domainConfig = appConfigData.getDomain();
        if(domainConfig!=null){
            data.setDomain_config(domainConfig);
        }
        CbComicConfig comicConfig = appConfigData.getComic();
        if (comicConfig != null) {
            data.setComic_config(comicConfig);
        }
        List<CbCdnConfig> cdn_arr = appConfigData.getChannel_cdn();
        if (cdn_arr != null) {
            CbCdnConfig finded = null;
            String cheannelName = ChannelHelper.getBaiduChannel();
            // the last entry matching the channel wins
            for (CbCdnConfig item : cdn_arr) {
                if (item.getChannel() != null && item.getChannel().equals(cheannelName)) {
                    finded = item;
                }
            }
            // With no channel match the first entry is used. For entries [X, Y] and channel Z, X
            // is chosen, while an empty list leaves the stored cdn config unchanged.
            if (finded == null) {
                if (cdn_arr.size() > 0) {
                    finded = cdn_arr.get(0);
                }
            }
            if (finded != null) {
                data.setCdn_config(finded);
            }
        }
        data.setWeb_config(appConfigData.getWeb());
        // Persists the merged object through the static saveData.
        AppConfigData.saveData(data);
    }

    /**
     * Holds the most recent app info emitted by fetchAppInfo on this instance. It is written from
     * the io thread.
     */
    private CbAppInfoData appInfo;
    /**
     * 获取App的其他配置数据
     * @return
     */
    public Observable<CbAppInfoData> fetchAppInfo(){
        return Observable.create(new ValueSubscribe<CbAppInfoData>() {
            @Override
            public CbAppInfoData produce() throws IOException {
                String platform = "android";
                String api = "1.0";
                String key = "appInfo";
                return ConfigFetcher.fetchConfigObject(platform,api,key,CbAppInfoData.class);            }
        }).subscribeOn(Schedulers.io()).map(new Function<CbAppInfoData, CbAppInfoData>() {
            @Override
            public CbAppInfoData apply(CbAppInfoData data) {
                appInfo = data;
                return appInfo;
            }
        });
    }

    /**
     * 刷新App配置数据
     */
    public void refreshAppConfig(){
        // Subscribing is what triggers the fetch, and saving already happens inside
        // fetchAppConfig, so the success consumer has nothing to do. The error consumer swallows
        // failures, leaving the existing config in place.
        fetchAppConfig().observeOn(Schedulers.newThread()).subscribe(new Consumer<CbAppConfigData>() {
            @Override
            public void accept(CbAppConfigData data) {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }

    /**
     * 刷新App信息数据
     */
    public void refreshAppInfo(){
        // Same fire-and-forget pattern: the fetched info ends up only in appInfo, and errors are
        // dropped.
        fetchAppInfo() .observeOn(Schedulers.newThread()).subscribe(new Consumer<CbAppInfoData>() {
            @Override
            public void accept(CbAppInfoData data) {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }
}
