/*
 * Row model for the "supply_group" table that converts to and from ContentValues using the
 * column-name constants, plus a builder from a positional string array. fromContentValues fills
 * only the columns present, while contentValues always writes all six. When the locked column is
 * absent, locked falls back to -1, so a missing value stays distinct from a stored 0.
 */
package com.garsario.data.entity;

import android.content.ContentValues;
import android.support.annotation.NonNull;

/**
 * supply group bean
 */
public class SupplyGroupEntity {

    @NonNull
    public String id;

    public String name;

    /**
     * Set to -1 by fromContentValues when the locked column is missing.
     */
    public int locked;

    public int order;

    public String img;

    public String pkg;

    /**
     * These names are the keys for both fromContentValues and contentValues, so renaming one
     * changes the column that is read and written.
     */
    public static final String TABLE_NAME = "supply_group";
    public static final String SUPPLY_GROUP_ID = "id";
    public static final String SUPPLY_GROUP_NAME = "name";
    public static final String SUPPLY_GROUP_LOCKED = "locked";
    public static final String SUPPLY_GROUP_ORDER = "order";
    public static final String SUPPLY_GROUP_IMG = "img";
    public static final String SUPPLY_GROUP_PKG = "pkg";

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public int getLocked() {
        return locked;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    @Override
    public String toString() {
        return "SupplyGroupEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", locked=" + locked +
                ", order=" + order +
                ", img='" + img + '\'' +
                ", pkg='" + pkg + '\'' +
                '}';
    }

    public static SupplyGroupEntity fromContentValues(ContentValues contentValues) {
        SupplyGroupEntity supplyGroupEntity = new SupplyGroupEntity();
        // Absent string columns stay null, and an absent order stays 0.
        if (contentValues.containsKey(SUPPLY_GROUP_ID)) {
            supplyGroupEntity.id = contentValues.getAsString(SUPPLY_GROUP_ID);
        }
        if (contentValues.containsKey(SUPPLY_GROUP_NAME)) {
            supplyGroupEntity.name = contentValues.getAsString(SUPPLY_GROUP_NAME);
        }
        if (contentValues.containsKey(SUPPLY_GROUP_LOCKED)) {
            supplyGroupEntity.locked = contentValues.getAsInteger(SUPPLY_GROUP_LOCKED);
        } else {
            // The -1 default survives a round trip, because contentValues writes it back
            // unchanged.
            supplyGroupEntity.locked = -1;
        }
        if (contentValues.containsKey(SUPPLY_GROUP_ORDER)) {
            supplyGroupEntity.order = contentValues.getAsInteger(SUPPLY_GROUP_ORDER);
        }
        if (contentValues.containsKey(SUPPLY_GROUP_IMG)) {
            supplyGroupEntity.img = contentValues.getAsString(SUPPLY_GROUP_IMG);
        }
        if (contentValues.containsKey(SUPPLY_GROUP_PKG)) {
            supplyGroupEntity.pkg = contentValues.getAsString(SUPPLY_GROUP_PKG);
        }
        return supplyGroupEntity;
    }

    public ContentValues contentValues() {
        ContentValues contentValues = new ContentValues();
        // Every field is written even when null, so an insert or update built from this object
        // sets all six columns.
        contentValues.put(SUPPLY_GROUP_ID, this.id);
        contentValues.put(SUPPLY_GROUP_NAME, this.name);
        contentValues.put(SUPPLY_GROUP_LOCKED, this.locked);
        contentValues.put(SUPPLY_GROUP_ORDER, this.order);
        contentValues.put(SUPPLY_GROUP_IMG, this.img);
        contentValues.put(SUPPLY_GROUP_PKG, this.pkg);
        return contentValues;
    }

    /**
     * Expects at least six entries in the order id, name, locked, order, img, pkg. For example,
     * {"g1","Arcade","0","3",img,pkg} gives locked 0 and order 3. Fewer entries throw
     * ArrayIndexOutOfBoundsException, and a non-numeric locked or order throws
     * NumberFormatException.
     */
    public static SupplyGroupEntity getSupplyGroupEntity(String[] jsonarry) {
        SupplyGroupEntity supplyGroupEntity = new SupplyGroupEntity();
        supplyGroupEntity.id = jsonarry[0];
        supplyGroupEntity.name = jsonarry[1];
        supplyGroupEntity.locked = Integer.parseInt(jsonarry[2]);
        supplyGroupEntity.order = Integer.parseInt(jsonarry[3]);
        supplyGroupEntity.img = jsonarry[4];
        supplyGroupEntity.pkg = jsonarry[5];
        return supplyGroupEntity;
    }
}
