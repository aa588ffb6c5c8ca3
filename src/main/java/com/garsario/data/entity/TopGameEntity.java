/*
 * Ranked entry with a name and a package, whose identity is the package alone. equals and hashCode
 * compare only pkg, so entries that differ in name or rank still match.
 */
package com.garsario.data.entity;

import android.support.annotation.NonNull;

/**
 * Top Game Entity.
 */
public class TopGameEntity {
    public String name;

    /**
     * Must be non-null before equals or hashCode is called, since both dereference it.
     */
    @NonNull
    public String pkg;

    public int rankNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @NonNull
    public String getPkg() {
        return pkg;
    }

    public void setPkg(@NonNull String pkg) {
        this.pkg = pkg;
    }

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TopGameEntity) {
            return pkg.equals(((TopGameEntity) o).pkg);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The added 31 is the same for all instances, so equal pkg values keep equal hashes.
        int code = pkg.hashCode() + 31;
        return code;
    }

    @Override
    public String toString() {
        return "TopGameEntity{" +
                "name='" + name + '\'' +
                ", pkg='" + pkg + '\'' +
                ", rankNum=" + rankNum +
                '}';
    }

}
