/*
 * Plain data holder for a picture URL, a client name and a long update_time, each with a getter
 * and setter and no checks. An unset update_time reads as 0.
 */
package comic.qingman.request.config.cbdata;

public class CbSplashPicData {

    private String pic_url;
    private String client_name;
    private long update_time;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
