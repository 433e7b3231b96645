/*
 * Plain holder for one update check result, with a getter and a setter per field and no other
 * logic.
 */
package com.beltetec.czklibrary.update.cbdata;

/**
 * The update config: type 1 forces the update; is_update 1 means an update is offered.
 */
public class CbUpdateData {
    private int type;
    private int is_update;
    private int version_code;
    private String version_name;
    private String content;
    private String download_apk_url;

    /**
     * The no-arg constructor leaves every int at 0 and every string null, so an instance with
     * nothing set has is_update 0 and offers no update.
     */
    public CbUpdateData() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_update() {
        return is_update;
    }

    public void setIs_update(int is_update) {
        this.is_update = is_update;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownload_apk_url() {
        return download_apk_url;
    }

    public void setDownload_apk_url(String download_apk_url) {
        this.download_apk_url = download_apk_url;
    }
}
