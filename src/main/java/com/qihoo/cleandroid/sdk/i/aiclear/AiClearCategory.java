/*
 * Holds one category of scan results (id, description, total size, item count, selection and
 * advice text) along with its AiClearInfo entries, and crosses processes as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order. CREATOR is what the
 * platform uses to rebuild instances from a Parcel.
 */
package com.qihoo.cleandroid.sdk.i.aiclear;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AiClearCategory implements Parcelable, Cloneable {
    public int categoryId;//分类id

    public String desc;//分类描述

    public long size;//扫描的垃圾总大小

    public long count;//扫描的垃圾条目数

    public boolean selected;//是否被选中

    /**
     * This list is not parcelled, so an instance rebuilt from a Parcel gets the empty list from
     * this initializer instead of the sender's entries.
     */
    public ArrayList<AiClearInfo> infos = new ArrayList<>(8);

    public String clearAdvice;


    public AiClearCategory() {
    }

    @Override
    public String toString() {
        // Prints the entry count rather than the entries themselves, and prints 0 when infos is
        // null.
        return "AiClearCategory [categoryID=" + this.categoryId + ", desc=" + this.desc + ", size="
                + this.size + ", count=" + this.count + ", isSelected=" + this.selected
                + ", clearAdvice=" + this.clearAdvice + ", AiClearInfoList.size="
                + ((this.infos == null) ? Integer.valueOf(0) : Integer.valueOf(infos.size())) + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.categoryId);
        dest.writeString(this.desc);
        dest.writeLong(this.size);
        dest.writeLong(this.count);
        // The boolean is written as one byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeString(this.clearAdvice);
    }

    protected AiClearCategory(Parcel in) {
        this.categoryId = in.readInt();
        this.desc = in.readString();
        this.size = in.readLong();
        this.count = in.readLong();
        this.selected = in.readByte() != 0;
        this.clearAdvice = in.readString();
    }

    public static final Creator<AiClearCategory> CREATOR = new Creator<AiClearCategory>() {
        @Override
        public AiClearCategory createFromParcel(Parcel source) {
            return new AiClearCategory(source);
        }

        @Override
        public AiClearCategory[] newArray(int size) {
            return new AiClearCategory[size];
        }
    };
}
