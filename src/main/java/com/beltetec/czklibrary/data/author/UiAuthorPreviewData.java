/*
 * Carries a story id and chapter id with the actor, scene and storyboard JSON strings, and passes
 * them between Android components as a Parcelable. Every field starts as an empty string, so an
 * object built with the two-argument constructor has empty JSON until the setters fill it.
 */
package com.beltetec.czklibrary.data.author;

import android.os.Parcel;
import android.os.Parcelable;

public class UiAuthorPreviewData implements Parcelable {
    private String oid = "";
    private String cid = "";
    private String actorJson= "";
    private String sceneJson= "";
    private String storyboardJson = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; swapping two lines
        // would put one JSON string into another field.
        dest.writeString(this.oid);
        dest.writeString(this.cid);
        dest.writeString(this.actorJson);
        dest.writeString(this.sceneJson);
        dest.writeString(this.storyboardJson);
    }

    /**
     * Values read here replace the empty-string defaults, so a null written to the parcel comes
     * back as null rather than an empty string.
     */
    protected UiAuthorPreviewData(Parcel in) {
        this.oid = in.readString();
        this.cid = in.readString();
        this.actorJson = in.readString();
        this.sceneJson = in.readString();
        this.storyboardJson = in.readString();
    }

    public static final Creator<UiAuthorPreviewData> CREATOR = new Creator<UiAuthorPreviewData>() {
        @Override
        public UiAuthorPreviewData createFromParcel(Parcel source) {
            return new UiAuthorPreviewData(source);
        }

        @Override
        public UiAuthorPreviewData[] newArray(int size) {
            return new UiAuthorPreviewData[size];
        }
    };

    public UiAuthorPreviewData(String oid, String cid) {
        this.oid = oid;
        this.cid = cid;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getActorJson() {
        return actorJson;
    }

    public void setActorJson(String actorJson) {
        this.actorJson = actorJson;
    }

    public String getSceneJson() {
        return sceneJson;
    }

    public void setSceneJson(String sceneJson) {
        this.sceneJson = sceneJson;
    }

    public String getStoryboardJson() {
        return storyboardJson;
    }

    public void setStoryboardJson(String storyboardJson) {
        this.storyboardJson = storyboardJson;
    }

}
