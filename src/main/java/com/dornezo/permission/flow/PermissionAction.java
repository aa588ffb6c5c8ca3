/*
 * Base of one flow step. It holds a PermissionFlowItem with a remaining-run code and a run count,
 * an optional Condition telling whether the permission is already in place, and an optional runner
 * that starts the step's screen. The manager asks isExhausted() first, then calls performAction(),
 * or performCounted() in the test group. checker, executor and onDone are set from outside this
 * class.
 */
package com.dornezo.permission.flow;

import com.dornezo.permission.PermissionFlowManager;
import com.dornezo.permission.model.PermissionFlowItem;

/**
 * 权限抽象：1、定义了获取当前权限状态的办法承诺Condition；<br>
 * 2、定义权限流转动作行为的承诺；
 */
public abstract class PermissionAction {
    // 权限状态监测，检测能否进入下一个权限流程
    public interface Condition {
        boolean test(PermissionFlowItem item);
    }

    public interface ActionCallback {
        void call();
    }

    /**
     * Shared by all steps and raised only by performCounted(). Nothing here resets them between
     * flows.
     */
    public static int overlayCount;
    public static int captureCount;
    protected Condition checker;

    public ActionRunner executor;
    private ActionCallback onDone;

    public PermissionFlowItem item;

    public PermissionAction(PermissionFlowItem item) {
        this.item = item;
    }

    // 判断条件是否已满足或执行次数已用尽
    public boolean isExhausted() {
        // Example: code 0 with a false condition is exhausted; code 1 with a false condition is
        // not, so the step runs once more.
        return checkCondition() || item.code <= 0;
    }

    public boolean performAction() {
        // reduce the time
        item.code--;
        // Lowered before the check. Code 1 becomes 0, and the step runs and returns true. A
        // further call takes code to -1 and returns false without running.
        if (item.code < 0) {
            return false;
        }
        // times counts only real runs; a refused call lowers code but leaves times unchanged.
        item.times++;
        // A failure in the runner or the callback is printed and swallowed, and the step still
        // counts as run.
        try {
            if (executor != null) {
                PermissionFlowManager.getInstance().appendLog("action-" + getClass().getSimpleName() + " :");
                executor.run();
                // Called right after executor.run() returns, and only when an executor is set.
                if (onDone != null) {
                    onDone.call();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // 测试验证代码
    public boolean performCounted() {
        // reduce the time
        item.code--;
        if (item.code < 0) {
            return false;
        }
        // Tallies by item name, so every capture or overlay step in any flow adds to the shared
        // counts. times is not raised on this path.
        if ("capture".equalsIgnoreCase(item.name)) {
            captureCount++;
        } else if ("overlay".equalsIgnoreCase(item.name)) {
            overlayCount++;
        }
        try {
            if (executor != null) {
                PermissionFlowManager.getInstance().appendLog("action-" + getClass().getSimpleName() + " :");
                executor.run();
                if (onDone != null) {
                    onDone.call();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;


    }

    // 获取权限设置结果
    public boolean checkCondition() {
        // 权限流转条件检测器设置了，检测能否进行下一个权限流程
        if (checker != null) {
            return checker.test(item);
        }
        // With no checker the condition is treated as not met, so only a used-up code can exhaust
        // the step.
        return false;
    }


    // 注册回调函数
    protected void setCompletionListener(ActionCallback callback) {
        this.onDone = callback;
    }

}
