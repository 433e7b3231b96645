/*
 * Holds a user's profile fields as strings that start out empty. copy overwrites every field from
 * another instance, and reset puts back the empty values.
 */
package com.beltetec.oacguaa.cbdata;

/**
 * 简介：用户资料，/v1/user/profile 返回的 data
 */
public class CbUserInfoData {
    private String name = "";
    private String avatar = "";
    private String gender = "";
    private String intro = "";
    private String email = "";
    private String phone = "";
    private String openid = "";

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getIntro() {
        return intro;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getOpenid() {
        return openid;
    }

    /**
     * 复制全部字段，null 时不变
     */
    public void copy(CbUserInfoData data) {
        // A null argument leaves the current values unchanged instead of clearing them.
        if (data != null) {
            name = data.name;
            avatar = data.avatar;
            gender = data.gender;
            intro = data.intro;
            email = data.email;
            phone = data.phone;
            openid = data.openid;
        }
    }

    /**
     * 恢复成新建时的空值
     */
    public void reset() {
        // Sets the same values the field initializers give, so a reset object matches a new one.
        name = "";
        avatar = "";
        gender = "";
        intro = "";
        email = "";
        phone = "";
        openid = "";
    }
}
