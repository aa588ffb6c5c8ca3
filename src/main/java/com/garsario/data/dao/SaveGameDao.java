/*
 * Maps SaveGameEntity objects to and from rows of save_games keyed by packageName. Writers turn an
 * entity into a row with values(). Readers pass the cursor through AppDatabase.rows, which also
 * closes it, and read() then rebuilds each entity column by column.
 */
package com.garsario.data.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.garsario.data.base.AppDatabase;
import com.garsario.data.entity.SaveGameEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's games, table save_games.
 */
public class SaveGameDao {
    private final AppDatabase db;

    public SaveGameDao(AppDatabase db) {
        this.db = db;
    }

    public SaveGameEntity getByPackageName(String packageName) {
        List<SaveGameEntity> list = read(db.getReadableDatabase().rawQuery(
                "SELECT * FROM save_games WHERE packageName = ?", new String[]{packageName}));
        // packageName is the primary key, so there is at most one row; the result is null when the
        // game is not stored.
        return list.isEmpty() ? null : list.get(0);
    }

    public List<SaveGameEntity> getAll() {
        // Rows come ordered by rankNum ascending.
        return read(db.getReadableDatabase().rawQuery(
                "SELECT * FROM save_games ORDER BY rankNum", null));
    }

    public void insert(SaveGameEntity entity) {
        db.getWritableDatabase().replace("save_games", null, values(entity));
    }

    public void update(SaveGameEntity entity) {
        // Changes nothing when no row has this packageName; insert adds or replaces instead.
        db.getWritableDatabase().update("save_games", values(entity), "packageName = ?",
                new String[]{entity.packageName});
    }

    private static ContentValues values(SaveGameEntity entity) {
        ContentValues values = new ContentValues();
        values.put("packageName", entity.packageName);
        values.put("rankNum", entity.rankNum);
        values.put("appName", entity.appName);
        // Booleans are bound as 1 or 0, which is why read() turns them back with != 0.
        values.put("isSystemApp", entity.isSystemApp);
        values.put("lastTime", entity.lastTime);
        values.put("installTime", entity.installTime);
        values.put("clickNum", entity.clickNum);
        values.put("days", entity.days);
        values.put("launcherName", entity.getLauncherName());
        values.put("isLovePlay", entity.isLovePlay);
        return values;
    }

    private static List<SaveGameEntity> read(Cursor cursor) {
        List<SaveGameEntity> list = new ArrayList<>();
        for (ContentValues values : AppDatabase.rows(cursor)) {
            SaveGameEntity entity = new SaveGameEntity();
            entity.packageName = values.getAsString("packageName");
            entity.rankNum = values.getAsInteger("rankNum");
            entity.appName = values.getAsString("appName");
            // Values arrive as strings, for example "1"; getAsInteger parses it to 1, and != 0
            // makes it true.
            entity.isSystemApp = values.getAsInteger("isSystemApp") != 0;
            entity.lastTime = values.getAsLong("lastTime");
            entity.installTime = values.getAsLong("installTime");
            entity.clickNum = values.getAsInteger("clickNum");
            entity.days = values.getAsInteger("days");
            // launcherName goes through the entity's setter, just as values() reads it through the
            // getter.
            entity.setLauncherName(values.getAsString("launcherName"));
            entity.isLovePlay = values.getAsInteger("isLovePlay") != 0;
            list.add(entity);
        }
        return list;
    }
}
