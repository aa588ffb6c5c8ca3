/*
 * Reads and writes table save_musics through the shared AppDatabase. Some queries return raw
 * cursors to the caller, and writes replace or update whole rows keyed by id.
 */
package com.garsario.data.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.garsario.data.base.AppDatabase;
import com.garsario.data.entity.MusicInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Background musics, table save_musics.
 */
public class MusicDao {
    private final AppDatabase db;

    public MusicDao(AppDatabase db) {
        this.db = db;
    }

    /**
     * The caller owns the returned cursor and must close it; rows come ordered by sort ascending.
     */
    public Cursor queryAllMusics() {
        return db.getReadableDatabase().rawQuery("SELECT * FROM save_musics ORDER BY sort", null);
    }

    /**
     * Gives one row with one column holding the count; getCount returns the same number without a
     * cursor.
     */
    public Cursor countMusics() {
        return db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM save_musics", null);
    }

    public Cursor queryMusicItem(String id) {
        return db.getReadableDatabase().rawQuery("SELECT * FROM save_musics WHERE id = ?", new String[]{id});
    }

    public void insertMusic(MusicInfoEntity entity) {
        // replace overwrites any existing row with the same id.
        db.getWritableDatabase().replace("save_musics", null, entity.contentValues());
    }

    public void deleteAllMusics() {
        db.getWritableDatabase().delete("save_musics", null, null);
    }

    public void updateMusic(MusicInfoEntity entity) {
        db.getWritableDatabase().update("save_musics", entity.contentValues(), "id = ?",
                new String[]{String.valueOf(entity.id)});
    }

    public void insertMusics(List<MusicInfoEntity> list) {
        List<ContentValues> rows = new ArrayList<>();
        for (MusicInfoEntity entity : list) {
            rows.add(entity.contentValues());
        }
        // Rows whose ids are already stored are overwritten, all within one transaction.
        db.replaceAll("save_musics", rows);
    }

    public int getCount() {
        return db.count("save_musics");
    }
}
