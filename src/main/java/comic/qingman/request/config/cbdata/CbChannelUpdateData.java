/*
 * Plain data holder for a client name, a package name and an integer update flag, each with a
 * getter and setter. is_update is an int, so an unset value reads as 0.
 */
package comic.qingman.request.config.cbdata;

public class CbChannelUpdateData {

    private String client_name;
    private String package_name;
    private int is_update;

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public int getIs_update() {
        return is_update;
    }

    public void setIs_update(int is_update) {
        this.is_update = is_update;
    }
}
