package material.com.floating_window.util;

import java.util.Random;

public class RandomHelper {
    private static final Random RANDOM = new Random();

    /**
     * A random number from min to max, both included.
     */
    public static int nextInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
