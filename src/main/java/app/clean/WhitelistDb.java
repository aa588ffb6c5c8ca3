/*
 * Keeps whitelist records in one SQLite table keyed by key, through one helper per application
 * context. save upserts records, query reads back every record of one kind, and removeGroup
 * deletes a group row together with each member key listed in its comma-separated pkg_list.
 * WhitelistDbRecord carries a row between the table and callers, with pkgList split from and
 * joined into that one text column. Booleans travel as 1 or 0 and are read back as true for any
 * nonzero value.
 */
package app.clean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The typed whitelists in SQLite, one row per key. A group row lists its member keys in pkg_list.
 */
public class WhitelistDb extends SQLiteOpenHelper {
    private static WhitelistDb instance;
    private final Context context;

    private WhitelistDb(Context context) {
        super(context, "clear_sdk_whitelist.db", null, 1);
        this.context = context;
    }

    public static synchronized WhitelistDb getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Comparing against the application context rebuilds the helper only when a different
        // application context arrives; an Activity passed in is never held.
        if (instance == null || instance.context != app) {
            instance = new WhitelistDb(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // key is the primary key, so save's CONFLICT_REPLACE overwrites the row with the same key
        // instead of adding a second one.
        db.execSQL("CREATE TABLE whitelist (key TEXT PRIMARY KEY, enabled INTEGER, id INTEGER, kind INTEGER,"
                + " desc TEXT, pkg_list TEXT, is_other INTEGER, uninstalled_desc TEXT)");
    }

    /**
     * Runs only when the version given to the constructor rises above the one stored on the
     * device.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<WhitelistDbRecord> query(int kind) {
        List<WhitelistDbRecord> list = new ArrayList<>();
        // Every column is fetched and read by name, so the column order in onCreate does not
        // matter here.
        Cursor c = getReadableDatabase().query("whitelist", null, "kind = ?",
                new String[]{String.valueOf(kind)}, null, null, null);
        try {
            while (c.moveToNext()) {
                WhitelistDbRecord r = new WhitelistDbRecord();
                r.key = c.getString(c.getColumnIndexOrThrow("key"));
                r.enabled = c.getInt(c.getColumnIndexOrThrow("enabled")) != 0;
                r.id = c.getInt(c.getColumnIndexOrThrow("id"));
                r.kind = c.getInt(c.getColumnIndexOrThrow("kind"));
                r.desc = c.getString(c.getColumnIndexOrThrow("desc"));
                String pkgs = c.getString(c.getColumnIndexOrThrow("pkg_list"));
                // A null column leaves pkgList null, matching save, which writes null for a null
                // list.
                if (pkgs != null) {
                    // Members are joined with commas, so a member key must not contain a comma or
                    // it comes back as two keys; a stored empty string gives an empty list.
                    r.pkgList = new ArrayList<>(Arrays.asList(TextUtils.split(pkgs, ",")));
                }
                r.isOther = c.getInt(c.getColumnIndexOrThrow("is_other")) != 0;
                r.uninstalledDesc = c.getString(c.getColumnIndexOrThrow("uninstalled_desc"));
                list.add(r);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void removeEntry(String key) {
        getWritableDatabase().delete("whitelist", "key = ?", new String[]{key});
    }

    /**
     * Removes the group row and the rows of its members.
     */
    public void removeGroup(String key) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query("whitelist", new String[]{"pkg_list"}, "key = ?", new String[]{key}, null, null, null);
        try {
            // A missing group row or a null pkg_list removes no members; the group row itself is
            // still deleted below.
            if (c.moveToFirst() && c.getString(0) != null) {
                for (String member : TextUtils.split(c.getString(0), ",")) {
                    removeEntry(member);
                }
            }
        } finally {
            c.close();
        }
        removeEntry(key);
    }

    public void save(List<WhitelistDbRecord> records) {
        SQLiteDatabase db = getWritableDatabase();
        for (WhitelistDbRecord r : records) {
            ContentValues v = new ContentValues();
            v.put("key", r.key);
            v.put("enabled", r.enabled ? 1 : 0);
            v.put("id", r.id);
            v.put("kind", r.kind);
            v.put("desc", r.desc);
            v.put("pkg_list", r.pkgList == null ? null : TextUtils.join(",", r.pkgList));
            v.put("is_other", r.isOther ? 1 : 0);
            v.put("uninstalled_desc", r.uninstalledDesc);
            // Each record is written on its own, outside a transaction; if one insert fails, the
            // records before it stay saved.
            db.insertWithOnConflict("whitelist", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
