/*
 * Rejects the popup when the record's last shown time falls on the current local calendar day.
 * Once the record holds a show from today, further popups are blocked until the date changes.
 */
package material.com.top.service.pubg.popupcheck;

import java.util.Calendar;

import material.com.top.service.pubg.PubgDialogRecord;

public class ShownTodayCheck implements PopupCondition {

    private PubgDialogRecord history;

    public ShownTodayCheck(PubgDialogRecord history) {
        this.history = history;
    }

    @Override
    public CheckResult check() {
        return isShownToday() ? CheckResult.rejectWithMessage("has show dialog today") : CheckResult.allow();
    }

    public boolean isShownToday() {
        return isSameDay(history.getLastShownTime());
    }

    /**
     * Compares year and day-of-year in the default time zone. For example, 23:59 and 00:01 on the
     * next day differ, and a zero time lies decades back, so it never matches.
     */
    private static boolean isSameDay(long millisSec) {
        Calendar now = Calendar.getInstance();
        Calendar shown = Calendar.getInstance();

        shown.setTimeInMillis(millisSec);
        return now.get(Calendar.YEAR) == shown.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == shown.get(Calendar.DAY_OF_YEAR);
    }
}
