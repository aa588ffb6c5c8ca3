// Stand-in for Flurry's FlurryAgent and its Builder: a plain stand-in, no analytics service.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    public static class Builder {
        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean captureExceptions) {
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            return this;
        }

        public Builder withLogLevel(int level) {
            return this;
        }

        /**
         * Ignores the API key and every option set above, starting no session.
         */
        public void build(Context context, String apiKey) {
            Log.d("Flurry", "stand-in built for " + context.getPackageName());
        }
    }
}
