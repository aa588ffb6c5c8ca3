/*
 * Identifies an app by uid and package name, keeps further values in an extras Bundle, and crosses
 * processes as a Parcelable. clone and copy share one path: a field-by-field Object copy, followed
 * by a separate clone of the Bundle.
 */
package com.qihoo.cleandroid.sdk.i.appclear;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable, Cloneable {

    public int uid;

    public String packageName;

    public Bundle extras = new Bundle();

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public AppInfo() {
    }

    public AppInfo(Parcel in) {
        // Rebuilding goes through readFromParcel, which must read uid, packageName and extras in
        // the order writeToParcel writes them.
        this.readFromParcel(in);
    }

    public void readFromParcel(Parcel dest) {
        this.uid = dest.readInt();
        this.packageName = dest.readString();
        this.extras = dest.readBundle();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeString(this.packageName);
        dest.writeBundle(this.extras);
    }

    public AppInfo copy() throws CloneNotSupportedException {
        AppInfo copy = (AppInfo) super.clone();
        // Object.clone copies only the Bundle reference, so the Bundle is cloned here to keep the
        // copy's extras apart from the original's. A null Bundle stays null.
        copy.extras = (this.extras == null) ? null : (Bundle) this.extras.clone();
        return copy;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel source) {
            return createFrom(source);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return createArray(size);
        }

        public AppInfo createFrom(Parcel source) {
            return new AppInfo(source);
        }

        public AppInfo[] createArray(int size) {
            return new AppInfo[size];
        }
    };

}
