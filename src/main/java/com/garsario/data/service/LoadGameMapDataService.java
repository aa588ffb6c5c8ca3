/*
 * Versioned import of map supply data: parse map.json into MapData, compare its version with a
 * stored preference, then delete, insert groups, insert supplies and record the version, in that
 * order.
 */
package com.garsario.data.service;

import android.content.Context;

import com.garsario.data.base.AppDatabase;
import com.garsario.data.entity.SupplyGroupEntity;
import com.garsario.data.entity.SupplyInfoEntity;

import java.util.Arrays;

import material.com.base.utils.PreferenceStore;

/**
 * Replaces the map supply groups and supplies with data/map.json when its version is newer than
 * the stored db_map_version.
 */
public class LoadGameMapDataService extends LoadDataService {
    /**
     * Gson fills these by field name from the top-level keys version, groups and supplies.
     */
    static class MapData {
        int version;
        SupplyGroupEntity[] groups;
        SupplyInfoEntity[] supplies;
    }

    public LoadGameMapDataService() {
        super("LoadGameMapDataService");
    }

    public static void start(Context context) {
        start(context, LoadGameMapDataService.class);
    }

    @Override
    void load() throws Exception {
        MapData map = readAsset("map.json", MapData.class);
        // The default -1 lets any version of 0 or more load on the first run; an equal or lower
        // version returns before the database is touched.
        if (map.version <= PreferenceStore.getInt(this, "db_map_version", -1)) {
            return;
        }
        // Clearing first means rows missing from the new file do not survive the update.
        AppDatabase.getInstance().supplyDao().deleteAll();
        AppDatabase.getInstance().supplyDao().insertGroups(Arrays.asList(map.groups));
        AppDatabase.getInstance().supplyDao().insertSupplies(Arrays.asList(map.supplies));
        // The version is written last, so if an insert throws, the base class logs it and the next
        // start retries the whole replacement.
        PreferenceStore.putInt(this, "db_map_version", map.version);
    }
}
