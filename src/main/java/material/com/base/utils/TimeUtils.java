package material.com.base.utils;

/**
 * Time helper.
 */
public class TimeUtils {
    /**
     * Now, in epoch milliseconds.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
