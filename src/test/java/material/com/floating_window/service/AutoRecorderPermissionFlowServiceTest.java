/*
 * Robolectric test of how AutoRecorderPermissionFlowService passes "permission_flow_done" intents
 * to PermissionFlowManager. It resets the manager, collects done results in a list and registers
 * one flow item named "overlay". A type -2 intent for a name the flow does not hold must add
 * nothing; a type -2 intent for "overlay" and a type 1 intent each add true.
 */
package material.com.floating_window.service;

import android.content.Intent;

import com.dornezo.permission.PermissionFlowManager;
import com.dornezo.permission.model.PermissionFlowItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AutoRecorderPermissionFlowServiceTest {
    private static void done(int type, String name) {
        Intent intent = new Intent("permission_flow_done").putExtra("type", type).putExtra("permission_name", name);
        // Each call builds a new service and delivers the intent through startCommand, as the
        // system would.
        Robolectric.buildService(AutoRecorderPermissionFlowService.class, intent).create().startCommand(0, 1);
    }

    /** F10: "done" finishes the flow's step; type -2 only for a permission the flow holds. */
    @Test
    public void flowDoneFinishesTheStep() {
        PermissionFlowManager manager = PermissionFlowManager.getInstance();
        // The manager is a singleton, so reset clears any state left by other tests before the
        // listener and item are set.
        manager.reset();
        List<Boolean> results = new ArrayList<>();
        manager.setDoneListener(results::add);
        manager.itemsByName.put("overlay", new PermissionFlowItem(2, "overlay"));

        done(-2, "usage");
        // "usage" is not in itemsByName, so the listener is not called.
        assertEquals(Arrays.asList(), results);
        done(-2, "overlay");
        done(1, null);
        assertEquals(Arrays.asList(true, true), results);
    }
}
