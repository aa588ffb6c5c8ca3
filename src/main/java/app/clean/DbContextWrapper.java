/*
 * Context wrapper that, when RecycleBinConfig.dbDir is set, places database files under that
 * directory instead of the default location; with dbDir null every call falls through to the
 * wrapped context. getDatabasePath creates the directory and an empty file when needed, and both
 * openOrCreateDatabase overrides open that file directly.
 */
package app.clean;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DbContextWrapper extends ContextWrapper {
    public DbContextWrapper(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        if (RecycleBinConfig.dbDir == null) {
            return super.getDatabasePath(name);
        }

        String filename = RecycleBinConfig.dbDir + File.separator + name;
        File dbFile = new File(RecycleBinConfig.dbDir);
        if (!dbFile.exists()) {
            dbFile.mkdirs();
        }

        boolean success = false;
        dbFile = new File(filename);
        if (!dbFile.exists()) {
            try {
                success = dbFile.createNewFile();
            } catch (Exception e) {
                success = false;
            }
        } else {
            success = true;
        }

        if (!success) {
            throw new RuntimeException("create db fail " + filename);
        }

        return dbFile;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        if (RecycleBinConfig.dbDir == null) {
            return super.openOrCreateDatabase(name, mode, factory);
        }
        // Opens the redirected file directly; mode and factory are not passed on in this case.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        if (RecycleBinConfig.dbDir == null) {
            return super.openOrCreateDatabase(name, mode, factory, errorHandler);
        }
        // For the redirected file the error handler, mode and factory are not passed on.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }
}
