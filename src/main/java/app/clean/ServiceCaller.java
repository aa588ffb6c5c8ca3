/*
 * Wraps a plugin client, taken from CleanSdk or passed in, and offers an availability check plus
 * two call styles over a binder obtained per call. Each call obtains the binder, makes one request
 * and releases the binder in finally, so no binder is held between calls. A missing client or
 * binder, or any exception, turns into null or false.
 */
package app.clean;

import android.content.Context;
import android.os.IBinder;

import java.util.List;

public class ServiceCaller {
    private long lastCheckTime = 0;
    private boolean cachedAvailable = true;

    private static final String EMPTY_STRING = "";

    private final com.qihoo.cleandroid.sdk.i.plugins.RemoteScanner pluginClient;

    public ServiceCaller() {
        pluginClient = CleanSdk.getInstance().getPlugin();
    }

    public ServiceCaller(com.qihoo.cleandroid.sdk.i.plugins.RemoteScanner client) {
        pluginClient = client;
    }

    /**
     * Caches the client's isAlive answer for 30 seconds; lastCheckTime starts at 0, so the first
     * call always asks. Example: a check at t=100000 serves the cached answer until t=130000.
     * Math.abs also forces a fresh check if the clock moves back by more than 30 seconds.
     */
    public boolean isAvailable() {
        if (pluginClient == null) {
            return false;
        }

        long current = System.currentTimeMillis();
        if (Math.abs(current - lastCheckTime) > 30 * 1000) {
            cachedAvailable = pluginClient.isAlive();
            lastCheckTime = System.currentTimeMillis();
        }

        return cachedAvailable;
    }

    public byte[] queryBytes(Context ctx, String methodName, List<String> parameters,
                             List<String> extra, long timeout) {
        byte[] result = null;

        if (pluginClient == null) {
            return null;
        }

        IBinder binder = null;
        try {
            binder = pluginClient.obtainBinder(ctx);

            if (binder != null) {
                // A null binder skips the query, and null is returned.
                result = pluginClient.query(binder, methodName, parameters, extra);
            }
        } catch (Exception e) {

        } finally {
            if (binder != null) {
                pluginClient.releaseBinder(ctx, binder);
            }
        }

        return result;
    }

    public boolean invokeBoolean(Context ctx, String methodName, List<String> parameters,
                                 long timeout) {
        if (pluginClient == null) {
            return false;
        }

        IBinder binder = null;
        try {
            binder = pluginClient.obtainBinder(ctx);
            boolean result;

            if (binder != null) {
                int invokeResult = pluginClient.invoke(binder, methodName, parameters);

                // Only an invoke result of 0 counts as success; any other code gives false.
                if (invokeResult == 0) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }

            return result;
        } catch (Exception e) {
            return false;
        } finally {
            if (binder != null) {
                pluginClient.releaseBinder(ctx, binder);
            }
        }
    }
}
