/*
 * Holds the name, avatar and identity fields an author submits, as a bean with a no-argument
 * constructor and a getter and setter for each field, so a serializer can fill or read it.
 */
package com.beltetec.czklibrary.data.author;

/**
 * What an author sends to become one, or to change the profile.
 */
public class AuthorCreateInfo {
    private String name;
    private String avatar;
    private String idName;
    private String idCardNumber;

    /**
     * Every field stays null until it is set.
     */
    public AuthorCreateInfo() {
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
}
