/*
 * Callback types the permission flow uses to report its overall result, or to hand back an Intent,
 * when it ends.
 */
package com.dornezo.permission;

import android.content.Intent;

public class PermissionFlowCallbacks {
    // 任务结束回调，参数为全部状态检测是否通过
    public interface BooleanCallback {
        void onResult(boolean status);
    }

    public interface IntentCallback {
        void onIntent(Intent intent);
    }
}
