/*
 * One SQLite helper opens the app's single database file at schema version 1, creates all five
 * tables on first open, and hands out one DAO per table family. Each DAO keeps this helper and
 * asks it for a readable or writable connection on every call. The static rows helper turns a
 * cursor into a list of ContentValues for the readers, and replaceAll and count serve the bulk
 * writers and counters.
 */
package com.garsario.data.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garsario.data.dao.MusicDao;
import com.garsario.data.dao.SaveGameDao;
import com.garsario.data.dao.SupplyDao;
import com.garsario.data.dao.VoiceInfoDao;

import java.util.ArrayList;
import java.util.List;

import material.com.base.app.BaseApplication;

/**
 * The app's database: saved games, map supply groups and supplies, musics and kill voices. It may
 * be used from any thread, the main thread included.
 */
public class AppDatabase extends SQLiteOpenHelper {
    /**
     * Written only inside the synchronized block of getInstance; volatile lets the unlocked first
     * null check see a fully built helper.
     */
    private static volatile AppDatabase instance;

    /**
     * Each DAO is built once with this helper, so every accessor returns the same object on every
     * call.
     */
    private final SaveGameDao saveGameDao = new SaveGameDao(this);
    private final SupplyDao supplyDao = new SupplyDao(this);
    private final MusicDao musicDao = new MusicDao(this);
    private final VoiceInfoDao voiceInfoDao = new VoiceInfoDao(this);

    private AppDatabase(Context context) {
        super(context, "bigfoot.db", null, 1);
    }

    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                // The second check stops two threads that both saw null from each building a
                // helper.
                if (instance == null) {
                    instance = new AppDatabase(BaseApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE save_games (packageName TEXT PRIMARY KEY NOT NULL, rankNum INTEGER,"
                + " appName TEXT, isSystemApp INTEGER, lastTime INTEGER, installTime INTEGER,"
                + " clickNum INTEGER, days INTEGER, launcherName TEXT, isLovePlay INTEGER)");
        // order is an SQL keyword, so the column is quoted here and in every query and write that
        // names it.
        db.execSQL("CREATE TABLE supply_group (id TEXT PRIMARY KEY NOT NULL, name TEXT, locked INTEGER,"
                + " \"order\" INTEGER, img TEXT, pkg TEXT)");
        db.execSQL("CREATE TABLE supply (id TEXT PRIMARY KEY NOT NULL, gid TEXT, name TEXT, x REAL,"
                + " y REAL, img TEXT, pkg TEXT)");
        db.execSQL("CREATE TABLE save_musics (id INTEGER PRIMARY KEY, url TEXT, type INTEGER, msg TEXT,"
                + " sort INTEGER, local_url TEXT)");
        db.execSQL("CREATE TABLE save_voices (id INTEGER PRIMARY KEY, url TEXT, type INTEGER, msg TEXT,"
                + " sort INTEGER, local_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SaveGameDao saveGameDao() {
        return saveGameDao;
    }

    public SupplyDao supplyDao() {
        return supplyDao;
    }

    /**
     * The map data is the supply groups and their supplies.
     */
    public SupplyDao mapDao() {
        // Returns the same object as supplyDao(), so the two accessors are interchangeable.
        return supplyDao;
    }

    public MusicDao musicDao() {
        return musicDao;
    }

    public VoiceInfoDao voiceInfoDao() {
        return voiceInfoDao;
    }

    /**
     * Returns the same object as voiceInfoDao().
     */
    public VoiceInfoDao voiceDao() {
        return voiceInfoDao;
    }

    /**
     * Reads every row of the cursor, then closes it.
     */
    public static List<ContentValues> rows(Cursor cursor) {
        List<ContentValues> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                // Cursor values are copied as strings, or as byte arrays for blobs, so readers
                // convert them with the ContentValues getAs methods.
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                rows.add(values);
            }
        } finally {
            // The cursor is closed even when reading throws; an empty cursor gives an empty list.
            cursor.close();
        }
        return rows;
    }

    /**
     * Inserts or replaces each row in one transaction.
     */
    public void replaceAll(String table, List<ContentValues> rows) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues values : rows) {
                db.replace(table, null, values);
            }
            // If any replace throws before this point, endTransaction rolls back every row of the
            // batch; an empty list commits nothing.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public int count(String table) {
        // queryNumEntries returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), table);
    }
}
