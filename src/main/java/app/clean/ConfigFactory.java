package app.clean;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.cleandroid.sdk.util.ServiceLocator;

public class ConfigFactory {
    /**
     * The configuration is the SDK's shared preferences (the plugin's when one is set).
     */
    public static SharedPreferences create(Context context) {
        return ServiceLocator.getPrefs(context, null);
    }
}
