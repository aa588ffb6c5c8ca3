package material.com.top.ui.main.manager;

import com.dornezo.config.ConfigStore;

/**
 * Per-game feature switch, on unless "feature_<pkg>" is stored as false.
 */
public class GameFeatureManager {
    private static final GameFeatureManager INSTANCE = new GameFeatureManager();

    public static GameFeatureManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(String pkg) {
        return ConfigStore.getBoolean("feature_" + pkg, true);
    }
}
