package app.clean;

import android.database.sqlite.SQLiteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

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
        assertTrue(new File(dir, "$RecycleBin360.db").exists());
        RecycleBinConfig.dbDir = null;
    }
}
