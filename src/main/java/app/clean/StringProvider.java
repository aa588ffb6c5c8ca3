/*
 * Returns a string that TextCodec.compose assembles from three fragments, each built by a helper
 * from a numeric array.
 */
package app.clean;

class StringProvider {
    public static String getString() {
        return TextCodec.compose(CommonUtils.fromInts(new int[] {}, 0x79),
               CommonUtils.fromChars(new char[] {}, 0x25),
               TextCodec.fromInts(new int[] {0xd8, 0xe4}));
    }
}
