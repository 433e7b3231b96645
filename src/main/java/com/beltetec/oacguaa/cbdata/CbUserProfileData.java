/*
 * Wraps the profile object found under "data". The field has no initializer, so getData returns
 * null unless it is filled in.
 */
package com.beltetec.oacguaa.cbdata;

/**
 * 简介：/v1/user/profile 的返回结构 {"data": {...}}
 */
public class CbUserProfileData {
    private CbUserInfoData data;

    public CbUserInfoData getData() {
        return data;
    }
}
