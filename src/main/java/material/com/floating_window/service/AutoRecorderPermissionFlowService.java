/*
 * Receives started intents with the "permission_flow_done" action and ends the permission flow
 * held by the PermissionManager singleton, passing true for type 1 and false for other types. Null
 * intents and other actions are ignored, and the service cannot be bound, only started.
 */
package material.com.floating_window.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import material.com.floating_window.permission.PermissionManager;

public class AutoRecorderPermissionFlowService extends Service {
    static final String CLASS_NAME = "material.com.floating_window.service.AutoRecorderPermissionFlowService";

    private PermissionManager permissionManager = PermissionManager.getInstance();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent && "permission_flow_done".equals(intent.getAction())) {
            // A missing "type" extra reads as -1, which goes to the false branch and finishes the
            // flow with false.
            int type = intent.getIntExtra("type", -1);
            if (1 == type) {
                permissionManager.finishPermissionFlow(true);
            } else {
                boolean isFlowPermission = true;
                // type -2 finishes the flow only for a permission that has a flow item
                if (-2 == type) {
                    String permissionName = intent.getStringExtra("permission_name");
                    // A null name is looked up under the empty-string key, so the map lookup never
                    // receives null.
                    if (null == PermissionManager.getInstance().flowItems.get(permissionName == null ? "" : permissionName)) {
                        isFlowPermission = false;
                    }
                }
                if (isFlowPermission) {
                    permissionManager.finishPermissionFlow(false);
                }
            }
        }
        // START_NOT_STICKY means the system does not recreate the service with a null intent after
        // killing it, so each finish comes from a delivered intent.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service is driven only through
        // startService.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }
}
