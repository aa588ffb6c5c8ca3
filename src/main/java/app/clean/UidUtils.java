/*
 * Forwards to UidHelper.getPackages; the result is null when no package has that uid.
 */
package app.clean;

import android.content.Context;

public class UidUtils {
    public static String[] getPackagesForUid(Context context, int uid) {
        return UidHelper.getPackages(context, uid);
    }
}
