/*
 * Row model for the "save_voices" table, mapping its six columns to and from ContentValues through
 * the column-name constants. fromContentValues copies only the keys present, leaving absent
 * strings null and absent numbers 0. contentValues writes all six, so a partial map that is read
 * in and written back gains explicit zero and null columns.
 */
package com.garsario.data.entity;

import android.content.ContentValues;
import android.support.annotation.NonNull;

/**
 * voice info
 */

public class VoiceInfoEntity {

    public String url;
    public int type;
    public String msg;
    @NonNull
    public int id;
    public int sort;
    public String local_url;

    /**
     * The same key constants drive both conversion methods, so a change here changes the columns
     * read and written by each.
     */
    public static final String TABLE_NAME = "save_voices";
    public static final String VOICE_URL = "url";
    public static final String VOICE_TYPE = "type";
    public static final String VOICE_MSG = "msg";
    public static final String VOICE_ID = "id";
    public static final String VOICE_SORT = "sort";
    public static final String VOICE_LOCAL_URL = "local_url";

    public int getId() {
        return id;
    }

    public void setId(@NonNull int id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocal_url() {
        return local_url;
    }

    public void setLocal_url(String local_url) {
        this.local_url = local_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    @Override
    public String toString() {
        return "MusicInfoEntity{" +
                "url='" + url + '\'' +
                ", type=" + type + '\'' +
                ", msg=" + msg + '\'' +
                ", id=" + id + '\'' +
                ", sort=" + sort + '\'' +
                ", local_url='" + local_url + '\'' +
                '}';
    }

    public static VoiceInfoEntity fromContentValues(ContentValues values) {
        VoiceInfoEntity voiceInfoEntity = new VoiceInfoEntity();
        if (values.containsKey(VOICE_URL)) {
            voiceInfoEntity.url = values.getAsString(VOICE_URL);
        }
        if (values.containsKey(VOICE_TYPE)) {
            voiceInfoEntity.type = values.getAsInteger(VOICE_TYPE);
        }
        if (values.containsKey(VOICE_MSG)) {
            voiceInfoEntity.msg = values.getAsString(VOICE_MSG);
        }
        // id is a primitive int, so an entity read without an id column ends up with id 0.
        if (values.containsKey(VOICE_ID)) {
            voiceInfoEntity.id = values.getAsInteger(VOICE_ID);
        }
        if (values.containsKey(VOICE_SORT)) {
            voiceInfoEntity.sort = values.getAsInteger(VOICE_SORT);
        }
        if (values.containsKey(VOICE_LOCAL_URL)) {
            voiceInfoEntity.local_url = values.getAsString(VOICE_LOCAL_URL);
        }
        return voiceInfoEntity;
    }

    public ContentValues contentValues() {
        ContentValues values = new ContentValues();
        values.put(VOICE_URL, this.url);
        values.put(VOICE_TYPE, this.type);
        values.put(VOICE_MSG, this.msg);
        // id is written like the other columns, so even the 0 left by a map without an id key is
        // written out as a value.
        values.put(VOICE_ID, this.id);
        values.put(VOICE_SORT, this.sort);
        values.put(VOICE_LOCAL_URL, this.local_url);
        return values;
    }
}
