/*
 * Holds one story's fields, and can be passed between Android components as a Parcelable. The raw
 * status string is mapped to the Type enum, and Type gives the label and colour to show. compareTo
 * orders stories by the created value, so sorting a list puts the newest story first. copy
 * overwrites every field from another story, except the id unless hasId is true.
 */
package com.beltetec.czklibrary.data.author;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the author's stories.
 */
public class UiAuthorStoryData implements Copyable<UiAuthorStoryData>, Comparable<UiAuthorStoryData>, Parcelable {
    /**
     * Publishing state of a story: label and hex RGB colour.
     */
    public enum Type {
        /**
         * Each constant holds a label and a six-digit hex colour written without '#'.
         */
        NORMAL("连载中", "4fc362"),
        FINISH("已完结", "ff6412"),
        CLOSE("已关闭", "aeaeae");

        private String status;
        private String color;

        Type(String status, String color) {
            this.status = status;
            this.color = color;
        }

        public String getStatus() {
            return status;
        }

        public int getColorNum() {
            // Adds '#' so that Color.parseColor reads the value as RRGGBB with full opacity;
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            return Color.parseColor("#" + color);
        }
    }

    private String id;
    private String name;
    private String description;
    private String resource;
    private String category;
    private String categoryName;
    private boolean charges;
    /**
     * Kept as the raw string; getStatusType maps it to Type, and a null value gives no Type.
     */
    private String status;
    /**
     * The sort key used by compareTo.
     */
    private long created;

    public UiAuthorStoryData() {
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isCharges() {
        return charges;
    }

    public void setCharges(boolean charges) {
        this.charges = charges;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    /**
     * Newest first.
     */
    @Override
    public int compareTo(UiAuthorStoryData data) {
        // The arguments are swapped so that a larger created value sorts first: with this at 100
        // and data at 200 the result is positive, so the story at 200 comes first. Long.compare
        // also avoids the overflow that subtracting two longs could cause.
        return Long.compare(data.created, created);
    }

    public String getImageRes() {
        return UiAuthorStoryboardData.getImageRes(resource);
    }

    /**
     * Null when the story has no status.
     */
    public Type getStatusType() {
        if (status == null) {
            return null;
        }
        // The checks are case-sensitive and run in order: a status that contains both "FINISH" and
        // "CLOSE" gives FINISH, and a status such as "finish" that contains neither word falls
        // through to NORMAL.
        return status.contains("FINISH") ? Type.FINISH
                : status.contains("CLOSE") ? Type.CLOSE
                : Type.NORMAL;
    }

    @Override
    public UiAuthorStoryData copy(UiAuthorStoryData data, boolean hasId) {
        if (data != null) {
            if (hasId) {
                setId(data.getId());
            }
            setName(data.getName());
            setDescription(data.getDescription());
            setResource(data.getResource());
            setCategory(data.getCategory());
            setCategoryName(data.getCategoryName());
            setCharges(data.isCharges());
            setStatus(data.getStatus());
            // Unlike the id, created is always copied, so the copy sorts in the same place as its
            // source.
            setCreated(data.getCreated());
        }
        return this;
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
        dest.writeString(this.description);
        dest.writeString(this.resource);
        dest.writeString(this.category);
        dest.writeString(this.categoryName);
        // The boolean is written as one byte, 1 or 0, and read back as true for any byte that is
        // not zero.
        dest.writeByte(this.charges ? (byte) 1 : (byte) 0);
        dest.writeString(this.status);
        dest.writeLong(this.created);
    }

    protected UiAuthorStoryData(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.resource = in.readString();
        this.category = in.readString();
        this.categoryName = in.readString();
        this.charges = in.readByte() != 0;
        this.status = in.readString();
        this.created = in.readLong();
    }

    /**
     * Android rebuilds a Parcelable through a public static field named exactly CREATOR.
     */
    public static final Creator<UiAuthorStoryData> CREATOR = new Creator<UiAuthorStoryData>() {
        @Override
        public UiAuthorStoryData createFromParcel(Parcel source) {
            return new UiAuthorStoryData(source);
        }

        @Override
        public UiAuthorStoryData[] newArray(int size) {
            return new UiAuthorStoryData[size];
        }
    };
}
