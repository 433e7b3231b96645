/*
 * Turns a JSON user-profile response into a plain value object. parse accepts either a ready
 * JSONObject or any object whose toString yields JSON text. It copies each same-named key into a
 * field through its setter and returns the filled instance, or null when the text is not valid
 * JSON. The class has setters but no getters, so toString is the only way shown to read the values
 * back.
 */
package com.beltetec.third.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ 用户信息
 * gender: 性别
 * nickname: 昵称
 * level: qq等级
 * province: 省份
 * city: 市
 */

public class QqUserInfo {
    /**
     * The integer fields is_lost and ret are filled with optInt, so a missing or non-numeric key
     * leaves them at 0.
     */
    private int is_lost;
    /**
     * Every String field is filled with optString, which yields an empty string rather than null
     * for a missing key, so after parse none of them is null.
     */
    private String city;
    private String is_yellow_vip;
    private String gender;
    private String nickname;
    private String yellow_vip_level;
    private String level;
    private String is_yellow_year_vip;
    private String figureurl_qq_2;
    private int ret;
    private String msg;
    private String figureurl_qq_1;
    private String figureurl_1;
    private String vip;
    private String figureurl_2;
    private String figureurl;
    private String province;

    public void setIs_yellow_year_vip(String is_yellow_year_vip) {
        this.is_yellow_year_vip = is_yellow_year_vip;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setFigureurl_qq_1(String figureurl_qq_1) {
        this.figureurl_qq_1 = figureurl_qq_1;
    }

    public void setFigureurl_qq_2(String figureurl_qq_2) {
        this.figureurl_qq_2 = figureurl_qq_2;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setYellow_vip_level(String yellow_vip_level) {
        this.yellow_vip_level = yellow_vip_level;
    }

    public void setIs_lost(int is_lost) {
        this.is_lost = is_lost;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFigureurl_1(String figureurl_1) {
        this.figureurl_1 = figureurl_1;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setFigureurl_2(String figureurl_2) {
        this.figureurl_2 = figureurl_2;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setIs_yellow_vip(String is_yellow_vip) {
        this.is_yellow_vip = is_yellow_vip;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    @Override
    public String toString() {
        // Lists every field and quotes the strings; fields never set print as null, and after
        // parse missing keys print as empty quotes.
        return "QQUserInfo{" +
                "is_yellow_year_vip='" + is_yellow_year_vip + '\'' +
                ", ret=" + ret +
                ", figureurl_qq_1='" + figureurl_qq_1 + '\'' +
                ", figureurl_qq_2='" + figureurl_qq_2 + '\'' +
                ", nickname='" + nickname + '\'' +
                ", yellow_vip_level='" + yellow_vip_level + '\'' +
                ", is_lost=" + is_lost +
                ", msg='" + msg + '\'' +
                ", city='" + city + '\'' +
                ", figureurl_1='" + figureurl_1 + '\'' +
                ", vip='" + vip + '\'' +
                ", level='" + level + '\'' +
                ", figureurl_2='" + figureurl_2 + '\'' +
                ", province='" + province + '\'' +
                ", is_yellow_vip='" + is_yellow_vip + '\'' +
                ", gender='" + gender + '\'' +
                ", figureurl='" + figureurl + '\'' +
                '}';
    }
    /**
     * A JSONObject is used as is and anything else is converted with toString and then parsed, so
     * a String holding JSON and the equivalent JSONObject give the same result.
     */
    public static QqUserInfo parse(Object object) {
        JSONObject json=null;
        try {
            if(object instanceof JSONObject){
                json= (JSONObject) object;
            }else{
                // Malformed text, for example an object with no closing brace, makes the
                // constructor throw JSONException, which jumps to the catch and then to the null
                // return.
                json = new JSONObject(object.toString());
            }
            if(json!=null){
                QqUserInfo qqUserInfo=new QqUserInfo();
                // Each key is optional because optString and optInt never throw, so a response
                // without, say, city still yields an object whose city is an empty string.
                qqUserInfo.setIs_yellow_year_vip(json.optString("is_yellow_year_vip"));
                qqUserInfo.setRet(json.optInt("ret"));
                qqUserInfo.setFigureurl_qq_1(json.optString("figureurl_qq_1"));
                qqUserInfo.setFigureurl_qq_2(json.optString("figureurl_qq_2"));
                qqUserInfo.setNickname(json.optString("nickname"));
                qqUserInfo.setYellow_vip_level(json.optString("yellow_vip_level"));
                qqUserInfo.setIs_lost(json.optInt("is_lost"));
                qqUserInfo.setMsg(json.optString("msg"));
                qqUserInfo.setCity(json.optString("city"));
                qqUserInfo.setFigureurl_1(json.optString("figureurl_1"));
                qqUserInfo.setVip(json.optString("vip"));
                qqUserInfo.setLevel(json.optString("level"));
                qqUserInfo.setFigureurl_2(json.optString("figureurl_2"));
                qqUserInfo.setProvince(json.optString("province"));
                qqUserInfo.setIs_yellow_vip(json.optString("is_yellow_vip"));
                qqUserInfo.setGender(json.optString("gender"));
                qqUserInfo.setFigureurl(json.optString("figureurl"));

                return qqUserInfo;
            }

        } catch (JSONException e) {
            // A parse failure is only logged as a stack trace, so callers must check for the null
            // return.
            e.printStackTrace();
        }
        return null;
    }
}
