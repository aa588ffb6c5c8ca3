package com.qihoo.cleandroid.sdk.whitelist;

import android.os.Bundle;

/**
 * One whitelist entry. The boost lists use packageName/enabled, the policy list
 * packageName/policy/type, the typed database lists key/state/id/kind/desc/extras.
 */
public class WhitelistInfo {
    public String packageName;
    public int enabled;
    public int policy;
    public int type;
    public String key;
    public int state;
    public int id;
    public int kind;
    public String desc;
    public Bundle extras;

    @Override
    public String toString() {
        return "WhitelistInfo{" + (packageName != null ? packageName : key) + "}";
    }
}
