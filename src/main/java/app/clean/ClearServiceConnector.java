/*
 * Locates a remote clear service by name, starts it through a plugin load when it is absent, and
 * polls until it appears or the retries run out. getClearService caches the interface it finds in
 * a field, so later calls return at once. The static invokeClear and invokeStop helpers then pass
 * a path to that interface and swallow any exception. A static flag shared by all instances lets
 * only one background start thread run at a time.
 */
package app.clean;

import android.content.Context;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.ArrayList;

public class ClearServiceConnector {
    private ClearRtService clearService;
    private final ServiceCaller serviceHelper = new ServiceCaller();

    private static final String EMPTY_STRING = "";
    private boolean stopRequested;

    /**
     * Blocking lookup with up to three rounds. Each round looks the service up once, asks for a
     * start if it is missing, then polls every 100 ms for up to 5000 ms. A service that never
     * appears therefore costs about 15 seconds of sleeping. Returns null when the plugin is
     * unavailable or every round fails.
     */
    public ClearRtService getClearService(Context ctx) {
        if (clearService != null) {
            return clearService;
        }

        if (serviceHelper == null) {
            return null;
        }

        if (!serviceHelper.isAvailable()) {
            return null;
        }

        int retries;
        int maxRetries = 3;

        retries = 1;

        IBinder service;

        while (true) {
            service = ServiceFinder.getService("rt_server_clear_service");

            if (service != null) {
                clearService = ClearRtService.Stub.asInterface(service);
            }

            if (clearService == null) {
                // Asks for the service process to be started; the request is dropped while a start
                // thread from an earlier call is still running.
                startServiceProcess(ctx, serviceHelper);
            } else {
                break;
            }

            if (stopRequested) {
                break;
            }

            long waitedMillis = 0;

            while (true) {
                SystemClock.sleep(100L);
                waitedMillis += 100;

                if (stopRequested) {
                    break;
                }

                service = ServiceFinder.getService("rt_server_clear_service");

                if (service != null) {
                    clearService = ClearRtService.Stub.asInterface(service);
                }

                // Leaves the polling loop once the service is found or 50 polls of 100 ms have
                // added up to 5000 ms.
                if (!(clearService == null && waitedMillis < 5000)) {
                    break;
                }
            }

            if (clearService != null) {
                break;
            }

            if (retries >= maxRetries) {
                break;
            }

            retries += 1;
        }

        return clearService;
    }

    public static boolean bindingInProgress;

    /**
     * Synchronized on the class so that checking and setting bindingInProgress cannot interleave
     * between callers; only the worker thread clears the flag, after the load call returns.
     */
    private static synchronized void startServiceProcess(final Context ctx,
                                                         final ServiceCaller caller) {
        if (bindingInProgress) {
            return;
        }

        bindingInProgress = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> params = new ArrayList<String>(5);
                params.add("command_add_clear_rt_service");

                PluginLoader.load(caller, ctx, "oclt_v3.jar",
                        "com.qihoo360.mobilesafe.opti.wrapper.rt.ClearRT", params);
                bindingInProgress = false;
            }
        }).start();
    }

    /**
     * Passes the path to the service's getCacheSize call; a null service does nothing and any
     * failure is swallowed, so the caller gets neither a result nor an error.
     */
    public static void invokeClear(ClearRtService clearService, String path) {
        if (clearService == null) {
            return;
        }
        try {
            clearService.getCacheSize(path);
        } catch (Exception e) {

        }
    }

    /**
     * Passes the path to the service's clearCache call, with the same null and exception handling
     * as invokeClear.
     */
    public static void invokeStop(ClearRtService clearService, String path) {
        if (clearService == null) {
            return;
        }
        try {
            clearService.clearCache(path);
        } catch (Exception e) {

        }
    }
}
