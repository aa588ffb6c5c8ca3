package app.clean;

import android.content.Context;

/**
 * The SDK's local whitelist, kept like the custom one in a file of its own.
 */
public class LocalWhitelist extends CustomWhitelist {
    public LocalWhitelist(Context context) {
        super(context, "clear_sdk_local_whitelist");
    }
}
