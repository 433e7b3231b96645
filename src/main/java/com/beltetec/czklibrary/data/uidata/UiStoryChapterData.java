/*
 * Holds one chapter of a story as a row with its own key, the chapter and story ids, its name and
 * sequence, its charges and purchased flags, numberOfSB and an update time. copy pulls every field
 * except the key from another chapter. The Parcelable methods let the object cross Android
 * components while keeping nulls in the boxed fields.
 */
package com.beltetec.czklibrary.data.uidata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chapter of a story as the readers show it (table UI_STORY_CHAPTER_DATA).
 */
public class UiStoryChapterData implements Parcelable {
    /**
     * Boxed Long that is null until a key is set; copy never changes it, so a copied chapter keeps
     * its own key.
     */
    private Long DB_ID;
    private String id;
    private String story_id;
    private String name;
    /**
     * sequence, charges and purchased are boxed and may be null, so unboxing them directly can
     * throw a NullPointerException; the parcel code writes them with writeValue so that null
     * survives.
     */
    private Integer sequence;
    private Boolean charges;
    private Boolean purchased;
    private int numberOfSB;
    private long updated;

    public UiStoryChapterData() {
    }

    public UiStoryChapterData(Long DB_ID, String id, String story_id, String name, Integer sequence, Boolean charges,
                              Boolean purchased, int numberOfSB, long updated) {
        this.DB_ID = DB_ID;
        this.id = id;
        this.story_id = story_id;
        this.name = name;
        this.sequence = sequence;
        this.charges = charges;
        this.purchased = purchased;
        this.numberOfSB = numberOfSB;
        this.updated = updated;
    }

    public Long getDB_ID() {
        return DB_ID;
    }

    public void setDB_ID(Long DB_ID) {
        this.DB_ID = DB_ID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public Boolean getCharges() {
        return charges;
    }

    public void setCharges(Boolean charges) {
        this.charges = charges;
    }

    public Boolean getPurchased() {
        return purchased;
    }

    public void setPurchased(Boolean purchased) {
        this.purchased = purchased;
    }

    public int getNumberOfSB() {
        return numberOfSB;
    }

    public void setNumberOfSB(int numberOfSB) {
        this.numberOfSB = numberOfSB;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    /**
     * Overwrites this object's fields with those of data and returns this so calls can be chained,
     * while a null data leaves everything unchanged. DB_ID is skipped, so an object that has a key
     * can take another chapter's values and still keep its own key.
     */
    public UiStoryChapterData copy(UiStoryChapterData data) {
        if (data != null) {
            this.id = data.id;
            this.story_id = data.story_id;
            this.name = data.name;
            this.sequence = data.sequence;
            this.charges = data.charges;
            this.purchased = data.purchased;
            this.numberOfSB = data.numberOfSB;
            this.updated = data.updated;
        }
        // Returns this even when data is null, so the result does not show whether anything
        // changed.
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type and can write null, which writeLong and
        // writeInt cannot, so the boxed fields keep a null across the parcel.
        dest.writeValue(this.DB_ID);
        dest.writeString(this.id);
        dest.writeString(this.story_id);
        dest.writeString(this.name);
        dest.writeValue(this.sequence);
        dest.writeValue(this.charges);
        dest.writeValue(this.purchased);
        // The primitive fields use writeInt and writeLong, so the constructor must read them with
        // readInt and readLong at the same positions.
        dest.writeInt(this.numberOfSB);
        dest.writeLong(this.updated);
    }

    protected UiStoryChapterData(Parcel in) {
        // readValue with this class's loader returns the tagged value or null, and the cast
        // restores the boxed type that was written above.
        this.DB_ID = (Long) in.readValue(UiStoryChapterData.class.getClassLoader());
        this.id = in.readString();
        this.story_id = in.readString();
        this.name = in.readString();
        this.sequence = (Integer) in.readValue(UiStoryChapterData.class.getClassLoader());
        this.charges = (Boolean) in.readValue(UiStoryChapterData.class.getClassLoader());
        this.purchased = (Boolean) in.readValue(UiStoryChapterData.class.getClassLoader());
        this.numberOfSB = in.readInt();
        this.updated = in.readLong();
    }

    /**
     * Static CREATOR that Android uses to rebuild one chapter, or an array of chapters, from a
     * Parcel.
     */
    public static final Creator<UiStoryChapterData> CREATOR = new Creator<UiStoryChapterData>() {
        @Override
        public UiStoryChapterData createFromParcel(Parcel source) {
            return new UiStoryChapterData(source);
        }

        @Override
        public UiStoryChapterData[] newArray(int size) {
            return new UiStoryChapterData[size];
        }
    };
}
