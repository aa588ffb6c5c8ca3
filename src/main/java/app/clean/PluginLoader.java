package app.clean;

import android.content.Context;

import java.util.ArrayList;

public class PluginLoader {
    /**
     * Asks the host plugin to run className from the jar with the given parameters; false when
     * no plugin is there.
     */
    public static boolean load(ServiceCaller caller, Context context, String jarName, String className,
                               ArrayList<String> params) {
        if (caller == null || !caller.isAvailable()) {
            return false;
        }
        ArrayList<String> args = new ArrayList<>();
        args.add(jarName);
        args.addAll(params);
        return caller.invokeBoolean(context, className, args, 20000);
    }
}
