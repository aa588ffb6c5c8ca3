/*
 * Checks that, with the host parts behind them absent, the service caller, clear-service
 * connector, shell process reader and native storage bridge answer with null, false, an empty list
 * or -1 rather than throwing.
 */
package app.clean;

import android.app.Application;

import com.qihoo.cleandroid.sdk.i.plugins.StorageBridge;
import com.qihoo.cleandroid.sdk.plugins.NativeFuncsImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServiceCallerTest {
    @Test
    public void absentHostPartsAnswerUnavailable() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceCaller caller = new ServiceCaller();
        assertFalse(caller.isAvailable());
        assertNull(caller.queryBytes(app, "m", new ArrayList<>(), new ArrayList<>(), 1000));
        assertFalse(caller.invokeBoolean(app, "m", new ArrayList<>(), 1000));
        assertNull(new ClearServiceConnector().getClearService(app));
        assertTrue(RunningProcessHelper.getProcessesFromShell(app).isEmpty());
        // The storage bridge is obtained from NativeFuncsImpl.getInstance, so these checks cover
        // that singleton's fallbacks.
        StorageBridge bridge = NativeFuncsImpl.getInstance(app);
        assertNull(bridge.getBlob("key"));
        assertEquals(-1, bridge.getIdByName("key"));
        assertFalse(bridge.isReady());
    }
}
