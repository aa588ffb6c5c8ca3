package app.clean;

public class LogConfig {
    public static boolean enabled = false;
    /** The package whose size counts half; none by default. */
    public static String halfScorePackage = "";
}
