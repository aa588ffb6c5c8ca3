/*
 * Holds one step of a permission flow (an integer code, a name, a position index and two counters,
 * times and step) and lets it travel inside a Parcel, for example in an Intent or Bundle. The
 * parcel constructor reads the fields in the same order that writeToParcel writes them: index,
 * name, code, times, step.
 */
package com.dornezo.permission.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PermissionFlowItem implements Parcelable {

    /**
     * Not set by either constructor, so it stays 0 unless assigned or read back from a parcel.
     */
    public int index;

    public String name;

    public int code;

    public int times = 0;

    public int step = 0;

    public PermissionFlowItem(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Must read in exactly the order writeToParcel writes; reordering either side shifts every
     * later value into the wrong field.
     */
    public PermissionFlowItem(Parcel parcel) {
        index = parcel.readInt();
        name = parcel.readString();
        code = parcel.readInt();
        times = parcel.readInt();
        step = parcel.readInt();
    }

    @Override
    public String toString() {
        // Leaves out index and code, so two items that differ only in those fields print the same.
        return "PermissionFlowItem{" +
                "name='" + name + '\'' +
                ", times=" + times +
                ", step=" + step +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(name);
        dest.writeInt(code);
        dest.writeInt(times);
        dest.writeInt(step);
    }

    public static final Creator<PermissionFlowItem> CREATOR = new Creator<PermissionFlowItem>() {

        @Override
        public PermissionFlowItem createFromParcel(Parcel parcel) {
            return new PermissionFlowItem(parcel);
        }

        @Override
        public PermissionFlowItem[] newArray(int size) {
            return new PermissionFlowItem[size];
        }
    };
}
