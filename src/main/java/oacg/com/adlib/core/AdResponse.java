/*
 * Parsed form of one ad list response: the status code, the display interval, the raw "ad_data"
 * array text and its parsed entries. Callers test adDataJson to decide whether any data arrived.
 */
package oacg.com.adlib.core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponse {

    private int code;
    private String adDataJson;
    private List<AdData> ads;
    private int interval = 3;

    public String getAdDataJson() {
        return adDataJson;
    }

    public void setAdDataJson(String adDataJson) {
        this.adDataJson = adDataJson;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<AdData> getAds() {
        return ads;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Negative values read as 1; for example, -5 gives 1, while 0 stays 0.
     */
    public int getInterval() {
        return interval < 0 ? 1 : interval;
    }

    public void setAds(List<AdData> ads) {
        this.ads = ads;
    }

    public static AdResponse parse(Object obj) {
        AdResponse adResponse = null;
        if (obj != null) {
            try {
                AdResponse response = new AdResponse();
                JSONObject jsonObject = null;
                if (obj instanceof JSONObject) {
                    jsonObject = (JSONObject) obj;
                } else {
                    jsonObject = new JSONObject(obj.toString());
                }
                response.setCode(jsonObject.getInt("code"));
                // optInt gives 0 when "interval" is absent, which replaces the default of 3.
                response.setInterval(jsonObject.optInt("interval"));
                // getJSONArray throws when "ad_data" is missing, so the whole parse yields null.
                // An empty array leaves adDataJson and ads null.
                JSONArray adJsonArray = jsonObject.getJSONArray("ad_data");
                if (adJsonArray != null && adJsonArray.length() > 0) {
                    response.setAdDataJson(adJsonArray.toString());
                    List<AdData> list = new ArrayList<>();
                    for (int i = 0, j = adJsonArray.length(); i < j; i++) {
                        AdData ad = AdData.parse(adJsonArray.getJSONObject(i));
                        // Entries that AdData.parse rejects are dropped, so ads can be shorter
                        // than the array, or even empty, while adDataJson is set.
                        if (ad != null) {
                            list.add(ad);
                        }
                    }
                    response.setAds(list);
                }
                adResponse = response;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return adResponse;
    }
}
