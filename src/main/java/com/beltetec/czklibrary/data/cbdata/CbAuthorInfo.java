/*
 * Holds the author profile as the server returns it: the same name, avatar and identity fields
 * that AuthorCreateInfo sends, plus an id and a status. Each field has a plain getter and setter,
 * so a serializer can fill it.
 */
package com.beltetec.czklibrary.data.cbdata;

/**
 * The author's profile.
 */
public class CbAuthorInfo {
    private String id;
    private String name;
    private String avatar;
    private String idName;
    private String idCardNumber;
    /**
     * Kept as a raw string; nothing in this class parses it or checks its value.
     */
    private String status;

    public CbAuthorInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
