/*
 * Initialises the cleaning SDK: creates the shared configuration if none exists, validates the
 * authorization code, then fills the CleanSdk singleton with the context and plugin provider and
 * returns it as the ServiceLocator. An AuthChecker result of 0 (wrong code) or 2 (expired) throws
 * SecurityException, and any other value continues.
 */
package com.qihoo360.sdk.loader;

import android.content.Context;

import app.clean.AuthChecker;
import app.clean.CleanSdk;
import app.clean.ConfigFactory;
import app.clean.ConfigHolder;
import app.clean.PackageUtils;

import com.qihoo.cleandroid.sdk.clean.ServiceLocator;
import com.qihoo.cleandroid.sdk.clean.ServiceProvider;

public class SdkInitializer {
    private static final String TAG = "a";

    /**
     * 请理引擎入口方法
     * @param authCode 授权码
     */
    public static ServiceLocator init(Context context, ServiceProvider provider, String authCode) {
        // The configuration is built only on the first call, so later calls reuse the first
        // context's config.
        if (ConfigHolder.config == null) {
            ConfigHolder.config = ConfigFactory.create(context);
        }

        int authCode_state=AuthChecker.checkAuthorization(context, authCode);
        if(0==authCode_state) {
            throw new SecurityException("clear_sdk authorization code error, please set right authorization code");
        }else if(2==authCode_state) {
            throw new SecurityException("clear_sdk authorization code out of date ");
        }
        // Each call overwrites the singleton's context, provider and systemType, so the latest
        // init wins.
        CleanSdk obj=CleanSdk.getInstance();
        obj.context=context;
        obj.pluginProvider=provider;
        // True only when the package type reported for this app's package equals 6.
        CleanSdk.systemType = PackageUtils.getPackageType(context.getPackageName(), context.getPackageManager()) == 6;
        return obj;
    }
}
