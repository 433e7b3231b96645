package com.beltetec.czklibrary.update.cbdata;

import java.util.List;

/**
 * The CDN config: one entry per channel and version, and the web reader paths.
 */
public class CbUrlConfigList {
    private List<CbUrlConfigData> cdn;
    private List<CbWebVersion> web_version_config;

    public CbUrlConfigList() {
    }

    public List<CbUrlConfigData> getCdn() {
        return cdn;
    }

    public void setCdn(List<CbUrlConfigData> cdn) {
        this.cdn = cdn;
    }

    public List<CbWebVersion> getWeb_version_config() {
        return web_version_config;
    }

    public void setWeb_version_config(List<CbWebVersion> web_version_config) {
        this.web_version_config = web_version_config;
    }
}
