/*
 * Runs its conditions in list order and returns the first rejection, skipping the rest. An empty
 * chain, or one where every condition passes, returns an allow with an empty message.
 */
package material.com.top.service.pubg.popupcheck;

import java.util.ArrayList;

public class CheckChain extends ArrayList<PopupCondition> implements PopupCondition {
    @Override
    public CheckResult check() {
        CheckResult chainResult = CheckResult.allow();
        for (PopupCondition condition: this) {
            CheckResult result = condition.check();
            if (!result.getAllowed()) {
                chainResult = result;
                break;
            }
        }

        return chainResult;
    }
}
