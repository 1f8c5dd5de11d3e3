package util;

public class Version {
    public static final String VERSION = "1.0";

    /** The version of the toolchain, as the programs print it. */
    public static String getFullVersion() {
        return VERSION;
    }
}
