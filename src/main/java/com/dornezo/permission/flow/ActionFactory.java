/*
 * Builds one flow step from an action name and the number of times that step may run.
 */
package com.dornezo.permission.flow;

public interface ActionFactory<T> {
    // 申请的权限名称，权限设置的次数
    T create(String permissionName, int count);
}
