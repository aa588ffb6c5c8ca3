package material.com.top.service.pubg;

import com.dornezo.config.ConfigStore;

/**
 * How often and when the in-game popup was last shown, kept across runs.
 */
public class PubgDialogRecord {
    public int getShownCount() {
        return ConfigStore.getInt("pubg_dialog_shown_count", 0);
    }

    /**
     * Epoch ms, 0 when never shown.
     */
    public long getLastShownTime() {
        return ConfigStore.getLong("pubg_dialog_last_shown_time");
    }

    public void recordShown() {
        ConfigStore.putInt("pubg_dialog_shown_count", getShownCount() + 1);
        ConfigStore.putLong("pubg_dialog_last_shown_time", System.currentTimeMillis());
    }
}
