package app.clean;

public class BigFileConfig {
    /** Size limit of the big-file scan, set by the set_bigfile_size option. */
    public static long sizeLimit;
}
