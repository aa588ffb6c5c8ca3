package material.com.base.b;

/**
 * Time helper.
 */
public class f {
    /**
     * Now, in epoch milliseconds.
     */
    public static long a() {
        return System.currentTimeMillis();
    }
}
