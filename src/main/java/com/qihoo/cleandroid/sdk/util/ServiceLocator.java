/*
 * Hands out cleaner components from a plugin when one is loaded, and built-in defaults from
 * DefaultComponents otherwise. A host may inject pluginLoader and pluginManager through the
 * setters; when it has not, getPluginManager builds the manager with SdkInitializer from whatever
 * loader and key are set at that moment. Service getters go through that manager, while plugin
 * checks and preferences ask pluginLoader directly.
 */
package com.qihoo.cleandroid.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.clean.DefaultComponents;
import app.clean.PackageUtils;

import com.qihoo.cleandroid.sdk.clean.ServiceProvider;
import com.qihoo.cleandroid.sdk.i.plugins.PrefsProvider;
import com.qihoo.cleandroid.sdk.i.plugins.RemoteScanner;
import com.qihoo.cleandroid.sdk.i.processclear.ProcessCleaner;
import com.qihoo.cleandroid.sdk.clean.trashclear.TrashClearer;
import com.qihoo.cleandroid.sdk.whitelist.WhitelistStore;
import com.qihoo.cleandroid.sdk.plugins.NativeFuncsImpl;
import com.qihoo360.sdk.loader.SdkInitializer;

/**
 * 服务管理类
 *
 * 用于加载插件功能。
 */
public class ServiceLocator {

    private static final String TAG = "c";

    private static boolean initialized = false;

    /**
     * Both should be set before the first getPluginManager call, since that call passes them to
     * SdkInitializer and keeps the manager it builds.
     */
    public static ServiceProvider pluginLoader = null;
    public static String pluginKey = null;

    private static com.qihoo.cleandroid.sdk.clean.ServiceLocator pluginManager = null;

    public static void setPluginLoader(String v, ServiceProvider s) {
        pluginKey = v;
        pluginLoader = s;
    }

    public static void setPluginManager(Context context, com.qihoo.cleandroid.sdk.clean.ServiceLocator sm) {
        pluginManager = sm;
        if (pluginManager != null) {
            // Each non-null manager receives this context's NativeFuncsImpl instance before any
            // service is fetched from it.
            pluginManager.setResult(NativeFuncsImpl.getInstance(context));
        }
    }

    public static com.qihoo.cleandroid.sdk.clean.ServiceLocator getPluginManager(Context context) {
        // If SdkInitializer returns null the field stays null, so the next call tries to
        // initialize again.
        if (pluginManager == null) {
            // 如果没有外部设置 pluginManager，则内部进行初始化
            setPluginManager(context, SdkInitializer.init(context, pluginLoader, pluginKey));
        }
        return pluginManager;
    }

    /* 以下方法加载插件功能 */

    public static TrashClearer getTrashClearer(Context context) {
        TrashClearer trashClearer = null;
        try {
            com.qihoo.cleandroid.sdk.clean.ServiceLocator manager = getPluginManager(context);
            // The default is used only when something throws, including a null manager; a plugin
            // that returns no service yields null here, unlike getProcessClearer.
            trashClearer = (TrashClearer) manager.getService(TrashClearer.class);
        } catch (Throwable t) {
            trashClearer = DefaultComponents.getTrashClearer(context);
        }
        return trashClearer;
    }

    public static ProcessCleaner getProcessClearer(Context context) {
        ProcessCleaner cleaner = null;
        try {
            com.qihoo.cleandroid.sdk.clean.ServiceLocator manager = getPluginManager(context);
            if (manager != null) {
                cleaner = (ProcessCleaner) manager.getService(ProcessCleaner.class);
                if (cleaner != null) {
                    // Only a plugin-provided cleaner is initialized here with the context; the
                    // default one is returned as DefaultComponents built it.
                    cleaner.init(context);
                    return cleaner;
                }
            }
        } catch (Throwable t) {
        }

        return DefaultComponents.getProcessCleaner(context);
    }

    public static WhitelistStore getWhiteList(Context context) {
        WhitelistStore whitelist = null;
        try {
            com.qihoo.cleandroid.sdk.clean.ServiceLocator manager = getPluginManager(context);
            // Same fallback rule as getTrashClearer: only a throw selects the default whitelist.
            whitelist = (WhitelistStore) manager.getService(WhitelistStore.class);
        } catch (Throwable t) {
            whitelist = DefaultComponents.getWhitelist(context);
        }
        return whitelist;
    }

    /**
     * 插件功能是否可用
     */
    public static final boolean isPluginAvailable() {
        RemoteScanner checker = getPluginChecker();
        if (checker == null) {
            return false;
        }
        // False when no loader is set or it offers no RemoteScanner; otherwise the scanner's own
        // liveness decides.
        return checker.isAlive();
    }

    public static RemoteScanner getPluginChecker() {
        Object object = null;

        if (pluginLoader != null) {
            object = pluginLoader.getService(RemoteScanner.class);
        }

        if (object != null && object instanceof RemoteScanner) {
            return (RemoteScanner) object;
        }

        return null;
    }

    // 获取shared_prefs
    public static SharedPreferences getPrefs(Context context, String name) {
        Object prefs = null;

        if (pluginLoader != null) {
            prefs = pluginLoader.getService(PrefsProvider.class);
        }

        if (prefs == null) {
            // Without a PrefsProvider the name is ignored and one fixed file is used; on API 10
            // and up it opens in multi-process mode, so changes made by other processes are
            // reloaded.
            int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
            return context.getSharedPreferences("shared_pref_clear_sdk", mode);
        } else if (prefs instanceof PrefsProvider) {
            PrefsProvider provider = (PrefsProvider) prefs;
            // A null name selects the provider's default preferences.
            if (name == null) {
                return provider.getDefaultPrefs();
            } else {
                return provider.getPrefs(name);
            }
        }

        // Reached only when the loader returns an object that is not a PrefsProvider.
        return null;
    }

    /**
     * True when system_type is "1", when the host package is a system app (type 6), or when the
     * plugin is available. Any throw gives false.
     */
    public static boolean isSupported(Context context) {
        try {
            com.qihoo.cleandroid.sdk.clean.ServiceLocator manager = ServiceLocator.getPluginManager(context);
            if ("1".equals(manager.getString("system_type"))) {
                return true;
            }
            if (PackageUtils.getPackageType(context.getPackageName(), context.getPackageManager()) == PackageUtils.TYPE_SYSTEM || isPluginAvailable()) {
                return true;
            }
        } catch (Throwable t) {
        }

        return false;
    }

}
