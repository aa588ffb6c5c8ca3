package app.clean;

import android.content.Context;

/**
 * Checks the SDK authorization code given to SdkInitializer: 0 = invalid, 2 = expired, any other
 * value = authorized.
 */
public class AuthChecker {
    public static final int STATE_INVALID = 0;

    /**
     * No authorization key exists in this build, so every code is refused.
     */
    public static int checkAuthorization(Context context, String authCode) {
        return STATE_INVALID;
    }
}
