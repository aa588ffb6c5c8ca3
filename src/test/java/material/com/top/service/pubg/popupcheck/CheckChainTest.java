/*
 * Builds a chain of five popup checks that share one PubgDialogRecord; setup makes every check
 * pass. The A/B cache gets ingamepopup "b", the cloud switch is refreshed and usage-stats access
 * is allowed. Each test breaks one more condition without undoing the earlier ones, so each
 * message shows which check wins when several fail. The messages match the first failing check in
 * the order the checks were added.
 */
package material.com.top.service.pubg.popupcheck;

import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;

import com.garsario.data.cloud.CloudSwitch;
import com.garsario.data.config.abtest.AbTestConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import material.com.top.service.pubg.PubgDialogRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckChainTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by DialogMaxCheck and ShownTodayCheck, so each recordShown counts toward both.
     */
    private final PubgDialogRecord record = new PubgDialogRecord();
    private final CheckChain chain = new CheckChain();

    @Before
    public void allConditionsMet() {
        AbTestConfig.AbTestCache.save("{\"code\":0,\"data\":{\"ingamepopup\":\"b\"}}");
        // The cloud switch takes its values at refresh, which is why the second test refreshes
        // again after writing cloud_popup_enabled.
        CloudSwitch.getInstance().refresh();
        usageAccess(AppOpsManager.MODE_ALLOWED);
        chain.add(new AbTestPopupCheck());
        chain.add(new OnlineConfigCheck());
        chain.add(new PermissionCheck());
        chain.add(new DialogMaxCheck(record));
        chain.add(new ShownTodayCheck(record));
    }

    private void usageAccess(int mode) {
        // Sets the usage-stats app op for this app's uid and package on Robolectric's
        // AppOpsManager shadow.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), mode);
    }

    private void assertRejected(String message) {
        CheckResult result = chain.check();
        assertEquals(false, result.getAllowed());
        assertEquals(message, result.getMessage());
    }

    @Test
    public void allowsOnlyWhenEveryConditionAllows() {
        assertTrue(chain.check().getAllowed());

        // One show fails only ShownTodayCheck; a second show reaches DialogMaxCheck's limit, and
        // that check runs earlier in the chain, so its message wins.
        record.recordShown();
        assertRejected("has show dialog today");
        record.recordShown();
        assertRejected("dialog max ");

        // Losing usage access moves the rejection to PermissionCheck, which comes before both
        // record checks.
        usageAccess(AppOpsManager.MODE_IGNORED);
        assertRejected("no useage permission");

        // Tag "A" fails the first check, so its message wins over all the earlier failures.
        AbTestConfig.AbTestCache.save("{\"code\":0,\"data\":{\"ingamepopup\":\"A\"}}");
        assertRejected("abtest tag A");
    }

    @Test
    public void remoteSwitchAndMissingTagReject() {
        com.dornezo.config.ConfigStore.putBoolean("cloud_popup_enabled", false);
        CloudSwitch.getInstance().refresh();
        assertRejected("onlineconfig false or null");

        // The cloud switch is still off here, yet "abtest tag null" comes back: a result without
        // data and text that is not JSON both leave the tag null, and the A/B check runs first.
        AbTestConfig.AbTestCache.save("{\"code\":1}");
        assertRejected("abtest tag null");
        AbTestConfig.AbTestCache.save("not json");
        assertRejected("abtest tag null");
    }
}
