/*
 * Holds six page URLs: recommend, category, protocol, about, contact and game. getDefault builds
 * each one as a base followed by a fixed path and query. The base is the stub.server system
 * property when it is set, and otherwise a fixed web host. The game page alone falls back to a
 * separate game host instead.
 */
package comic.qingman.request.config.cbdata;

public class CbWebConfigData {

    private String recommend_web;
    private String category_web;
    private String protocol_web;
    private String about_web;
    private String contact_web;
    private String game_web;

    public String getRecommend_web() {
        return recommend_web;
    }

    public void setRecommend_web(String recommend_web) {
        this.recommend_web = recommend_web;
    }

    public String getCategory_web() {
        return category_web;
    }

    public void setCategory_web(String category_web) {
        this.category_web = category_web;
    }

    public String getProtocol_web() {
        return protocol_web;
    }

    public void setProtocol_web(String protocol_web) {
        this.protocol_web = protocol_web;
    }

    public String getAbout_web() {
        return about_web;
    }

    public void setAbout_web(String about_web) {
        this.about_web = about_web;
    }

    public String getContact_web() {
        return contact_web;
    }

    public void setContact_web(String contact_web) {
        this.contact_web = contact_web;
    }

    public String getGame_web() {
        return game_web;
    }

    public void setGame_web(String game_web) {
        this.game_web = game_web;
    }

    /**
     * The property is read again for each field. When stub.server is set, all six URLs share that
     * one base, the game URL included, and only their paths and queries differ.
     */
    public static CbWebConfigData getDefault() {
        CbWebConfigData webConfig = new CbWebConfigData();
        webConfig.setRecommend_web(System.getProperty("stub.server", "https://web.service.example") + "/index.php?m=Web&a=recommend_page");
        webConfig.setCategory_web(System.getProperty("stub.server", "https://web.service.example") + "/index.php?m=Web&a=category_page");
        webConfig.setProtocol_web(System.getProperty("stub.server", "https://web.service.example") + "/index.php?m=Web&a=agreement");
        webConfig.setAbout_web(System.getProperty("stub.server", "https://web.service.example") + "/index.php?m=Web&a=about_page");
        webConfig.setContact_web(System.getProperty("stub.server", "https://web.service.example") + "/index.php?m=Web&a=contact_page");
        // The game URL is the only one whose fallback host uses http, a different path, and a
        // fixed channel_id value in its query.
        webConfig.setGame_web(System.getProperty("stub.server", "http://game.service.example") + "/game_center/v1/index.php?m=Index&a=index&channel_id=1011");
        return webConfig;
    }
}
