/*
 * Immutable pass or fail outcome of a popup condition, with a message that gives the reason. The
 * static factories build the allow and reject results.
 */
package material.com.top.service.pubg.popupcheck;

public class CheckResult {
    private final boolean allowed;
    private final String message;

    public CheckResult(boolean allowed, String message) {
        this.allowed = allowed;
        this.message = message;
    }

    public boolean getAllowed() {
        return allowed;
    }

    public String getMessage() {
        return message;
    }

    public static CheckResult allow() {
        // A plain allow carries an empty message rather than null, so callers can use getMessage
        // without a null check.
        return allowWithMessage("");
    }

    public static CheckResult allowWithMessage(String message) {
        return new CheckResult(true, message);
    }

    public static CheckResult rejectWithMessage(String message) {
        return new CheckResult(false, message);
    }
}
