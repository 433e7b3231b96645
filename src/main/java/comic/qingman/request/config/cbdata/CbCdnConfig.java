/*
 * Pairs a channel name with an image base URL. getDefault gives channel "default" with the
 * stub.server system property as the URL, or the fixed CDN host when that property is unset.
 */
package comic.qingman.request.config.cbdata;

public class CbCdnConfig {
    private String channel;
    private String image_url;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public static CbCdnConfig getDefault() {
        CbCdnConfig channelCdnConfig = new CbCdnConfig();
        channelCdnConfig.setChannel("default");
        channelCdnConfig.setImage_url(System.getProperty("stub.server", "https://cdn.service.example"));
        return channelCdnConfig;
    }
}
