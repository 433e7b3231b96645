/*
 * Holds one CDN entry (channel, version name, CDN address, web address) with getters and setters.
 * getDefaultData builds a fallback that points both addresses at ResourceConfig.resourceBaseUrl,
 * and copy overwrites an existing instance with a loaded one.
 */
package com.beltetec.czklibrary.update.cbdata;

import com.beltetec.czklibrary.net.api.ResourceConfig;

/**
 * The CDN addresses for one channel and app version.
 */
public class CbUrlConfigData {
    private String channel;
    private String version_name;
    private String cdn_url;
    private String web_url;

    public CbUrlConfigData() {
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getCdn_url() {
        return cdn_url;
    }

    public void setCdn_url(String cdn_url) {
        this.cdn_url = cdn_url;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    /**
     * Used until a config is loaded: both addresses point at the resource server.
     */
    public static CbUrlConfigData getDefaultData() {
        CbUrlConfigData data = new CbUrlConfigData();
        // Channel and version name are empty strings rather than null, so getters of the default
        // never return null.
        data.channel = "";
        data.version_name = "";
        data.cdn_url = ResourceConfig.resourceBaseUrl;
        data.web_url = ResourceConfig.resourceBaseUrl;
        return data;
    }

    /**
     * Takes the fields of data; null leaves this unchanged.
     */
    public void copy(CbUrlConfigData data) {
        // Unlike CbAppConfigData.copy, every field is taken as it is, nulls included: a data whose
        // web_url is null sets this.web_url to null while still taking the other three fields.
        if (data != null) {
            this.channel = data.channel;
            this.version_name = data.version_name;
            this.cdn_url = data.cdn_url;
            this.web_url = data.web_url;
        }
    }

    @Override
    public String toString() {
        // Lists all four fields, each in single quotes, so an empty string and null can be told
        // apart in logs.
        return "CbUrlConfigData{channel='" + channel + "', version_name='" + version_name
                + "', cdn_url='" + cdn_url + "', web_url='" + web_url + "'}";
    }
}
