/*
 * Holds one scene's id, name, picture resource and music resource, and can be passed between
 * Android components as a Parcelable. copy takes the name, both resources and, only when hasId is
 * true, the id from another scene, then returns this so calls can chain; a null source leaves it
 * unchanged. getImageRes covers only the picture: it passes resource, never musicResource, to
 * UiAuthorStoryboardData.getImageRes.
 */
package com.beltetec.czklibrary.data.author;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A scene of a story: name, picture and music.
 */
public class UiAuthorSceneData implements Copyable<UiAuthorSceneData>, Parcelable {
    private String id;
    private String name;
    private String resource;
    private String musicResource;

    public UiAuthorSceneData() {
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

    public String getMusicResource() {
        return musicResource;
    }

    public void setMusicResource(String musicResource) {
        this.musicResource = musicResource;
    }

    public String getImageRes() {
        return UiAuthorStoryboardData.getImageRes(resource);
    }

    @Override
    public UiAuthorSceneData copy(UiAuthorSceneData data, boolean hasId) {
        if (data != null) {
            // With hasId false the target keeps its own id, so a scene can be filled from another
            // scene's values without taking over its identity.
            if (hasId) {
                setId(data.getId());
            }
            setName(data.getName());
            setResource(data.getResource());
            setMusicResource(data.getMusicResource());
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor, since fields are
        // read back by position; a new field has to be added at the same place in both.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.resource);
        dest.writeString(this.musicResource);
    }

    protected UiAuthorSceneData(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.resource = in.readString();
        this.musicResource = in.readString();
    }

    /**
     * Android rebuilds a Parcelable through a public static field named exactly CREATOR.
     */
    public static final Creator<UiAuthorSceneData> CREATOR = new Creator<UiAuthorSceneData>() {
        @Override
        public UiAuthorSceneData createFromParcel(Parcel source) {
            return new UiAuthorSceneData(source);
        }

        @Override
        public UiAuthorSceneData[] newArray(int size) {
            return new UiAuthorSceneData[size];
        }
    };
}
