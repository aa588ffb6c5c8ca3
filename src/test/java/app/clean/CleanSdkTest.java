/*
 * Checks that string options put on the SDK singleton reach the static settings they drive or fall
 * back to a plain key-value store, and that getService maps the interface types callers ask for to
 * their implementations.
 */
package app.clean;

import com.qihoo.cleandroid.sdk.clean.trashclear.TrashClearer;
import com.qihoo.cleandroid.sdk.i.processclear.ProcessCleaner;
import com.qihoo.cleandroid.sdk.util.ClearLog;
import com.qihoo.cleandroid.sdk.whitelist.WhitelistStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CleanSdkTest {
    @Test
    public void optionsAreStoredAndApplied() {
        // as SdkInitializer would set it up behind the check
        CleanSdk sdk = CleanSdk.getInstance();
        sdk.context = RuntimeEnvironment.getApplication();
        sdk.putString("lang_locale", "EN_ww");
        // The locale is reformatted on the way in: "EN_ww" reads back as "en_WW", with a
        // lower-case language and an upper-case region, and it does not count as Chinese.
        assertEquals("en_WW", CleanSdk.getLocale());
        assertFalse(CleanSdk.isChinese);
        sdk.putString("log_switch", "2");
        assertTrue(ClearLog.enabled);
        sdk.putString("unique_id", "u-1");
        // The unique_id option reads back under the key cid.
        assertEquals("u-1", sdk.getString("cid"));
        sdk.putString("recyclebin_expiry_time", "1000");
        assertEquals(1000L, RecycleBinConfig.retentionMillis);
        sdk.putString("any_key", "v");
        assertEquals("v", sdk.getString("any_key"));
        // These lines set back the static state changed above, so later tests in the same process
        // do not inherit it.
        sdk.putString("lang_locale", "zh_CN");
        sdk.putString("log_switch", "0");
        CleanSdk.uniqueId = null;
    }

    @Test
    public void servicesAreFoundByTheTypesCallersAskFor() {
        CleanSdk sdk = CleanSdk.getInstance();
        sdk.context = RuntimeEnvironment.getApplication();
        assertTrue(sdk.getService(ProcessCleaner.class) instanceof ProcessCleanerImpl);
        assertTrue(sdk.getService(TrashClearer.class) instanceof TrashClearImpl);
        assertTrue(sdk.getService(WhitelistStore.class) instanceof WhitelistDispatcher);
        // An unmapped type gives null, not an exception.
        assertEquals(null, sdk.getService(Object.class));
    }
}
