/*
 * Describes a picture by id, name and resource, and can be passed between Android components as a
 * Parcelable. getImageRes uses the resource, or the id when the resource is null, and hands it to
 * UiAuthorStoryboardData.getImageRes. When a cover is asked for, the result also goes through
 * ImageFormatUtil.format with OPUS_COVER.
 */
package com.beltetec.czklibrary.data.author;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltetec.czklibrary.update.cbdata.ImageFormatUtil;

/**
 * A stock or uploaded picture.
 */
public class UiAuthorResData implements Parcelable {
    private String id;
    private String name;
    private String resource;

    public UiAuthorResData() {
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

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    /**
     * cover true asks for the cover size of the picture.
     */
    public String getImageRes(boolean cover) {
        // An entry known only by its id still yields a value; when both are null, null is passed
        // on.
        String res = resource != null ? resource : id;
        String url = UiAuthorStoryboardData.getImageRes(res);
        // With cover false the helper's result is returned unchanged.
        return cover ? ImageFormatUtil.format(url, ImageFormatUtil.OPUS_COVER) : url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the same order as the reads in the Parcel constructor, because a Parcel is
        // read back by position.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.resource);
    }

    protected UiAuthorResData(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.resource = in.readString();
    }

    public static final Creator<UiAuthorResData> CREATOR = new Creator<UiAuthorResData>() {
        @Override
        public UiAuthorResData createFromParcel(Parcel source) {
            return new UiAuthorResData(source);
        }

        @Override
        public UiAuthorResData[] newArray(int size) {
            return new UiAuthorResData[size];
        }
    };
}
