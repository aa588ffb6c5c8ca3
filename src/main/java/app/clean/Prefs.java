package app.clean;

import android.content.Context;

/**
 * The rule store seen by the process cleaner, plus its stored scan state: enabled marks a scan or
 * clear under way (in any process), busy the cleaner being at work.
 */
public class Prefs extends WhitelistStore {
    private static final String STATE_PREFS = "clear_sdk_process_state";

    Prefs(Context context) {
        super(context);
    }

    public static Prefs getInstance(Context context) {
        return (Prefs) WhitelistStore.getInstance(context);
    }

    public void setEnabled(Context context, boolean enabled) {
        prefs(STATE_PREFS).edit().putBoolean("enabled", enabled).commit();
    }

    public void setBusy(Context context, boolean busy) {
        prefs(STATE_PREFS).edit().putBoolean("busy", busy).commit();
    }

    public boolean isEnabled() {
        return prefs(STATE_PREFS).getBoolean("enabled", false);
    }

    public void clear() {
        prefs(STATE_PREFS).edit().clear().commit();
    }

    public int getInt(String table, String pkg) {
        return queryRule(table, pkg);
    }
}
