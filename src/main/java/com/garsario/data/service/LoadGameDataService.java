/*
 * Reads the bundled game list, asks the package manager about each entry, and inserts only
 * installed games that have no stored row for their package name. load runs from the base class's
 * onHandleIntent, on the IntentService worker thread, so the database calls here block only that
 * thread.
 */
package com.garsario.data.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garsario.data.base.AppDatabase;
import com.garsario.data.entity.SaveGameEntity;

/**
 * Adds each supported game (data/games.json) that is installed to the saved games; games already
 * saved keep their data.
 */
public class LoadGameDataService extends LoadDataService {
    public LoadGameDataService() {
        super("LoadGameDataService");
    }

    public static void start(Context context) {
        start(context, LoadGameDataService.class);
    }

    @Override
    void load() throws Exception {
        PackageManager pm = getPackageManager();
        // readAsset prefixes the data folder, and Gson fills one SaveGameEntity per array element
        // in file order.
        SaveGameEntity[] games = readAsset("games.json", SaveGameEntity[].class);
        for (int i = 0; i < games.length; i++) {
            SaveGameEntity game = games[i];
            PackageInfo info;
            try {
                info = pm.getPackageInfo(game.packageName, 0);
            } catch (PackageManager.NameNotFoundException notInstalled) {
                // A missing package throws NameNotFoundException; that game is skipped and the
                // loop moves to the next entry.
                continue;
            }
            // Only absent rows are inserted, so a rerun leaves existing rows, with their rank and
            // install time, untouched.
            if (AppDatabase.getInstance().saveGameDao().getByPackageName(game.packageName) == null) {
                // The rank is the entry's index in the file, e.g. the third entry gets rankNum 2
                // even when earlier entries are not installed.
                game.rankNum = i;
                game.installTime = info.firstInstallTime;
                // A null applicationInfo counts as not a system app; otherwise the FLAG_SYSTEM bit
                // decides.
                game.isSystemApp = info.applicationInfo != null
                        && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                AppDatabase.getInstance().saveGameDao().insert(game);
            }
        }
    }
}
