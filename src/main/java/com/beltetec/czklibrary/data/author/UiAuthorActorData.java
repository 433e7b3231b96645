/*
 * Holds one actor's id, name, picture resource and style, and can be passed between Android
 * components as a Parcelable. copy overwrites the name, resource and style from another actor, and
 * the id only when hasId is true, then returns this so calls can chain. getImageRes passes the
 * resource to UiAuthorStoryboardData.getImageRes.
 */
package com.beltetec.czklibrary.data.author;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An actor of a story: name, picture and style.
 */
public class UiAuthorActorData implements Copyable<UiAuthorActorData>, Parcelable {
    private String id;
    private String name;
    private String resource;
    private String style;

    public UiAuthorActorData() {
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

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getImageRes() {
        return UiAuthorStoryboardData.getImageRes(resource);
    }

    @Override
    public UiAuthorActorData copy(UiAuthorActorData data, boolean hasId) {
        if (data != null) {
            // With hasId false the target keeps its own id, e.g. a fresh actor with a null id can
            // take another actor's values and stay new.
            if (hasId) {
                setId(data.getId());
            }
            setName(data.getName());
            setResource(data.getResource());
            setStyle(data.getStyle());
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read back by position, so this write order must match the read order in the
        // Parcel constructor; reordering only one of them swaps fields.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.resource);
        dest.writeString(this.style);
    }

    protected UiAuthorActorData(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.resource = in.readString();
        this.style = in.readString();
    }

    /**
     * Android rebuilds a Parcelable through a public static field named exactly CREATOR.
     */
    public static final Creator<UiAuthorActorData> CREATOR = new Creator<UiAuthorActorData>() {
        @Override
        public UiAuthorActorData createFromParcel(Parcel source) {
            return new UiAuthorActorData(source);
        }

        @Override
        public UiAuthorActorData[] newArray(int size) {
            return new UiAuthorActorData[size];
        }
    };
}
