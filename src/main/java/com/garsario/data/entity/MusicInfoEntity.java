/*
 * Converts a music row between ContentValues and public fields named after the save_musics
 * columns. fromContentValues fills only the keys that are present, and contentValues writes all
 * six.
 */
package com.garsario.data.entity;

import android.content.ContentValues;

/**
 * A saved music track, table save_musics.
 */
public class MusicInfoEntity {
    public String url;
    public int type;
    public String msg;
    public int id;
    public int sort;
    public String local_url;

    /**
     * These keys equal the save_musics column names, so maps from contentValues can be written
     * directly and maps from AppDatabase.rows read directly.
     */
    public static final String MUSIC_URL = "url";
    public static final String MUSIC_TYPE = "type";
    public static final String MUSIC_MSG = "msg";
    public static final String MUSIC_ID = "id";
    public static final String MUSIC_SORT = "sort";
    public static final String MUSIC_LOCAL_URL = "local_url";

    public static MusicInfoEntity fromContentValues(ContentValues values) {
        MusicInfoEntity musicInfoEntity = new MusicInfoEntity();
        // A missing key leaves its field at the default, null for strings and 0 for ints.
        if (values.containsKey(MUSIC_URL)) {
            musicInfoEntity.url = values.getAsString(MUSIC_URL);
        }
        if (values.containsKey(MUSIC_TYPE)) {
            musicInfoEntity.type = values.getAsInteger(MUSIC_TYPE);
        }
        if (values.containsKey(MUSIC_MSG)) {
            musicInfoEntity.msg = values.getAsString(MUSIC_MSG);
        }
        if (values.containsKey(MUSIC_ID)) {
            musicInfoEntity.id = values.getAsInteger(MUSIC_ID);
        }
        if (values.containsKey(MUSIC_SORT)) {
            musicInfoEntity.sort = values.getAsInteger(MUSIC_SORT);
        }
        if (values.containsKey(MUSIC_LOCAL_URL)) {
            musicInfoEntity.local_url = values.getAsString(MUSIC_LOCAL_URL);
        }
        return musicInfoEntity;
    }

    public ContentValues contentValues() {
        ContentValues values = new ContentValues();
        values.put(MUSIC_URL, this.url);
        values.put(MUSIC_TYPE, this.type);
        values.put(MUSIC_MSG, this.msg);
        // id is always written, so a new entity left at 0 replaces the row with id 0 instead of
        // getting a fresh id.
        values.put(MUSIC_ID, this.id);
        values.put(MUSIC_SORT, this.sort);
        values.put(MUSIC_LOCAL_URL, this.local_url);
        return values;
    }
}
