/*
 * Serializable holder for one app's stats, keyed by packageName. Identity is the package name
 * alone: equals and hashCode ignore every other field. Two instances for the same package
 * therefore count as one entry in sets and maps, even when their counts or times differ.
 */
package com.garsario.data.entity;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * Save games bean.
 */
public class SaveGameEntity implements Serializable {
    public int rankNum;
    /**
     * Must be set before equals, hashCode or use as a map key, since both dereference it.
     */
    @NonNull
    public String packageName;
    public String appName;
    public boolean isSystemApp;
    public long lastTime;
    public long installTime;
    public int clickNum;
    public int days;
    /**
     * Unlike the other fields, this one is private and reachable only through its accessors.
     */
    private String launcherName;
    public boolean isLovePlay;

    public boolean getIsSystemApp() {
        return isSystemApp;
    }

    public void setSystemApp(boolean systemApp) {
        isSystemApp = systemApp;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }


    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getLauncherName() {
        return launcherName;
    }

    public void setLauncherName(String launcherName) {
        this.launcherName = launcherName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @NonNull
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(@NonNull String packageName) {
        this.packageName = packageName;
    }

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public boolean getIsLovePlay() {
        return isLovePlay;
    }

    public void setLovePlay(boolean lovePlay) {
        isLovePlay = lovePlay;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    @Override
    public boolean equals(Object o) {
        // Null fails the instanceof test and returns false. Subclass instances pass it and are
        // compared by package name too.
        if (o instanceof SaveGameEntity) {
            return packageName.equals(((SaveGameEntity) o).packageName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Adding the constant 31 shifts every code by the same amount, so equal package names
        // still give equal hashes, consistent with equals.
        int code = packageName.hashCode() + 31;
        return code;
    }

    @Override
    public String toString() {
        // isLovePlay is not part of the printed text.
        return "SaveGameEntity{" +
                "packageName='" + packageName + '\'' +
                ", rankNum=" + rankNum +
                ", appName='" + appName + '\'' +
                ", isSystemApp=" + isSystemApp +
                ", lastTime=" + lastTime +
                ", installTime=" + installTime +
                ", clickNum=" + clickNum +
                ", days=" + days +
                ", launcherName='" + launcherName + '\'' +
                '}';
    }
}
