package app.clean;

/**
 * Package prefixes the cleaner keeps: the SDK's own namespaces.
 */
public class TrustedPackages {
    public static String PREFIX = "com.qihoo360.";
    public static String ALT_PREFIX = "com.qihoo.cleandroid.";
}
