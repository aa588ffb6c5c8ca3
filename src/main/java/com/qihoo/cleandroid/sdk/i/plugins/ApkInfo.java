/*
 * Carries the fields of one scanned APK across a Binder call as a Parcelable. The parcel holds no
 * field names, so writeToParcel and the private Parcel constructor must keep exactly the same
 * fields in the same order.
 */
package com.qihoo.cleandroid.sdk.i.plugins;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What ApkScanService reads of an APK file. status 2 means its label could not be read.
 */
public class ApkInfo implements Parcelable {
    public String path;
    public String name;
    public String versionName;
    public String packageName;
    public long size;
    public long modifiedTime;
    public int versionCode;
    public int icon;
    public int status;

    public ApkInfo() {
    }

    /**
     * Reads in the order writeToParcel writes: four strings, two longs, three ints; a new field
     * has to be added to both at the same position.
     */
    private ApkInfo(Parcel in) {
        path = in.readString();
        name = in.readString();
        versionName = in.readString();
        packageName = in.readString();
        size = in.readLong();
        modifiedTime = in.readLong();
        versionCode = in.readInt();
        icon = in.readInt();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(versionName);
        dest.writeString(packageName);
        dest.writeLong(size);
        dest.writeLong(modifiedTime);
        dest.writeInt(versionCode);
        dest.writeInt(icon);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcel readers find this static CREATOR field by name to rebuild single objects and arrays.
     */
    public static final Creator<ApkInfo> CREATOR = new Creator<ApkInfo>() {
        @Override
        public ApkInfo createFromParcel(Parcel in) {
            return new ApkInfo(in);
        }

        @Override
        public ApkInfo[] newArray(int size) {
            return new ApkInfo[size];
        }
    };
}
