package util;

public class Util {
    /** The value as 8 hex digits, with leading zeros. */
    public static String paddedHexString(int value) {
        String s = Integer.toHexString(value);
        return "00000000".substring(s.length()) + s;
    }
}
