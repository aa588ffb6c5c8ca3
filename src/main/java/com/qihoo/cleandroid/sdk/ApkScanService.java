/*
 * Parses APK files for bound clients and ends its own process once they are done. getApkInfo hands
 * a path to buildApkInfo, which fills file facts first and then version, package and label from
 * the parsed archive. acquire, release, onCreate and onDestroy cancel or arm ProcessKiller, whose
 * task kills the current process 5000 ms after it is posted.
 */
package com.qihoo.cleandroid.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;

import com.qihoo.cleandroid.sdk.i.plugins.ApkInfo;
import com.qihoo.cleandroid.sdk.i.plugins.IApkScanService;

import java.io.File;

public class ApkScanService extends Service {

    private Context appContext;

    /**
     * Every acquire call raises callCount and cancels a pending kill. Every release call
     * lowers it and schedules the kill once it returns to 0. Calls must come in pairs, or the
     * count never reaches 0 again. Both methods return 0.
     */
    private final IApkScanService.Stub binder = new IApkScanService.Stub() {
        private final Object lock = new Object();
        private int callCount = 0;

        @Override
        public ApkInfo getApkInfo(String filePath) {
            return ApkScanService.buildApkInfo(appContext, filePath);
        }

        @Override
        public int acquire() {
            synchronized (lock) {
                callCount += 1;
            }
            // Removes any kill already posted; the raised count stops release from posting another
            // until it falls back to 0.
            ProcessKiller.getInstance().cancelKill();
            return 0;
        }

        @Override
        public int release() {
            synchronized (lock) {
                callCount -= 1;
                if (callCount == 0) {
                    ProcessKiller.getInstance().scheduleKill();
                }
                return 0;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        ProcessKiller.getInstance().cancelKill();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The process ends 5000 ms later unless onCreate or acquire cancels the kill first.
        ProcessKiller.getInstance().scheduleKill();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * File facts are set before parsing, so a missing or unparseable path still yields an ApkInfo,
     * with status 2.
     */
    public static ApkInfo buildApkInfo(Context context, String filePath) {
        ApkInfo apkInfo = new ApkInfo();
        apkInfo.path = filePath;

        PackageInfo info = null;
        File file = new File(apkInfo.path);
        apkInfo.size = file.length();
        apkInfo.name = file.getName();
        apkInfo.modifiedTime = file.lastModified();

        PackageManager pm = context.getPackageManager();
        try {
            // Any throw leaves info null, which skips every archive field below.
            info = pm.getPackageArchiveInfo(apkInfo.path, PackageManager.GET_PERMISSIONS);
        } catch (Throwable t) {
        }

        boolean getNameSuccess = false;

        if (info != null) {
            apkInfo.versionName = info.versionName;
            apkInfo.versionCode = info.versionCode;
            apkInfo.packageName = info.packageName;
            apkInfo.icon = info.applicationInfo.icon;

            if (info != null) {
                ApplicationInfo appinfo = info.applicationInfo;
                // Pointing both source dirs at the archive lets the label come from the archive's
                // own resources; on success the label replaces the file name set earlier.
                appinfo.sourceDir = filePath;
                appinfo.publicSourceDir = filePath;
                try {
                    CharSequence label = pm.getApplicationLabel(appinfo);
                    apkInfo.name = String.valueOf(label);
                    getNameSuccess = true;
                } catch (Exception e) {
                }
            }
        }

        // 未能读取应用名
        if (!getNameSuccess) {
            apkInfo.status = 2;
        }

        return apkInfo;
    }

    /**
     * new Handler() binds to the Looper of the thread that first initializes this class, so that
     * thread needs one, and the kill runs there.
     */
    public static class ProcessKiller {
        private static ProcessKiller instance = new ProcessKiller();
        private final Handler handler = new Handler();
        private final Runnable killTask = new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        };

        private ProcessKiller() {
        }

        public static ProcessKiller getInstance() {
            synchronized (ProcessKiller.class) {
                return instance;
            }
        }

        public void scheduleKill() {
            // Each call posts another copy of killTask; cancelKill removes every pending copy at
            // once.
            handler.postDelayed(killTask, 5000L);
        }

        public void cancelKill() {
            handler.removeCallbacks(killTask);
        }
    }

    @Override
    public File getExternalCacheDir() {
        return null;
    }

    @Override
    public File getExternalFilesDir(String type) {
        return null;
    }
}
