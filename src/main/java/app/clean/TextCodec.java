package app.clean;

/**
 * Stand-in for the SDK's string codec so StringProvider compiles; it decodes nothing.
 */
public class TextCodec {
    public static String compose(String a, String b, String c) {
        return "";
    }

    public static String fromInts(int[] data) {
        return "";
    }
}
