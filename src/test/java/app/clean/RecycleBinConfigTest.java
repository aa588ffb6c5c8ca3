/*
 * Checks where the recycle-bin configuration puts its database and which storage root it makes
 * active. The directory is static state, set through the SDK option or setDbDir, and each test
 * nulls it at the end so it does not leak into other tests.
 */
package app.clean;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecycleBinConfigTest {
    @Test
    public void databaseGoesToTheSetDirButTheHiddenColumnBlocksTheTable() {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rb");
        CleanSdk.getInstance().putString("recyclebin_db_path", dir.getPath());
        // the id column's name is a blanked hidden string, so CREATE TABLE fails
        assertThrows(SQLiteException.class, () -> new RecycleBinConfig(RuntimeEnvironment.getApplication()));
        // The database file is created in the set directory before the table step throws.
        assertTrue(new File(dir, "$RecycleBin360.db").exists());
        RecycleBinConfig.dbDir = null;
    }

    @Test
    public void theOnlyStorageRootIsTheActiveOne() {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rb1");
        dir.mkdirs();
        // a bin database made before, so its table is not created again
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "$RecycleBin360.db"), null);
        // A fresh SQLite file has user version 0; version 1 makes the constructor treat the
        // database as already set up.
        db.setVersion(1);
        db.close();
        RecycleBinConfig.setDbDir(dir.getPath());
        RecycleBinConfig config = new RecycleBinConfig(RuntimeEnvironment.getApplication());
        // No external root is found here, so the internal root is the active one.
        assertEquals(null, config.externalRoot);
        assertEquals(config.internalRoot, config.activeRoot);
        RecycleBinConfig.dbDir = null;
    }
}
