/*
 * Holds one ad resource address and its image type, built from JSON by parse.
 */
package oacg.com.adlib.core;

import org.json.JSONException;
import org.json.JSONObject;

public class AdItem {

    private String resUrl;
    private int imageType;

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    /**
     * Accepts a JSONObject or anything whose toString is JSON text. "ad_res_url" and "image_type"
     * are both required. A missing key or bad text is printed and gives null, and so does a null
     * input.
     */
    public static AdItem parse(Object obj) {
        AdItem adItem = null;
        if (obj != null) {
            try {
                JSONObject jsonObject = null;
                if (obj instanceof JSONObject) {
                    jsonObject = (JSONObject) obj;
                } else {
                    jsonObject = new JSONObject(obj.toString());
                }
                AdItem item = new AdItem();
                item.setResUrl(jsonObject.getString("ad_res_url"));
                item.setImageType(jsonObject.getInt("image_type"));
                adItem = item;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return adItem;
    }
}
