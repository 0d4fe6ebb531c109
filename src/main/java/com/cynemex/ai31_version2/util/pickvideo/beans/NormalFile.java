/*
 * Parcelable holder for a picked document's path, name and size, so it can be passed in an Intent
 * or Bundle. The parcel constructor and CREATOR rebuild what writeToParcel wrote.
 */
package com.cynemex.ai31_version2.util.pickvideo.beans;

import android.os.Parcel;
import android.os.Parcelable;

/** A picked document: its path, name and size. */
public class NormalFile implements Parcelable {
    private String path;
    private String name;
    private long size;

    public NormalFile() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: path, name, then size. A change
     * to one side that is not made to the other would shift the values into the wrong fields.
     */
    protected NormalFile(Parcel in) {
        path = in.readString();
        name = in.readString();
        size = in.readLong();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when unparcelling, and newArray supplies typed
     * arrays for parcelled lists.
     */
    public static final Creator<NormalFile> CREATOR = new Creator<NormalFile>() {
        @Override
        public NormalFile createFromParcel(Parcel in) {
            return new NormalFile(in);
        }

        @Override
        public NormalFile[] newArray(int size) {
            return new NormalFile[size];
        }
    };
}
