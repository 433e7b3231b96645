/*
 * Describes one home feed catalog: a display name, the slug and sort keys used to ask for its
 * stories, a page size and a layout code. It can travel between Android components as a
 * Parcelable.
 */
package com.beltetec.czklibrary.data.uidata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One catalog of the home feed: its stories are asked for by slug and sorts, max_num at a time;
 * ui_type picks the row layout.
 */
public class UiCatalogData implements Parcelable {
    private String name;
    private String slug;
    private List<String> sorts;
    /**
     * max_num here and ui_type below are primitive ints, so they read 0 until set and are never
     * null.
     */
    private int max_num;
    private int ui_type;

    public UiCatalogData() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public List<String> getSorts() {
        return sorts;
    }

    public void setSorts(List<String> sorts) {
        this.sorts = sorts;
    }

    public int getMax_num() {
        return max_num;
    }

    public void setMax_num(int max_num) {
        this.max_num = max_num;
    }

    public int getUi_type() {
        return ui_type;
    }

    public void setUi_type(int ui_type) {
        this.ui_type = ui_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor below: name, slug, sorts,
        // max_num, ui_type.
        dest.writeString(this.name);
        dest.writeString(this.slug);
        // Written with writeStringList and read back with createStringArrayList, so the rebuilt
        // list is a new ArrayList; a null list is written as null and comes back as null.
        dest.writeStringList(this.sorts);
        dest.writeInt(this.max_num);
        dest.writeInt(this.ui_type);
    }

    protected UiCatalogData(Parcel in) {
        this.name = in.readString();
        this.slug = in.readString();
        this.sorts = in.createStringArrayList();
        this.max_num = in.readInt();
        this.ui_type = in.readInt();
    }

    /**
     * Static CREATOR that Android uses to rebuild one instance, or an array of them, from a
     * Parcel.
     */
    public static final Creator<UiCatalogData> CREATOR = new Creator<UiCatalogData>() {
        @Override
        public UiCatalogData createFromParcel(Parcel source) {
            return new UiCatalogData(source);
        }

        @Override
        public UiCatalogData[] newArray(int size) {
            return new UiCatalogData[size];
        }
    };
}
