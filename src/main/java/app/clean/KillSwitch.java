package app.clean;

/**
 * Turns on the per-package kill flags of a scan; none is installed unless set.
 */
public class KillSwitch {
    public static KillSwitch instance;
    private boolean enabled;

    public KillSwitch(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
