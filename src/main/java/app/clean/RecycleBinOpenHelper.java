/*
 * SQLite helper for the recycle bin database at schema version 1. On first creation it builds the
 * recycle_bin and recycle_bin_whitelist tables from joined SQL fragments, then reconciles the bin
 * folders on disk. When the recycle_bin table holds no rows, files found in each root's bin folder
 * are either handed back to a RecycleBin or deleted. Errors during that cleanup are swallowed, so
 * database creation still completes.
 */
package app.clean;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.List;

public class RecycleBinOpenHelper extends SQLiteOpenHelper {

    private Context context;

    private static final String EMPTY_STRING = "";

    public RecycleBinOpenHelper(Context ctx) {
        super(ctx, "$RecycleBin360.db", null, 1);
        context = ctx;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // recycle_bin keeps one row per file, and UNIQUE(file_alias) rejects a second row with the
        // same alias.
        String[] tabRecycleBinSQLArr = {"CREATE TABLE IF NOT EXISTS ", "recycle_bin",
                " (", "", " INTEGER PRIMARY KEY AUTOINCREMENT, ",
                "file_alias", " TEXT, ", "file_name", " TEXT, ",
                "file_path", " TEXT, ", "file_size",
                " INTEGER, ", "file_type", " INTEGER, ",
                "source", " TEXT, ", "operate_type", " INTEGER, ",
                "operate_time", " INTEGER, ", "flag", " INTEGER, UNIQUE(",
                "file_alias", "))"};

        String[] tabWhitelistSQLArr = {"CREATE TABLE IF NOT EXISTS ",
                "recycle_bin_whitelist", " (", "",
                " INTEGER PRIMARY KEY AUTOINCREMENT, ", "file_path",
                " TEXT, ", "flag", " INTEGER ", ")"};

        executeStatements(tabRecycleBinSQLArr, db);
        executeStatements(tabWhitelistSQLArr, db);
        purgeOrphanedFiles(db);
    }

    /**
     * Joins the fragments into one statement and runs it. The capacity is the summed fragment
     * lengths plus 2, so the builder does not need to grow.
     */
    private void executeStatements(String[] commands, SQLiteDatabase db) {
        int sqlLen = 0;
        for (String cmd : commands) {
            sqlLen += cmd.length();
        }

        sqlLen += 2;
        StringBuilder builder = new StringBuilder(sqlLen);

        for (String cmd : commands) {
            builder.append(cmd);
        }

        db.execSQL(builder.toString());
    }

    /**
     * Runs only from onCreate. Any row in recycle_bin means the database already tracks files, and
     * nothing on disk is touched.
     */
    private void purgeOrphanedFiles(SQLiteDatabase db) {
        Cursor cur = null;
        try {
            String[] cols = {"file_alias"};

            cur = db.query("recycle_bin", cols, null, null, null, null, null);

            int count = 0;

            // Rows are counted by stepping through the whole cursor; only whether the count is
            // zero matters.
            while (cur.moveToNext()) {
                count += 1;
            }

            if (count > 0) {
                return;
            }

            RecycleBin rb = new RecycleBin(this.context);
            List<String> roots = rb.getRootPaths();

            if (roots == null) {
                return;
            }

            for (String r : roots) {
                // Leftover files under roots that RecycleBin recognises are recycled; for other
                // roots they are deleted.
                boolean relatedToRB = rb.isRecycleRoot(r);
                String path = r + File.separator + RecycleBinConfig.folderName;

                File bin = new File(path);

                if (!bin.exists()) {
                    continue;
                }

                // A plain file sitting at the bin folder's name is deleted and that root is
                // skipped.
                if (bin.isFile()) {
                    bin.delete();
                    continue;
                }

                List<String> files = FileHelper.listNames(path);

                if (files == null) {
                    continue;
                }

                for (String fileStr : files) {
                    String p = path + File.separator + fileStr;
                    File f = new File(p);

                    if (relatedToRB) {
                        rb.recycle(f);
                    } else {
                        //遍历了一个删除一个
                        f.delete();
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            // The cursor is closed on every path, including the early return when rows exist.
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Does nothing, so a version change in the constructor would leave existing tables as they
     * are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
