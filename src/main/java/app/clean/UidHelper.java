/*
 * Maps uids to package names and turns ps owner names into numeric uids.
 */
package app.clean;

import android.content.Context;

public class UidHelper {
    public static String[] getPackages(Context context, int uid) {
        return context.getPackageManager().getPackagesForUid(uid);
    }

    /**
     * The uid of a ps owner name: "u0_a12" gives 10012, "app_12" gives 10012, "system" 1000, a
     * number itself; -1 when unknown.
     */
    public static int getUid(String owner) {
        try {
            if (owner.matches("u\\d+_a\\d+")) {
                int sep = owner.indexOf("_a");
                // For "u10_a5", sep is 3: user 10 times 100000, plus 10000, plus app 5 gives
                // 1010005.
                return Integer.parseInt(owner.substring(1, sep)) * 100000 + 10000 + Integer.parseInt(owner.substring(sep + 2));
            }
            if (owner.startsWith("app_")) {
                return 10000 + Integer.parseInt(owner.substring(4));
            }
            if ("system".equals(owner)) {
                return android.os.Process.SYSTEM_UID;
            }
            return Integer.parseInt(owner);
        } catch (Exception e) {
            // A null owner or any name matching no form, such as "root" or "app_x", fails to parse
            // and gives -1.
            return -1;
        }
    }
}
