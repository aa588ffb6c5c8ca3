/*
 * Starts a local A/B-test server once for the class, empties the cached A/B-test config and runs
 * module initialization. It then waits until the scheduled work has fetched groups for this
 * client. Both config readers must return the group the server assigns to the client id for each
 * key. The combined abtag must contain key_group, and any reported event must carry that abtag.
 */
package com.garsario.data.config.abtest;

import com.dornezo.report.ReportManager;
import com.dornezo.report.util.ClientIdUtils;
import com.garsario.data.config.ConfigManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import example.abtest.AbTestServer;
import material.com.top.AppRun;
import material.com.top.init.ModuleInitializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AbTestWorkerTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // @BeforeClass runs once before any test, so the server is up before initialization
        // schedules the fetch.
        AbTestServer.start();
    }

    @Test
    public void scheduledWorkFetchesGroupsThatConfigAndReportsServe() throws Exception {
        // The cache is emptied first, so the non-null value awaited below can only come from the
        // fetch.
        AbTestConfig.AbTestCache.save("");
        ModuleInitializer.initOnce();

        assertTrue(AppRun.waitFor(() -> ConfigManager.getInstance().getString("ingamepopup") != null));
        String clientId = ClientIdUtils.getClientId(RuntimeEnvironment.getApplication());
        String group = AbTestServer.group(clientId, "ingamepopup");
        assertEquals(group, ConfigManager.getInstance().getString("ingamepopup"));
        // Fully qualified because the unqualified AbTestConfig in this package is the one holding
        // AbTestCache.
        assertEquals(AbTestServer.group(clientId, "test_crosshair"),
                com.garsario.data.config.AbTestConfig.getInstance().getString("test_crosshair"));
        assertTrue(ConfigManager.getInstance().getAbTag().contains("ingamepopup_" + group));

        ReportManager.report("any_event");
        // The report string shows the abtag appended as a parameter to an event that passed none.
        assertTrue(AppRun.reported("any_event {abtag=" + ConfigManager.getInstance().getAbTag() + "}"));
    }
}
