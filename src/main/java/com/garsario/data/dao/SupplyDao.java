/*
 * Stores map supply groups and the supply markers that belong to them, one row each keyed by a
 * text id, with each marker pointing at its group through gid. Most queries return raw cursors
 * that the caller must close. getGroup and getSupplies read and close the cursor themselves
 * through AppDatabase.rows. Group writes pass through groupValues so the order column is named
 * correctly, and each bulk insert runs in one transaction.
 */
package com.garsario.data.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.garsario.data.base.AppDatabase;
import com.garsario.data.entity.SupplyGroupEntity;
import com.garsario.data.entity.SupplyInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Map supply groups (table supply_group) and their supplies (table supply).
 */
public class SupplyDao {
    private final AppDatabase db;

    public SupplyDao(AppDatabase db) {
        this.db = db;
    }

    /**
     * Every argument is bound as a string; with no arguments the varargs array is simply empty.
     */
    private Cursor query(String sql, String... args) {
        return db.getReadableDatabase().rawQuery(sql, args);
    }

    public Cursor queryAllSupplies() {
        return query("SELECT * FROM supply");
    }

    public Cursor queryAllGroups() {
        // The quoted "order" names the column, not the keyword, and groups come back in that
        // order, ascending.
        return query("SELECT * FROM supply_group ORDER BY \"order\"");
    }

    public Cursor countSupplies() {
        return query("SELECT COUNT(*) FROM supply");
    }

    public Cursor countGroups() {
        return query("SELECT COUNT(*) FROM supply_group");
    }

    public Cursor querySupplyById(String id) {
        return query("SELECT * FROM supply WHERE id = ?", id);
    }

    /**
     * Matches the group id column and returns the same rows as queryGroupItem.
     */
    public Cursor queryGroupsByGid(String gid) {
        return query("SELECT * FROM supply_group WHERE id = ?", gid);
    }

    public Cursor queryGroupsByPackage(String pkg) {
        return query("SELECT * FROM supply_group WHERE pkg = ? ORDER BY \"order\"", pkg);
    }

    public Cursor queryGroupItem(String id) {
        return query("SELECT * FROM supply_group WHERE id = ?", id);
    }

    /**
     * Groups of every package that starts with the given one.
     */
    public Cursor queryGroupsByHeadPackage(String pkg) {
        // This is a prefix match: pkg "com.game" also returns rows of "com.game.asia". A '%' or
        // '_' inside pkg acts as a wildcard, and SQLite's LIKE ignores ASCII case.
        return query("SELECT * FROM supply_group WHERE pkg LIKE ? || '%' ORDER BY \"order\"", pkg);
    }

    public Cursor querySuppliesByHeadPackage(String pkg) {
        return query("SELECT * FROM supply WHERE pkg LIKE ? || '%'", pkg);
    }

    public SupplyGroupEntity getGroup(String id) {
        List<ContentValues> rows = AppDatabase.rows(queryGroupItem(id));
        // id is the primary key, so at most one row comes back; the result is null when none
        // matches.
        return rows.isEmpty() ? null : SupplyGroupEntity.fromContentValues(rows.get(0));
    }

    public List<SupplyInfoEntity> getSupplies(String pkg) {
        List<SupplyInfoEntity> list = new ArrayList<>();
        // An exact package match, unlike querySuppliesByHeadPackage, and no ordering is requested.
        for (ContentValues values : AppDatabase.rows(query("SELECT * FROM supply WHERE pkg = ?", pkg))) {
            list.add(SupplyInfoEntity.fromContentValues(values));
        }
        return list;
    }

    public void insertSupply(SupplyInfoEntity entity) {
        db.getWritableDatabase().replace("supply", null, entity.contentValues());
    }

    /**
     * The column "order" is an SQL keyword, so its key is quoted.
     */
    private static ContentValues groupValues(SupplyGroupEntity entity) {
        ContentValues values = entity.contentValues();
        // The value under the entity's order key moves to the quoted key, and the old key is
        // removed so the column is not also named unquoted; for example {id, name, order=3}
        // becomes {id, name, "order" in quotes=3}.
        values.put("\"order\"", values.getAsInteger(SupplyGroupEntity.SUPPLY_GROUP_ORDER));
        values.remove(SupplyGroupEntity.SUPPLY_GROUP_ORDER);
        return values;
    }

    public void insertGroup(SupplyGroupEntity entity) {
        // replace swaps out any group with the same id as a whole row.
        db.getWritableDatabase().replace("supply_group", null, groupValues(entity));
    }

    public void deleteSupply(SupplyInfoEntity entity) {
        db.getWritableDatabase().delete("supply", "id = ?", new String[]{entity.id});
    }

    public void deleteGroup(SupplyGroupEntity entity) {
        db.getWritableDatabase().delete("supply_group", "id = ?", new String[]{entity.id});
    }

    public void updateSupply(SupplyInfoEntity entity) {
        db.getWritableDatabase().update("supply", entity.contentValues(), "id = ?", new String[]{entity.id});
    }

    public void updateGroup(SupplyGroupEntity entity) {
        db.getWritableDatabase().update("supply_group", groupValues(entity), "id = ?",
                new String[]{entity.id});
    }

    public void insertSupplies(List<SupplyInfoEntity> list) {
        List<ContentValues> rows = new ArrayList<>();
        for (SupplyInfoEntity entity : list) {
            rows.add(entity.contentValues());
        }
        db.replaceAll("supply", rows);
    }

    public void insertGroups(List<SupplyGroupEntity> list) {
        List<ContentValues> rows = new ArrayList<>();
        for (SupplyGroupEntity entity : list) {
            rows.add(groupValues(entity));
        }
        db.replaceAll("supply_group", rows);
    }

    public void deleteAll() {
        // Each delete commits on its own: supplies first, then groups.
        db.getWritableDatabase().delete("supply", null, null);
        db.getWritableDatabase().delete("supply_group", null, null);
    }

    public int getGroupCount() {
        return db.count("supply_group");
    }

    public int getMarkerCount() {
        // Counts the rows of the supply table.
        return db.count("supply");
    }
}
