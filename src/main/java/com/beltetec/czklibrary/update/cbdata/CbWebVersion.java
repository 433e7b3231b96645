package com.beltetec.czklibrary.update.cbdata;

/**
 * A path of the web reader for one reader version.
 */
public class CbWebVersion {
    private int version;
    private String web_path;

    public CbWebVersion() {
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getWeb_path() {
        return web_path;
    }

    public void setWeb_path(String web_path) {
        this.web_path = web_path;
    }
}
