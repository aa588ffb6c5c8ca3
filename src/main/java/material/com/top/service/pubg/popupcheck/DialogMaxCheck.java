/*
 * Rejects the popup once the shared dialog record reports at least the maximum number of shows,
 * and otherwise allows it.
 */
package material.com.top.service.pubg.popupcheck;

import material.com.top.service.pubg.PubgDialogRecord;

public class DialogMaxCheck implements PopupCondition {

    private PubgDialogRecord history;

    public DialogMaxCheck(PubgDialogRecord history) {
        this.history = history;
    }

    private boolean isMaxReached() {
        // The cap is two: counts 0 and 1 pass, while 2 or more reject.
        return history.getShownCount() >= 2;
    }

    @Override
    public CheckResult check() {
        return isMaxReached() ? CheckResult.rejectWithMessage("dialog max ") : CheckResult.allow();
    }
}
