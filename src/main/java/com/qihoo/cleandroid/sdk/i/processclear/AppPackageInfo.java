/*
 * Describes one app or process found by a process scan: names, sizes, scores, selection and
 * whitelist state, plus package, component, uid and pid arrays. It crosses processes as a
 * Parcelable. isWhitelisted and getClearType derive decisions from status, type and the selected
 * byte, and updateSelected writes the whitelist decision back into selected. readFromParcel and
 * writeFields share one field order.
 */
package com.qihoo.cleandroid.sdk.i.processclear;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class AppPackageInfo implements Parcelable {
    public String packageName;
    public String label;
    public int sizeKb;
    public int oomScore;
    public int type;
    public byte selected;//是否选中
    public int status;//是否在白名单
    public byte flag;
    public String[] packages;
    public String[] components;
    public int[] uids;
    public int[] pids;
    public int memory;
    public int score;
    public int pid;
    public Bundle extras;

    /**
     * A new entry starts selected with status -1, so isWhitelisted falls through to the type test;
     * the default type 0 gives not whitelisted.
     */
    public AppPackageInfo() {
        this.sizeKb = 0;
        this.oomScore = 500;
        this.type = 0;
        this.selected = (byte) 1;
        this.status = -1;
        this.flag = (byte) 1;
        this.score = 100;
        this.extras = new Bundle();
    }

    private AppPackageInfo(Parcel in) {
        readFromParcel(in);
    }

    public boolean isSelected() {
        return this.selected == 1;
    }

    /**
     * Sets selected from whitelist state: whitelisted gives 0, anything else gives 1.
     */
    public void updateSelected() {
        if (this.isWhitelisted()) {
            this.selected = (byte) 0;
        } else {
            this.selected = (byte) 1;
        }
    }

    /**
     * Status 0 forces true and status 1 forces false. For any other status, such as the default
     * -1, the type decides: types 0 and 4 give false and every other type gives true. Example:
     * status -1 with type 2 returns true.
     */
    public boolean isWhitelisted() {
        if (this.status == 0) {
            return true;
        }
        if (this.status == 1) {
            return false;
        }
        return this.type != 0 && 4 != this.type;
    }


    /**
     * Status 1 gives 1. Status 0 gives 3 for type 1 and 2 otherwise. Status -1 gives 3 for type 1,
     * otherwise 1 when selected and 2 when not. Any other status gives 2. Example: status -1, type
     * 0, selected 1 yields 1.
     */
    public int getClearType() {
        if (1 == status) {
            return 1;
        }
        if (0 == status) {
            if (1 == type) {
                return 3;
            }
            return 2;

        }
        if (-1 == status) {
            if (1 == type) {
                return 3;
            }
            return isSelected() ? 1 : 2;
        }
        return 2;
    }

    /**
     * Reads must match writeFields step for step, because a missing or reordered field shifts
     * every later value.
     */
    public void readFromParcel(Parcel in) {
        this.packageName = in.readString();
        this.label = in.readString();
        this.sizeKb = in.readInt();
        this.oomScore = in.readInt();
        this.type = in.readInt();
        this.selected = in.readByte();
        this.status = in.readInt();
        this.flag = in.readByte();
        this.packages = in.createStringArray();
        this.components = in.createStringArray();
        this.uids = in.createIntArray();
        this.pids = in.createIntArray();
        this.memory = in.readInt();
        this.score = in.readInt();
        this.pid = in.readInt();
        this.extras = in.readBundle();
    }

    public void writeFields(Parcel dest) {
        dest.writeString(this.packageName);
        dest.writeString(this.label);
        dest.writeInt(this.sizeKb);
        dest.writeInt(this.oomScore);
        dest.writeInt(this.type);
        dest.writeByte(this.selected);
        dest.writeInt(this.status);
        dest.writeByte(this.flag);
        dest.writeStringArray(this.packages);
        dest.writeStringArray(this.components);
        dest.writeIntArray(this.uids);
        dest.writeIntArray(this.pids);
        dest.writeInt(this.memory);
        dest.writeInt(this.score);
        dest.writeInt(this.pid);
        dest.writeBundle(this.extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        this.writeFields(dest);
    }

    public static final Creator<AppPackageInfo> CREATOR = new Creator<AppPackageInfo>() {
        @Override
        public AppPackageInfo createFromParcel(Parcel source) {
            return createFrom(source);
        }

        @Override
        public AppPackageInfo[] newArray(int size) {
            return createArray(size);
        }

        public AppPackageInfo createFrom(Parcel source) {
            return new AppPackageInfo(source);
        }

        public AppPackageInfo[] createArray(int size) {
            return new AppPackageInfo[size];
        }
    };
}
