package app.clean;

import android.content.Context;

import com.qihoo.cleandroid.sdk.i.plugins.PluginTag;

public class PluginFactory {
    /**
     * The plugin factory the host's provider offers, null when none.
     */
    public static PluginTag create(Context context) {
        Object service = null;
        if (CleanSdk.getInstance().pluginProvider != null) {
            service = CleanSdk.getInstance().pluginProvider.getService(PluginTag.class);
        }
        return service instanceof PluginTag ? (PluginTag) service : null;
    }
}
