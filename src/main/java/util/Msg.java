package util;

/**
 * Messages for the user. fatal ends the program.
 */
public class Msg {
    /** Prints the message on stderr and exits with a non-zero code. */
    public static void fatal(String msg) {
        System.out.flush();
        System.err.println(msg);
        System.exit(1);
    }

    /** Prints the message on stderr and goes on. */
    public static void warn(String msg) {
        System.err.println(msg);
    }
}
