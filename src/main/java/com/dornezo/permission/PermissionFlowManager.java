/*
 * Runs a permission request flow as a queue of PermissionAction steps on one shared instance.
 * start() resets state, picks the test or the default queue from the test_permission config flag,
 * stores the done callback and starts the flow service by component name. advance() peeks at the
 * head step. An exhausted step is removed and its condition is ANDed into allSuccess; any other
 * step runs and stays at the head until finishCurrent() removes it. When the queue is empty, the
 * caller activity is relaunched if the app is in the background, and allSuccess and the result
 * Intent go to the listeners.
 */
package com.dornezo.permission;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.garsario.data.config.ConfigManager;
import com.dornezo.permission.activity.PermissionFlowUsageActivity;
import com.dornezo.permission.flow.ActionFactory;
import com.dornezo.permission.flow.DefaultActionFactory;
import com.dornezo.permission.flow.PermissionAction;
import com.dornezo.permission.model.PermissionFlowItem;
import com.dornezo.permission.state.FlowManager;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ConcurrentHashMap;

import material.com.base.app.BaseApplication;
import material.com.base.util.DeviceState;
import material.com.base.util.PreferenceUtils;

/**
 * 管理权限动线
 */
public class PermissionFlowManager {
    /**
     * Holder idiom: INSTANCE is built when getInstance() first touches this class, and class
     * loading makes that creation happen once.
     */
    public static class SingletonHolder {
        static final PermissionFlowManager INSTANCE = new PermissionFlowManager();
    }

    /**
     * Steps run from the head. The build methods push with addFirst, so the last step pushed is
     * the first to run.
     */
    private Deque<PermissionAction> pendingActions = new ArrayDeque<>(4);
    /**
     * Step last peeked by advance(). finishCurrent() removes it from the queue.
     */
    private PermissionAction currentAction;

    /**
     * Besides building steps, the factory stores each new step's item in itemsByName.
     */
    private ActionFactory<PermissionAction> actionFactory = new DefaultActionFactory();

    // 此次权限申请结束后，执行onResult回调
    private PermissionFlowCallbacks.BooleanCallback doneListener;
    // 此次权限申请结束后，执行onIntent回调
    private PermissionFlowCallbacks.IntentCallback intentListener;

    // 启动调用此命令入口
    public Class activityClass;

    /**
     * Items keyed by action name. A name created more than once, such as overlay or capture in the
     * test flow, keeps only the item of the last step created with that name.
     */
    public ConcurrentHashMap<String, PermissionFlowItem> itemsByName = new ConcurrentHashMap<>();
    /**
     * AND of the condition of every exhausted step. It starts true, and reset() sets it back to
     * true.
     */
    private volatile boolean allSuccess = true;
    /**
     * The A/B group of the running flow; start() sets it with the flow it builds.
     */
    String testPermissionFlag = ConfigManager.getInstance().getString("test_permission");

    // singleton pattern 单例模式
    private PermissionFlowManager() {
    }

    /**
     * Null until the first reset(), so appendLog() drops any text logged before start().
     */
    private StringBuffer logBuffer;

    /**
     * Clears the run state for a new flow. doneListener, intentListener and activityClass are not
     * touched here; start() sets activityClass and doneListener again.
     */
    public void reset() {
        allSuccess = true;
        logBuffer = new StringBuffer();
        pendingActions.clear();
        itemsByName.clear();
    }

    public static PermissionFlowManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // 创建默认权限授权流程
    public void buildDefaultFlow() {
        // Pushed in reverse, so the run order is hint-first (1), capture (2), overlay (2), retry
        // (1). The number is how many runs each step is allowed.
        pendingActions.addFirst(actionFactory.create("retry", 1));
        pendingActions.addFirst(actionFactory.create("overlay", 2));
        pendingActions.addFirst(actionFactory.create("capture", 2));
        pendingActions.addFirst(actionFactory.create("hint-first", 1));
    }

    // test flow
    public void buildTestFlow() {

        // Pushed in reverse, so the run order is hint-first, capture, overlay, usage_access if
        // enabled, retry, capture, overlay, explain, capture, overlay. Each step is allowed one
        // run.
        pendingActions.addFirst(actionFactory.create("overlay", 1));
        pendingActions.addFirst(actionFactory.create("capture", 1));

        pendingActions.addFirst(actionFactory.create("explain", 1));
        pendingActions.addFirst(actionFactory.create("overlay", 1));
        pendingActions.addFirst(actionFactory.create("capture", 1));

        pendingActions.addFirst(actionFactory.create("retry", 1));
        // 是否添加使用情况访问权限页面
        final boolean usageFlag = PreferenceUtils.getBoolean(BaseApplication.getContext(), PermissionFlowUsageActivity.KEY_USAGE_ACCESS, true);
        // The preference defaults to true, so usage_access is left out only when that key was
        // stored as false.
        if (usageFlag) {
            pendingActions.addFirst(actionFactory.create("usage_access", 1));
        }
        pendingActions.addFirst(actionFactory.create("overlay", 1));
        pendingActions.addFirst(actionFactory.create("capture", 1));
        pendingActions.addFirst(actionFactory.create("hint-first", 1));
    }

    /**
     * One entry per line. The whole buffer is logged once, when the queue runs empty.
     */
    public void appendLog(String name) {
        if (logBuffer != null) {
            logBuffer.append(name);
            logBuffer.append("\n");
        }
    }

    public void setDoneListener(PermissionFlowCallbacks.BooleanCallback callback) {
        this.doneListener = callback;
    }

    public void setIntentListener(PermissionFlowCallbacks.IntentCallback callback) {
        this.intentListener = callback;
    }

    // 创建重新启动入口Intent
    public static Intent createLaunchIntent(Context context, Class clazz) {
        // NEW_TASK is needed because the application context, not an activity, starts this Intent.
        // EXCLUDE_FROM_RECENTS keeps the relaunched task out of the recent apps list.
        Intent intent = new Intent(context, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return intent;
    }

    // 权限授权流程完成，重新启动来源页面
    public void launchCaller() {
        // Relaunches only when start() recorded a caller and the app is in the background, so a
        // caller already on screen is not started again.
        if (activityClass != null && !DeviceState.isAppInForeground()) {
            BaseApplication.getContext().startActivity(createLaunchIntent(BaseApplication.getContext(), activityClass));
        }
    }

    /**
     * 推动权限授权流程
     *
     * @return true 流程已结束或正在执行操作
     */
    public synchronized boolean advance() {
        // Peek, not poll: the step stays at the head while it runs and leaves the queue only
        // through finishCurrent().
        currentAction = pendingActions.peekFirst();
        if (currentAction == null) {
            try {
                // An empty queue means the flow has ended.
                Log.e("ALLDONE", "AllDONE::::" + logBuffer);
                // notify done action 通知此次权限授权完成
                launchCaller();
                if (doneListener != null) {
                    // On these ROMs the result is posted 200 ms later. new Handler() needs a
                    // Looper on this thread; without one, the exception is caught below and the
                    // remaining callbacks are skipped.
                    if (DeviceState.isSlowPermissionRom() || DeviceState.isSlowSettingsRom() || DeviceState.isSlowBroadcastRom()) {
                        // 在部分设备上延迟200ms回调
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doneListener.onResult(allSuccess);
                            }
                        }, 200);
                    } else {
                        doneListener.onResult(allSuccess);
                    }
                }
                if (intentListener != null) {
                    // Passes FlowManager's shared resultIntent rather than an Intent built here.
                    intentListener.onIntent(FlowManager.getInstance().resultIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // true tells the caller the flow is over.
            return true;
        }
        // A step whose condition already holds, or whose run count is used up, is removed without
        // running. A false condition here makes allSuccess false for the rest of the flow.
        if (currentAction.isExhausted()) { // 条件已满足或次数用尽，跳过此操作
            // 记录此次权限检测结果
            allSuccess = currentAction.checkCondition() && allSuccess;
            // 结束此操作，进行下一个动作
            finishCurrent(true);
            return false;
        }
        // Test group: performCounted() also tallies capture and overlay runs. A step that can no
        // longer run is finished and the next one is tried at once.
        if ("b".equalsIgnoreCase(this.testPermissionFlag)) {
            if (!currentAction.performCounted()) {
                finishCurrent(true);
                return false;
            }
            return true;
        } else { // production environment
            // true leaves the step at the head and returns, so the flow waits for a later
            // finishCurrent() or advance() call.
            if (currentAction.performAction()) {
                return true;
            }
            // finishCurrent() calls advance() again, so this recurses down the queue until a step
            // runs or the queue is empty.
            finishCurrent(true);
            return false;
        }
    }

    // 结束当前操作
    public synchronized void finishCurrent(boolean success) {
        // 移除当前操作
        if (currentAction != null) {
            // Looked up by name, so for a name used more than once this is the item of the last
            // step created with that name.
            PermissionFlowItem item = itemsByName.get(currentAction.item.name);
            Log.e("DENY", "DONE::::" + item);
            if (success) { // 执行成功
                PermissionFlowManager.getInstance().appendLog("done-ok-" + currentAction + " :" + item);

                // remove(Object) drops the first match, which is the head step that advance()
                // peeked.
                pendingActions.remove(currentAction);
            } else {
                PermissionFlowManager.getInstance().appendLog("done-failed-" + currentAction + " :" + item);

                // 移除后，非测试流程重新加入队尾
                pendingActions.remove(currentAction);
                // Outside the test group, a failed step goes to the tail and is tried again after
                // the other steps. In the test group it is dropped.
                if (!"b".equalsIgnoreCase(this.testPermissionFlag)) {
                    pendingActions.addLast(currentAction);
                }
            }
        }

        currentAction = null;
        // Both methods are synchronized on the same instance, and Java locks are reentrant, so
        // this nested call does not block. advance() sets currentAction again from the new head.
        advance();
    }

    // 启动权限检测
    public static void start(@NonNull Activity activity,
                             PermissionFlowCallbacks.BooleanCallback callback) {
        // reset instance manager 重置管理实例
        PermissionFlowManager manager = getInstance();
        // reset() runs first, so steps and items from an earlier flow are cleared before the new
        // queue is built.
        manager.reset();
        manager.activityClass = activity.getClass();
        // start flow 开始Flow
        String configFlag = ConfigManager.getInstance().getString("test_permission");
        // Read again here, so advance() and finishCurrent() follow the group picked for this flow
        // even if the config changed after the field was first set.
        manager.testPermissionFlag = configFlag;

        // Only b, in any letter case, picks the test flow. Any other value, null included, builds
        // the default flow.
        if ("b".equalsIgnoreCase(configFlag)) {
            manager.buildTestFlow();
        } else {
            manager.buildDefaultFlow();
        }
        manager.setDoneListener(callback);
        // 启动权限检测服务
        String packageName = activity.getPackageName();
        // The service is named by a class name string inside the app's own package, and it
        // receives the action go.
        final ComponentName componentName = new ComponentName(packageName,
                "com.dornezo.permission.service.PermissionFlowService");
        final Intent intent = new Intent("go");
        intent.setComponent(componentName);
        BaseApplication.getContext().startService(intent);
    }

}
