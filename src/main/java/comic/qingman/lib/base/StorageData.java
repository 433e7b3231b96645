/*
 * Holds a stored file's path, name, validity flag, size and last-modified time and carries them
 * across a Parcel. The write and read sides must keep the same field order, since a Parcel stores
 * no field names.
 */
package comic.qingman.lib.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 外部存储文件的实体
 */

public class StorageData implements Parcelable {
    private String filePath;
    private String fileName;
    private boolean valid;
    private long size;
    private long lastModified;

    public StorageData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.filePath);
        dest.writeString(this.fileName);
        // The boolean travels as one byte, 1 or 0; reading treats any non-zero byte as true.
        dest.writeByte(this.valid ? (byte) 1 : (byte) 0);
        dest.writeLong(this.size);
        dest.writeLong(this.lastModified);
    }

    protected StorageData(Parcel in) {
        this.filePath = in.readString();
        this.fileName = in.readString();
        this.valid = in.readByte() != 0;
        this.size = in.readLong();
        this.lastModified = in.readLong();
    }

    /**
     * Lets Android rebuild single instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<StorageData> CREATOR = new Parcelable.Creator<StorageData>() {
        @Override
        public StorageData createFromParcel(Parcel source) {
            return new StorageData(source);
        }

        @Override
        public StorageData[] newArray(int size) {
            return new StorageData[size];
        }
    };
}
