/*
 * Keeps a package-name-to-int whitelist in a private shared-preferences file. add only queues
 * entries in memory under the object lock. commit writes every queued entry through one editor,
 * synchronously, then empties the queue, so entries added but never committed are lost.
 * getWhitelist reads straight from the preferences and sees committed entries only.
 */
package app.clean;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.cleandroid.sdk.whitelist.WhitelistInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user's boost ignore list (package name to enabled), in shared preferences. add stages an
 * entry; commit() writes the staged entries.
 */
public class CustomWhitelist implements com.qihoo.cleandroid.sdk.whitelist.WhitelistStore {
    static final String PREFS = "clear_sdk_custom_whitelist";
    private final SharedPreferences prefs;
    private final List<WhitelistInfo> pending = new ArrayList<>();

    public CustomWhitelist(Context context) {
        this(context, PREFS);
    }

    protected CustomWhitelist(Context context, String prefsName) {
        // A subclass passes its own file name to keep a separate store.
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    @Override
    public List<WhitelistInfo> getWhitelist() {
        List<WhitelistInfo> list = new ArrayList<>();
        for (Map.Entry<String, ?> e : this.prefs.getAll().entrySet()) {
            WhitelistInfo info = new WhitelistInfo();
            info.packageName = e.getKey();
            // Each stored value must be an Integer, as commit writes it; any other type in the
            // file throws ClassCastException here.
            info.enabled = (Integer) e.getValue();
            list.add(info);
        }
        return list;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public synchronized void add(WhitelistInfo info) {
        this.pending.add(info);
    }

    @Override
    public synchronized int commit() {
        SharedPreferences.Editor editor = this.prefs.edit();
        for (WhitelistInfo info : this.pending) {
            editor.putInt(info.packageName, info.enabled);
        }
        editor.commit();
        this.pending.clear();
        return 1;
    }
}
