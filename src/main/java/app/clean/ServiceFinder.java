package app.clean;

import android.os.IBinder;

public class ServiceFinder {
    /**
     * A system service binder by name (android.os.ServiceManager); null when none is registered.
     */
    public static IBinder getService(String name) {
        return (IBinder) ReflectUtil.invokeStatic("android.os.ServiceManager", "getService",
                new Class[]{String.class}, name);
    }
}
