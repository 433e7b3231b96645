/*
 * A data bean of seven fields with an empty constructor and a getter and setter for each; the
 * snake_case names are used as they stand.
 */
package comic.qingman.request.config.cbdata;

/**
 * The app information of the remote config (android/1.0/appInfo): version, update text and splash picture.
 */
public class CbAppInfoData {

    private String client_name;
    private String version_name;
    /**
     * version_code and is_update are primitive ints, so they read 0 until set, while the five
     * String fields read null.
     */
    private int version_code;
    /**
     * is_update is an int, not a boolean; nothing in this class gives meaning to its values.
     */
    private int is_update;
    private String content;
    private String download_url;
    private String splash_pic_url;

    public CbAppInfoData() {
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public int getIs_update() {
        return is_update;
    }

    public void setIs_update(int is_update) {
        this.is_update = is_update;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getSplash_pic_url() {
        return splash_pic_url;
    }

    public void setSplash_pic_url(String splash_pic_url) {
        this.splash_pic_url = splash_pic_url;
    }
}
