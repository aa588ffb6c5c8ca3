/*
 * Describes one scanned item (path, selection, size, category id, time and hash) and crosses
 * processes as a Parcelable. AiClearCategory holds these objects in its infos list. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them.
 */
package com.qihoo.cleandroid.sdk.i.aiclear;

import android.os.Parcel;
import android.os.Parcelable;

public class AiClearInfo implements Parcelable, Cloneable {
    public String path;

    public boolean selected;
    public long size;
    public int categoryId;
    public long time;
    public String hash;

    public AiClearInfo() {
    }

    public String toString() {
        return "AiClearInfo{\n path=" + this.path + "\n isSelected=" + this.selected
                + "\n size='" + this.size + "'\n categoryID=" + this.categoryId + "\n time='"
                + this.time + "'\n hash='" + this.hash + "'\n" + '}';
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        // The boolean travels as a single byte, and any non-zero byte reads back as true.
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeLong(this.size);
        dest.writeInt(this.categoryId);
        dest.writeLong(this.time);
        dest.writeString(this.hash);
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so a new field must be added
     * at the same position in both methods.
     */
    protected AiClearInfo(Parcel in) {
        this.path = in.readString();
        this.selected = in.readByte() != 0;
        this.size = in.readLong();
        this.categoryId = in.readInt();
        this.time = in.readLong();
        this.hash = in.readString();
    }

    public static final Creator<AiClearInfo> CREATOR = new Creator<AiClearInfo>() {
        public AiClearInfo createFromParcel(Parcel source) {
            return new AiClearInfo(source);
        }

        public AiClearInfo[] newArray(int size) {
            return new AiClearInfo[size];
        }
    };
}
