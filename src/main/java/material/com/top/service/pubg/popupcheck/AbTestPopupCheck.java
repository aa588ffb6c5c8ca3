/*
 * Allows the popup only when the "ingamepopup" config value equals "B", ignoring case; any other
 * value rejects.
 */
package material.com.top.service.pubg.popupcheck;

import com.garsario.data.config.ConfigManager;

public class AbTestPopupCheck implements PopupCondition {

    @Override
    public CheckResult check() {
        String tag = getInGamePopupTag();
        // With the constant first, a null tag rejects instead of throwing, and the message then
        // reads "abtest tag null".
        if ("B".equalsIgnoreCase(tag)) {
            return CheckResult.allow();
        }

        return CheckResult.rejectWithMessage("abtest tag " + tag);
    }

    private String getInGamePopupTag() {
        return ConfigManager.getInstance().getString("ingamepopup");
    }
}
