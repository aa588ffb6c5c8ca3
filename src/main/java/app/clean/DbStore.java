/*
 * Database-backed Storage whose constructor opens the recycle bin database for writing through
 * DbContextWrapper, so the dbDir setting in effect at construction decides where the file lives.
 */
package app.clean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DbStore implements Storage {
    private Context context;
    private RecycleBinOpenHelper helper;
    private SQLiteDatabase database;

    private static final String EMPTY_STRING = "";

    public DbStore(Context context) {
        this.context = context;
        this.helper = new RecycleBinOpenHelper(new DbContextWrapper(context));
        // Opening here runs the helper's onCreate on first use, orphan purge included.
        this.database = helper.getWritableDatabase();
    }
}
