/*
 * Allows or rejects the popup depending on what CloudSwitch.isPopupEnabled() returns for the
 * remote switch.
 */
package material.com.top.service.pubg.popupcheck;

import com.garsario.data.cloud.CloudSwitch;

public class OnlineConfigCheck implements PopupCondition {
    @Override
    public CheckResult check() {
        return CloudSwitch.getInstance().isPopupEnabled() ? CheckResult.allow() : CheckResult.rejectWithMessage("onlineconfig false or null");
    }
}
