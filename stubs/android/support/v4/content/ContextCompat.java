// Stand-in for support-compat's ContextCompat (an AAR not served as a jar): the color lookup the code calls.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id, context.getTheme());
    }
}
