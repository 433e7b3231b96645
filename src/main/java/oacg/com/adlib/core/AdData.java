/*
 * Holds one ad item and builds it from JSON through parse. type and target hold codes, while url,
 * the image fields, title, desc and resource carry the content. parse fills every field declared
 * here plus the resource address and image type inherited from AdItem.
 */
package oacg.com.adlib.core;

import org.json.JSONObject;

/**
 * 一条广告数据；资源地址和图片类型沿用AdItem
 */
public class AdData extends AdItem {

    /** 1、3下载，2、4按target打开 */
    private int type;
    /** 0外部打开，1带标题的网页，2全屏网页 */
    private int target;
    private String url;
    private String image;
    private String imageUrl;
    private String bigImage;
    private String title;
    private String desc;
    private String resource;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    /**
     * 解析ad_data中的一项，null返回null；缺少的字段为空字符串或0
     */
    public static AdData parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Each key is read on its own with opt calls, so a missing or unreadable value for one
        // field never throws or stops the others. A value that cannot be read as a number also
        // yields 0 for an int key.
        AdData data = new AdData();
        data.setType(json.optInt("ad_type"));
        data.setTarget(json.optInt("ad_target"));
        data.setUrl(json.optString("ad_url"));
        // These two fields go through AdItem setters, so parse relies on those inherited fields
        // rather than on any field declared here.
        data.setResUrl(json.optString("ad_res_url"));
        data.setImageType(json.optInt("image_type"));
        data.setImage(json.optString("ad_image"));
        data.setImageUrl(json.optString("ad_image_url"));
        data.setBigImage(json.optString("ad_big_image"));
        data.setTitle(json.optString("ad_title"));
        data.setDesc(json.optString("ad_desc"));
        data.setResource(json.optString("ad_resource"));
        return data;
    }
}
