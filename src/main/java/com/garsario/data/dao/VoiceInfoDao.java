/*
 * Looks up and bulk-stores kill-broadcast voices in save_voices. Both finders share one query that
 * reads every column and sorts by sort ascending. It turns each row into a VoiceInfoEntity and
 * closes the cursor.
 */
package com.garsario.data.dao;

import android.content.ContentValues;

import com.garsario.data.base.AppDatabase;
import com.garsario.data.entity.VoiceInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Kill-broadcast voices, table save_voices: each has a type (the voice set) and a sort (the kill
 * count it announces).
 */
public class VoiceInfoDao {
    private final AppDatabase db;

    public VoiceInfoDao(AppDatabase db) {
        this.db = db;
    }

    public VoiceInfoEntity findByTypeAndSort(int type, int sort) {
        // Arguments are bound as text, and SQLite applies the columns' INTEGER affinity, so type 2
        // matches "2". With several matches the first in sort order wins; the result is null when
        // none matches.
        List<VoiceInfoEntity> list = find("type = ? AND sort = ?", String.valueOf(type), String.valueOf(sort));
        return list.isEmpty() ? null : list.get(0);
    }

    public List<VoiceInfoEntity> findByType(int type) {
        return find("type = ?", String.valueOf(type));
    }

    private List<VoiceInfoEntity> find(String where, String... args) {
        List<VoiceInfoEntity> list = new ArrayList<>();
        for (ContentValues values : AppDatabase.rows(db.getReadableDatabase().query("save_voices",
                null, where, args, null, null, "sort"))) {
            list.add(VoiceInfoEntity.fromContentValues(values));
        }
        return list;
    }

    public void insertVoices(List<VoiceInfoEntity> list) {
        List<ContentValues> rows = new ArrayList<>();
        for (VoiceInfoEntity entity : list) {
            rows.add(entity.contentValues());
        }
        // Rows sharing an id with a stored voice replace it, all in one transaction.
        db.replaceAll("save_voices", rows);
    }

    public int getCount() {
        return db.count("save_voices");
    }
}
