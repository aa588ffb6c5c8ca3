/*
 * Declares no members, so implementing it only tags a type.
 */
package com.qihoo.cleandroid.sdk.i.plugins;

public interface PluginTag {
}
