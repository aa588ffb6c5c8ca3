package app.clean;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-clean rules and the user's per-app policies, kept in shared preferences. A rule table
 * ("process", "package", "greylist", "super", "sharedUserId", "killflag") maps a package or shared
 * user id to a level, 0 meaning none. Listed packages are those of the user's boost ignore list
 * (CustomWhitelist). One instance per application, shared with Prefs.
 */
public class WhitelistStore {
    private static final String RULE_PREFIX = "clear_sdk_rule_";
    private static final String POLICY_PREFS = "clear_sdk_user_policy";
    private static WhitelistStore instance;
    protected final Context context;

    WhitelistStore(Context context) {
        this.context = context;
    }

    public static synchronized WhitelistStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new Prefs(app);
        }
        return instance;
    }

    protected SharedPreferences prefs(String name) {
        return this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int queryRule(String table, String key) {
        return prefs(RULE_PREFIX + table).getInt(key, 0);
    }

    public boolean isListed(String pkg) {
        return prefs(CustomWhitelist.PREFS).contains(pkg);
    }

    /**
     * 1 = clean (allow), 0 = keep (deny), null = no policy.
     */
    public Integer getUserPolicy(String pkg) {
        SharedPreferences sp = prefs(POLICY_PREFS);
        return sp.contains(pkg) ? sp.getInt(pkg, 0) : null;
    }

    public Map<String, Integer> getUserPolicies() {
        Map<String, Integer> map = new HashMap<>();
        for (Map.Entry<String, ?> e : prefs(POLICY_PREFS).getAll().entrySet()) {
            map.put(e.getKey(), (Integer) e.getValue());
        }
        return map;
    }

    public void removeUserPolicy(String pkg) {
        prefs(POLICY_PREFS).edit().remove(pkg).commit();
    }

    public void putUserPolicy(WhitelistRecord record) {
        prefs(POLICY_PREFS).edit().putInt(record.packageName, record.policy).commit();
    }

    public void clearUserPolicies(Context context) {
        prefs(POLICY_PREFS).edit().clear().commit();
    }
}
