package material.com.floating_window.permission;

import com.dornezo.permission.PermissionFlowManager;
import com.dornezo.permission.model.PermissionFlowItem;

import java.util.Map;

/**
 * The auto-recorder's permission flow. It runs on the app's flow manager: the steps, their items
 * and the finishing of the current step are PermissionFlowManager's.
 */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();

    // the flow's items by permission name
    public final Map<String, PermissionFlowItem> flowItems = PermissionFlowManager.getInstance().itemsByName;

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Ends the current step as granted or not, and moves the flow on.
     */
    public void finishPermissionFlow(boolean granted) {
        PermissionFlowManager.getInstance().finishCurrent(granted);
    }
}
