package app.clean;

public class CleanConfig {
    /** Leaves the host package out of the account-group whitelist. */
    public static boolean skipHostWhitelist = false;
}
