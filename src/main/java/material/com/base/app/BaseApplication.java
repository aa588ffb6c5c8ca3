package material.com.base.app;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application. Subclasses set {@link #instance} in onCreate; every accessor
 * below returns that application.
 */
public class BaseApplication extends Application {
    protected static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Starts the app's core service; the keep-alive module calls it. Nothing to start here.
     */
    public void startCoreService() {
    }
}
