package app.clean;

/**
 * Whether the cleaner runs with system privilege (granted) or through a root session (active);
 * no root session exists here.
 */
public class PrivilegeStatus {
    public static final PrivilegeStatus INSTANCE = new PrivilegeStatus();

    public boolean isGranted() {
        return CleanSdk.systemType;
    }

    public boolean isActive() {
        return false;
    }
}
