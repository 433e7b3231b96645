/*
 * Holds three host strings, comicq, search and channel. getDefault fills all three from the static
 * hosts on ApiEndpoints. AppConfigData uses that default whenever its domain section is missing.
 */
package comic.qingman.request.config.cbdata;

import comic.qingman.request.api2.ApiEndpoints;

public class CbDomainConfig {
    private String comicq;
    private String search;
    private String channel;

    public String getComicq() {
        return comicq;
    }

    public void setComicq(String comicq) {
        this.comicq = comicq;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public static CbDomainConfig getDefault() {
        CbDomainConfig domainConfig = new CbDomainConfig();
        domainConfig.setComicq(ApiEndpoints.comicqHost);
        domainConfig.setSearch(ApiEndpoints.searchHost);
        domainConfig.setChannel(ApiEndpoints.channelHost);
        return domainConfig;
    }
}
