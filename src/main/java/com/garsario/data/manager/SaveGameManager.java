/*
 * Holds process-wide state for game saves in one lazily created instance: the save list and its
 * LiveData, the selected save, a settings map, and plain status, mode and position values that
 * callers set and read back. When the instance is built, two detection flags are loaded from
 * ConfigStore. A Handler bound to the main looper lets classes in this package, such as
 * SaveGameRecordCallback, move work onto the main thread.
 */
package com.garsario.data.manager;

import android.arch.lifecycle.MutableLiveData;
import android.os.Handler;
import android.os.Looper;

import com.garsario.data.entity.SaveGameEntity;
import com.dornezo.config.ConfigStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveGameManager {
    private MutableLiveData<List<SaveGameEntity>> savesLiveData;
    private List<SaveGameEntity> saves = new ArrayList<>();
    private SaveGameEntity selectedSave;

    public Map<String, String> settings = new HashMap<>();

    private int status;
    private int mode;
    private int position;

    public boolean radarEnabled = false;

    public boolean allDetectEnabled = true;

    private static ArrayList<String> packageWhitelist = new ArrayList<>(Arrays.asList(
            "com.epicgames.fortnite",
            "com.tencent.ig",
            "cn.jzvd.demo"
    ));

    private SaveGameManager() {
        // The constructor body runs after the field initializers, so these reads replace the
        // initial false and true values; true is passed as the default for both keys.
        radarEnabled = ConfigStore.getBoolean("trigger_radar", true);
        allDetectEnabled = ConfigStore.getBoolean("trigger_all_detect", true);
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * ensures only one instance is built even with concurrent callers.
     */
    private static final class SingletonHolder {
        private static final SaveGameManager INSTANCE = new SaveGameManager();
    }

    public static SaveGameManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public MutableLiveData<List<SaveGameEntity>> getSavesLiveData() {
        // LiveData.setValue must run on the main thread, so the first call to this getter has to
        // happen there. The value starts as null, not as an empty list.
        if (savesLiveData == null) {
            savesLiveData = new MutableLiveData<>();
            savesLiveData.setValue(null);
        }
        return savesLiveData;
    }

    public List<SaveGameEntity> getSaves() {
        return saves;
    }

    public void setSaves(List<SaveGameEntity> saves) {
        // Stores the caller's list itself, so later changes to it show through getSaves. This
        // setter does not update savesLiveData.
        this.saves = saves;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public SaveGameEntity getSelectedSave() {
        return selectedSave;
    }

    public void setSelectedSave(SaveGameEntity selectedSave) {
        this.selectedSave = selectedSave;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public static boolean isAllowed(String packageName) {
        return true;
    }

    /**
     * This runs the posted callbacks of SaveGameRecordCallback on the main thread. It is built
     * from the main looper, so any thread may construct it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
}
