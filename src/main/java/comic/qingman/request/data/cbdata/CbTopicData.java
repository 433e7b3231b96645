/*
 * Carries a topic between Android components as a Parcelable. writeToParcel writes id, name and
 * resource, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package comic.qingman.request.data.cbdata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A comic topic (collection): id, name and cover. Passed to ActivityComicTopic as a Parcelable.
 */
public class CbTopicData implements Parcelable {

    private String id;
    private String name;
    private String resource;

    /**
     * Leaves resource null; a parcel made from this object writes that null and reads it back as
     * null.
     */
    public CbTopicData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public CbTopicData() {
    }

    /**
     * Reads must follow the write order in writeToParcel exactly; adding or reordering a field on
     * one side only shifts every later value into the wrong field.
     */
    protected CbTopicData(Parcel in) {
        id = in.readString();
        name = in.readString();
        resource = in.readString();
    }

    public static final Creator<CbTopicData> CREATOR = new Creator<CbTopicData>() {
        @Override
        public CbTopicData createFromParcel(Parcel in) {
            return new CbTopicData(in);
        }

        @Override
        public CbTopicData[] newArray(int size) {
            return new CbTopicData[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(resource);
    }
}
