/*
 * Carries network config as delivered: domain, comic and web sections plus a list of per-channel
 * CDN entries. Unlike AppConfigData, its getters add no defaults, so an absent section or list
 * comes back null and callers must check for it.
 */
package comic.qingman.request.config.cbdata;

import java.util.List;

/**
 * 网络配置
 */

public class CbAppConfigData {

    private CbDomainConfig domain;
    private CbComicConfig comic;
    private CbWebConfigData web;
    private List<CbCdnConfig> channel_cdn;

    public CbDomainConfig getDomain() {
        return domain;
    }

    public void setDomain(CbDomainConfig domain) {
        this.domain = domain;
    }

    public CbComicConfig getComic() {
        return comic;
    }

    public void setComic(CbComicConfig comic) {
        this.comic = comic;
    }

    public List<CbCdnConfig> getChannel_cdn() {
        return channel_cdn;
    }

    public void setChannel_cdn(List<CbCdnConfig> channel_cdn) {
        this.channel_cdn = channel_cdn;
    }

    public CbWebConfigData getWeb() {
        return web;
    }

    public void setWeb(CbWebConfigData web) {
        this.web = web;
    }


}
