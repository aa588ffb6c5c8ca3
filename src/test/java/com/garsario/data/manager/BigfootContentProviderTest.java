/*
 * Exercises a content provider through the app's ContentResolver, using URIs for supply groups,
 * supplies and saved musics. Ids and packages in paths are Base64-encoded by key so they fit in
 * one segment. The tables are emptied before each test, so counts start at zero. count reads the
 * first column of the first row of a count URI. column returns a named column of the first row, or
 * null when the cursor is empty.
 */
package com.garsario.data.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import com.garsario.data.base.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BigfootContentProviderTest {
    private static final String BASE = "content://com.garsario.game.assistant.boost.bigfoot/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void emptyTables() {
        // @Before runs before every test, so rows from one test never reach the other.
        AppDatabase.getInstance().supplyDao().deleteAll();
        AppDatabase.getInstance().musicDao().deleteAllMusics();
    }

    private static Uri uri(String path) {
        return Uri.parse(BASE + path);
    }

    private static String key(String id) {
        // URL_SAFE uses '-' and '_' instead of '+' and '/', and NO_WRAP leaves out the trailing
        // newline, keeping the key one path segment; getBytes uses the platform default charset.
        return Base64.encodeToString(id.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    private Cursor query(String path) {
        return resolver.query(uri(path), null, null, null, null);
    }

    private int count(String path) {
        try (Cursor cursor = query(path)) {
            // The count URIs are expected to answer one row whose first column is the count.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private String column(String path, String column) {
        try (Cursor cursor = query(path)) {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        }
    }

    private static ContentValues group(String id, String name, Integer locked) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("pkg", "com.tencent.ig");
        // Leaving locked out lets the update test show that an absent column keeps its stored
        // value.
        if (locked != null) {
            values.put("locked", locked);
        }
        return values;
    }

    @Test
    public void supplyGroupsRoundTrip() {
        // bulkInsert returns the number of rows inserted, here 2.
        assertEquals(2, resolver.bulkInsert(uri("supply_group/addAll"),
                new ContentValues[]{group("g1", "Weapons", 1), group("g2", "Cars", 0)}));
        resolver.insert(uri("supply_group/insert"), group("g3", "Boats", 0));
        assertEquals(3, count("supply_group/count"));
        assertEquals(3, query("supply_group").getCount());
        // head_pkg takes a prefix of the package, and all three groups have a package starting
        // with it.
        assertEquals(3, query("supply_group/head_pkg/" + key("com.tencent")).getCount());
        assertEquals("Weapons", column("supply_group/item/" + key("g1"), "name"));

        resolver.update(uri("supply_group/update"), group("g1", "Guns", null), null, null);
        assertEquals("Guns", column("supply_group/gid/" + key("g1"), "name"));
        // Values come back as strings, and locked is still 1 because that update carried no locked
        // value.
        assertEquals("1", column("supply_group/item/" + key("g1"), "locked"));
        resolver.update(uri("supply_group/update"), group("g1", "Guns", 0), null, null);
        assertEquals("0", column("supply_group/item/" + key("g1"), "locked"));

        // The row to delete is identified by its field values passed as selectionArgs, so removing
        // g2 leaves 2 groups.
        resolver.delete(uri("supply_group/delete"), null, new String[]{"g2", "Cars", "0", "0", "", "com.tencent.ig"});
        assertEquals(2, query("supply_group/pkg/" + key("com.tencent.ig")).getCount());
    }

    @Test
    public void suppliesAndMusicsRoundTrip() {
        ContentValues supply = new ContentValues();
        supply.put("id", "s1");
        supply.put("gid", "g1");
        supply.put("x", 0.5f);
        supply.put("pkg", "com.tencent.ig");
        resolver.insert(uri("supply/insert"), supply);
        // The copy constructor copies every value, so the second supply differs from the first
        // only in its id.
        ContentValues other = new ContentValues(supply);
        other.put("id", "s2");
        assertEquals(1, resolver.bulkInsert(uri("supply/addAll"), new ContentValues[]{other}));
        supply.put("name", "Crate");
        resolver.update(uri("supply/update"), supply, null, null);
        assertEquals("Crate", column("supply/id/" + key("s1"), "name"));
        assertEquals(2, query("supply/head_pkg/" + key("com.tencent.ig")).getCount());
        // Deleting s1 by its fields leaves only s2, so the count is 1.
        resolver.delete(uri("supply/delete"), null, new String[]{"s1", "g1", "", "0", "0", "", "com.tencent.ig"});
        assertEquals(1, count("supply/count"));

        ContentValues music = new ContentValues();
        // The id is stored as an integer but addressed in the path by the encoded string "9".
        music.put("id", 9);
        music.put("msg", "Calm");
        resolver.insert(uri("save_musics/insert"), music);
        music.put("msg", "Loud");
        resolver.update(uri("save_musics/update"), music, null, null);
        assertEquals("Loud", column("save_musics/item/" + key("9"), "msg"));
        assertEquals(1, query("save_musics").getCount());
        // With no selectionArgs the del URI clears every saved music, so the count drops to 0.
        resolver.delete(uri("save_musics/del"), null, new String[0]);
        assertEquals(0, count("save_musics/count"));
    }
}
