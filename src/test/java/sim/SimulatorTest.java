package sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static util.Exec.itype;
import static util.Exec.rtype;
import static util.Exec.words;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import util.Exec;

/** The simulator's programs as a user starts them, on executables written word by word. */
public class SimulatorTest {
    static final int ORI = 13, ADDI = 8, LW = 35, SW = 43, SYSCALL = 12;
    static final int V0 = 2, A0 = 4, A1 = 5, T0 = 8, T1 = 9, T2 = 10, T3 = 11, GP = 28;

    /** An executable: the header, the text, then the data. */
    static byte[] exe(int text[], byte data[]) throws Exception {
        byte t[] = words(text);
        return Exec.concat(words(0x6666abc1, t.length, data.length, 1024, 1024, 0), t, data);
    }

    /** Prints 42 and "hello", reads an int and prints it, reads a string over "hello" and prints it, exits. */
    static byte[] syscallProgram() throws Exception {
        int text[] = {
            itype(ORI, 0, V0, 1), itype(ORI, 0, A0, 42), SYSCALL,
            itype(ORI, 0, V0, 4), itype(ADDI, GP, A0, 0), SYSCALL,
            itype(ORI, 0, V0, 5), SYSCALL, rtype(V0, 0, A0, 0, 0x25), itype(ORI, 0, V0, 1), SYSCALL,
            itype(ORI, 0, V0, 8), itype(ADDI, GP, A0, 0), itype(ORI, 0, A1, 10), SYSCALL,
            itype(ORI, 0, V0, 4), SYSCALL,
            itype(ORI, 0, V0, 10), SYSCALL };
        return exe(text, "hello\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0".getBytes());
    }

    @Test
    public void runsAProgramThroughItsSyscalls() throws Exception {
        File dir = Exec.tempDir();
        Exec.write(dir, "a.out", syscallProgram());
        Exec.write(dir, "input", "7\nhi\n");
        Exec.write(dir, "cmds", "r\n");
        String out = Exec.ok(dir, "", "sim.Mips", "--cmdFile", "cmds", "--dataFile", "input", "a.out");
        assertTrue(out, out.contains("42hello7hi\n"));
        assertTrue(out, out.contains("Syscall: Exit"));
        assertTrue(out, out.contains("Total instructions = 19"));
        assertTrue(out, out.contains("Syscalls    = 7"));
        // At the end of the input a string reads as empty.
        Exec.write(dir, "input", "7\n");
        out = Exec.ok(dir, "", "sim.Mips", "--cmdFile", "cmds", "--dataFile", "input", "a.out");
        assertTrue(out, out.contains("42hello7\nSyscall: Exit"));
    }

    @Test(timeout = 60000)
    public void debuggerCommandsAndBadInput() throws Exception {
        File dir = Exec.tempDir();
        Exec.write(dir, "a.out", syscallProgram());
        // The end of the commands quits as q does.
        String out = Exec.ok(dir, "help\nwm 0x100 0x1234\nrm 0x100\nlm 0 2\ntrace\ns\nshow\nfoo\nrm zz\n",
                             "sim.Mips", "a.out");
        assertTrue(out, out.contains("wm [address] [value]   write memory at addr"));
        assertTrue(out, out.contains("0x00000100: 0x00001234"));
        assertTrue(out, out.contains("0x00000000: 0x34020001: ori     $v0, $0, 1"));
        assertTrue(out, out.contains("0x00000004: 0x3404002a: ori     $a0, $0, 42"));
        assertTrue(out, out.contains("Fetched: PC=0x4 34020001"));
        assertTrue(out, out.contains("Registers: $2=1"));
        assertTrue(out, out.contains("Bad command: foo"));
        assertTrue(out, out.contains("Can't parse as number"));
        assertTrue(out, out.contains("Total instructions = 1"));
    }

    @Test
    public void breakpointStopsRunAndIsRestored() throws Exception {
        File dir = Exec.tempDir();
        Exec.write(dir, "a.out", syscallProgram());
        String out = Exec.ok(dir, "sb 8\nlb\nr\nrm 8\ndb 8\nlb\nrm 8\nq\n", "sim.Mips", "a.out");
        assertTrue(out, out.contains(">   0x00000008"));
        // The original instruction (the syscall printing 42) runs when the break is reached.
        assertTrue(out, out.contains("Reached breakpoint at: 0x00000008\n42"));
        assertTrue(out, out.contains("0x00000008: 0x0000004d: break"));
        assertTrue(out, out.contains("0x00000008: 0x0000000c: syscall"));
        assertTrue(out, out.contains("Total instructions = 3"));
    }

    @Test
    public void bareModeBootsThroughTheDevicesIntoUserMode() throws Exception {
        File dir = Exec.tempDir();
        int mtc0 = (16 << 26) | (4 << 21), rfe = 0x42000020;
        // Kernel code at 0x4000: prints "OK", reads block 0 of image (the trap handler, to 0) and
        // block 1 (the user program, to 0x1000), then enters user mode at 0 with base 0x1000.
        int boot[] = {
            itype(ORI, 0, T0, 0x4000), rtype(0, T0, T0, 16, 0),
            itype(ORI, 0, T1, 'O'), itype(SW, T0, T1, 12), itype(ORI, 0, T1, 'K'), itype(SW, T0, T1, 12),
            itype(SW, T0, 0, 16), itype(SW, T0, 0, 20), itype(ORI, 0, T1, 8), itype(SW, T0, T1, 24), 0,
            itype(ORI, 0, T1, 1), itype(SW, T0, T1, 16), itype(ORI, 0, T1, 0x1000), itype(SW, T0, T1, 20),
            itype(ORI, 0, T1, 8), itype(SW, T0, T1, 24), 0,
            itype(ORI, 0, T1, 0x1000), mtc0 | (T1 << 16) | (0 << 11),
            itype(ORI, 0, T1, 0x100), mtc0 | (T1 << 16) | (1 << 11), mtc0 | (0 << 16) | (14 << 11), rfe };
        // At 0x18: prints "S", copies EPC to $t3 and returns to user mode.
        int handler[] = { 0, 0, 0, 0, 0, 0,
            itype(ORI, 0, T1, 'S'), itype(SW, T0, T1, 12), (16 << 26) | (T3 << 16) | (14 << 11), rfe };
        // The user program: a syscall, then a load past its length of 0x100.
        int user[] = { itype(ADDI, 0, T2, 5), SYSCALL, itype(LW, 0, T1, 0x200) };
        Exec.write(dir, "boot", words(boot));
        Exec.write(dir, "kernel", words(handler));
        Exec.write(dir, "user", words(user));
        Exec.ok(dir, "", "sim.DiskMake", "kernel", "user");
        Exec.write(dir, "cmds", "r\n");
        Exec e = Exec.run(dir, "", "sim.Mips", "--cmdFile", "cmds", "--bare", "boot");
        assertNotEquals(0, e.code);
        assertTrue(e.out, e.out.contains("Read 96 bytes."));
        // The terminal's bytes, between the block device's lines on stdout.
        assertTrue(e.out, e.out.matches("(?s).*> OK(Test read: [^\\n]*\\n)+S.*"));
        assertTrue(e.out, e.out.contains("Memory exception at: 512"));
        assertTrue(e.out, e.out.contains("Unhandled exception: 4"));
        assertTrue(e.out, e.out.contains("$10=5 $11=8"));
        assertTrue(e.out, e.out.contains("Cop 0: $0=1000 $1=100 $8=200"));
    }

    @Test
    public void diskMakeStartsEachFileOnABlock() throws Exception {
        File dir = Exec.tempDir();
        Exec.write(dir, "f1", new byte[700]);
        Exec.write(dir, "f2", "second".getBytes());
        Exec.write(dir, "f3", new byte[512]);
        Exec.write(dir, "f4", "last".getBytes());
        String out = Exec.ok(dir, "", "sim.DiskMake", "f1", "f2", "f3", "f4");
        assertTrue(out, out.contains("f1:\t0\nf2:\t2\nf3:\t3\nf4:\t4\n"));
        byte image[] = Files.readAllBytes(new File(dir, "image").toPath());
        assertEquals(5 * 512, image.length);
        assertEquals("second", new String(image, 1024, 6));
        assertEquals("last", new String(image, 2048, 4));
    }
}
