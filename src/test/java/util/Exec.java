/*
 * Helpers for the toolchain tests. run launches a main class in a child JVM with the test's class
 * path and headless AWT, feeds it the given stdin, and collects its exit code and output; ok wraps
 * run and fails the test on a nonzero exit. The remaining methods build input files: temp folders,
 * files from text or bytes, big-endian word arrays, joined byte arrays, and MIPS I-type and R-type
 * instruction words.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a program of the toolchain as its own process (Msg.fatal ends the JVM), in a folder of
 * the test's, with the test's class path.
 */
public class Exec {
    /**
     * The child's exit code; ok treats anything but 0 as a failure.
     */
    public final int code;
    /** What the program printed: stdout, then stderr. */
    public final String out;

    private Exec(int code, String out) {
        this.code = code;
        this.out = out;
    }

    public static Exec run(File dir, String input, String mainClass, String... args) throws Exception {
        List cmd = new ArrayList();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.add("-Djava.awt.headless=true");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(mainClass);
        for (int i = 0; i < args.length; i++) cmd.add(args[i]);
        // Stderr goes to a temp file in the run folder rather than to a pipe, so only stdout has
        // to be drained while the child runs.
        File err = File.createTempFile("stderr", ".txt", dir);
        Process p = new ProcessBuilder(cmd).directory(dir).redirectError(err).start();
        OutputStream stdin = p.getOutputStream();
        // All of the input is written and stdin is closed before any reading, so a program that
        // reads stdin to its end sees end of file.
        stdin.write(input.getBytes());
        stdin.close();
        InputStream stdout = p.getInputStream();
        // Stdout is read to its end before waitFor, so a child that prints more than the pipe
        // holds is not left blocked.
        String out = new String(stdout.readAllBytes());
        int code = p.waitFor();
        // Stderr is appended after all of stdout rather than interleaved in the order it was
        // printed.
        out += new String(Files.readAllBytes(err.toPath()));
        err.delete();
        return new Exec(code, out);
    }

    /** Runs the program and asserts that it ended well. */
    public static String ok(File dir, String input, String mainClass, String... args) throws Exception {
        Exec e = run(dir, input, mainClass, args);
        if (e.code != 0) throw new AssertionError(mainClass + " exited " + e.code + ":\n" + e.out);
        return e.out;
    }

    public static File tempDir() throws IOException {
        File dir = Files.createTempDirectory("mips").toFile();
        dir.deleteOnExit();
        return dir;
    }

    public static File write(File dir, String name, String text) throws IOException {
        return write(dir, name, text.getBytes());
    }

    public static File write(File dir, String name, byte bytes[]) throws IOException {
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(bytes);
        out.close();
        return f;
    }

    /** The words, big-endian. */
    public static byte[] words(int... words) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // writeInt emits 4 bytes, high byte first, so n words give 4n bytes.
        for (int i = 0; i < words.length; i++) out.writeInt(words[i]);
        return bytes.toByteArray();
    }

    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < parts.length; i++) bytes.write(parts[i], 0, parts[i].length);
        return bytes.toByteArray();
    }

    // Instruction words, for tests that run the simulator without the assembler.
    public static int itype(int op, int rs, int rt, int imm) {
        // The fields are a 6-bit opcode, 5-bit rs and rt, and a 16-bit immediate. The immediate is
        // masked, so a negative value such as -1 becomes 0xffff instead of spilling into rt; for
        // example, itype(13, 0, 8, 1) is 0x34080001.
        return (op << 26) | (rs << 21) | (rt << 16) | (imm & 0xffff);
    }

    public static int rtype(int rs, int rt, int rd, int shamt, int func) {
        // The opcode bits stay 0 and no field is masked, so each argument must fit its width (5
        // bits, or 6 for func) or it overlaps its neighbour.
        return (rs << 21) | (rt << 16) | (rd << 11) | (shamt << 6) | func;
    }
}
