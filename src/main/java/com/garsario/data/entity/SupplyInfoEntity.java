/*
 * Holds one supply marker and converts it to and from ContentValues keyed by the supply table's
 * column names; it can also be built from a positional string array. The fields and keys line up
 * with the supply columns, so SupplyDao writes contentValues() unchanged and reads rows back
 * through fromContentValues.
 */
package com.garsario.data.entity;

import android.content.ContentValues;

/**
 * A supply marker on a game map, table supply. gid is the id of its supply group; x and y are its
 * place on the map image, as fractions of its width and height.
 */
public class SupplyInfoEntity {
    public String id;
    public String gid;
    public String name;
    public float x;
    public float y;
    public String img;
    public String pkg;

    public static final String SUPPLY_ID = "id";
    public static final String SUPPLY_GID = "gid";
    public static final String SUPPLY_NAME = "name";
    public static final String SUPPLY_X = "x";
    public static final String SUPPLY_Y = "y";
    public static final String SUPPLY_IMG = "img";
    public static final String SUPPLY_PKG = "pkg";

    /**
     * Keys not in the map leave their field at the default; x and y arrive as strings from a
     * cursor, and getAsFloat parses them.
     */
    public static SupplyInfoEntity fromContentValues(ContentValues contentValues) {
        SupplyInfoEntity supplyInfoEntity = new SupplyInfoEntity();
        if (contentValues.containsKey(SUPPLY_ID)) {
            supplyInfoEntity.id = contentValues.getAsString(SUPPLY_ID);
        }
        if (contentValues.containsKey(SUPPLY_GID)) {
            supplyInfoEntity.gid = contentValues.getAsString(SUPPLY_GID);
        }
        if (contentValues.containsKey(SUPPLY_NAME)) {
            supplyInfoEntity.name = contentValues.getAsString(SUPPLY_NAME);
        }
        if (contentValues.containsKey(SUPPLY_X)) {
            supplyInfoEntity.x = contentValues.getAsFloat(SUPPLY_X);
        }
        if (contentValues.containsKey(SUPPLY_Y)) {
            supplyInfoEntity.y = contentValues.getAsFloat(SUPPLY_Y);
        }
        if (contentValues.containsKey(SUPPLY_IMG)) {
            supplyInfoEntity.img = contentValues.getAsString(SUPPLY_IMG);
        }
        if (contentValues.containsKey(SUPPLY_PKG)) {
            supplyInfoEntity.pkg = contentValues.getAsString(SUPPLY_PKG);
        }
        return supplyInfoEntity;
    }

    /**
     * Every field is written, nulls included, so replace and update set all seven columns.
     */
    public ContentValues contentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SUPPLY_ID, this.id);
        contentValues.put(SUPPLY_GID, this.gid);
        contentValues.put(SUPPLY_NAME, this.name);
        contentValues.put(SUPPLY_X, this.x);
        contentValues.put(SUPPLY_Y, this.y);
        contentValues.put(SUPPLY_IMG, this.img);
        contentValues.put(SUPPLY_PKG, this.pkg);
        return contentValues;
    }

    /**
     * Reads seven strings by position: id, gid, name, x, y, img, pkg. For example
     * {"s1","g1","Crate","0.25","0.5","crate.png","com.game"} gives x 0.25 and y 0.5. Fewer than
     * seven elements throw ArrayIndexOutOfBoundsException, a non-numeric x or y throws
     * NumberFormatException, and extra elements are ignored.
     */
    public static SupplyInfoEntity getSupplyInfoEntity(String[] jsonarry) {
        SupplyInfoEntity supplyInfoEntity = new SupplyInfoEntity();
        supplyInfoEntity.id = jsonarry[0];
        supplyInfoEntity.gid = jsonarry[1];
        supplyInfoEntity.name = jsonarry[2];
        supplyInfoEntity.x = Float.parseFloat(jsonarry[3]);
        supplyInfoEntity.y = Float.parseFloat(jsonarry[4]);
        supplyInfoEntity.img = jsonarry[5];
        supplyInfoEntity.pkg = jsonarry[6];
        return supplyInfoEntity;
    }
}
