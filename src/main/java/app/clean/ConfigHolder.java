package app.clean;

import android.content.SharedPreferences;

/**
 * The SDK configuration, created once by SdkInitializer.
 */
public class ConfigHolder {
    public static SharedPreferences config;
}
