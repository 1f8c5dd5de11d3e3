/*
 * Assembles small programs, links them with link.Link and runs a.out in the simulator. The checks
 * cover the printed output, labels resolved across object files, and the header and patched words
 * the linker writes for a two-file layout. They also cover the message for an undefined label and
 * for a file that is not an object file.
 */
package link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Test;

import util.Exec;

/** link.Link and lib/runtime.s: from object files to what sim.Mips runs. */
public class LinkTest {
    /**
     * main passes each runtime argument at 0($sp) and keeps n in $s0 across the calls. It adds
     * each value into total and calls double, which it does not define itself.
     */
    static final String MAIN =
        "# reads n, prints n .. 1 and twice their sum\n" +
        "        .data\n" +
        "sep:    .asciiz \" \"\n" +
        "total:  .word 0\n" +
        "        .text\n" +
        "main:   addi $sp, $sp, -4\n" +
        "        sw $ra, 0($sp)\n" +
        "        jal read_int\n" +
        "        add $s0, $v0, $0\n" +
        "loop:   blez $s0, done\n" +
        "        addi $sp, $sp, -4\n" +
        "        sw $s0, 0($sp)\n" +
        "        jal print_int\n" +
        "        ori $t0, $0, sep\n" +
        "        sw $t0, 0($sp)\n" +
        "        jal print_string\n" +
        "        addi $sp, $sp, 4\n" +
        "        ori $t0, $0, total\n" +
        "        lw $t1, 0($t0)\n" +
        "        add $t1, $t1, $s0\n" +
        "        sw $t1, 0($t0)\n" +
        "        addi $s0, $s0, -1\n" +
        "        j loop\n" +
        "done:   jal double\n" +
        "        addi $sp, $sp, -4\n" +
        "        sw $v0, 0($sp)\n" +
        "        jal print_int\n" +
        "        addi $sp, $sp, 4\n" +
        "        lw $ra, 0($sp)\n" +
        "        addi $sp, $sp, 4\n" +
        "        jr $ra\n";
    /**
     * double reads total by its label, so the link needs the file that defines total.
     */
    static final String DOUBLE =
        "double: ori $t0, $0, total\n" +
        "        lw $t1, 0($t0)\n" +
        "        add $v0, $t1, $t1\n" +
        "        jr $ra\n";

    static File assemble(File dir, String name, String source) throws Exception {
        Exec.write(dir, name + ".s", source);
        Exec.ok(dir, "", "asm.Asm", name + ".s");
        return new File(dir, name + ".o");
    }

    static File runtime(File dir) throws Exception {
        // The runtime source is read from lib/runtime.s under the basedir system property.
        String source = new String(Files.readAllBytes(new File(System.getProperty("basedir"), "lib/runtime.s").toPath()));
        return assemble(dir, "runtime", source);
    }

    static String run(File dir, String input) throws Exception {
        Exec.write(dir, "input", input);
        Exec.write(dir, "cmds", "r\n");
        return Exec.ok(dir, "", "sim.Mips", "--cmdFile", "cmds", "--dataFile", "input", "a.out");
    }

    @Test
    public void linksTheRuntimeAndAProgramThatRuns() throws Exception {
        File dir = Exec.tempDir();
        runtime(dir);
        assemble(dir, "prog", MAIN + DOUBLE);
        Exec.ok(dir, "", "link.Link", "runtime.o", "prog.o");
        String out = run(dir, "4\n");
        // n = 4 prints 4 3 2 1, and total is 10, doubled to 20.
        assertTrue(out, out.contains("> 4 3 2 1 20\n"));
        assertTrue(out, out.contains("Syscall: Exit"));
    }

    @Test
    public void resolvesLabelsAcrossFiles() throws Exception {
        File dir = Exec.tempDir();
        runtime(dir);
        assemble(dir, "main", MAIN);
        assemble(dir, "double", DOUBLE);      // uses total, which main.o defines
        Exec.ok(dir, "", "link.Link", "runtime.o", "main.o", "double.o");
        // 3 + 2 + 1 = 6, doubled to 12.
        assertTrue(run(dir, "3\n").contains("> 3 2 1 12\n"));
    }

    @Test
    public void runtimeWrappersReadAndPrint() throws Exception {
        File dir = Exec.tempDir();
        runtime(dir);
        // read_string takes buf at 0($sp) and the length 6 at 4($sp). That length overwrites the
        // saved $ra, so the program leaves through exit, and print_string finds buf still at
        // 0($sp).
        assemble(dir, "prog",
            "        .data\n" +
            "buf:    .space 8\n" +
            "        .text\n" +
            "main:   addi $sp, $sp, -8\n" +
            "        sw $ra, 4($sp)\n" +
            "        ori $t0, $0, buf\n" +
            "        sw $t0, 0($sp)\n" +
            "        ori $t0, $0, 6\n" +
            "        sw $t0, 4($sp)\n" +
            "        jal read_string\n" +
            "        jal print_string\n" +
            "        jal exit\n");
        Exec.ok(dir, "", "link.Link", "runtime.o", "prog.o");
        String out = run(dir, "hello world\n");
        // With a length of 6, only hello is read from hello world.
        assertTrue(out, out.contains("> hello\n"));
        assertTrue(out, out.contains("Syscall: Exit"));
    }

    @Test
    public void patchesJumpsBranchesAndImmediatesInTheLayout() throws Exception {
        File dir = Exec.tempDir();
        // Each file has three text words and one data word, and each one names labels the other
        // defines: end and y in a.o, x in b.o.
        assemble(dir, "a", "        .data\nx:      .word 7\n        .text\nstart:  j end\n        beq $t0, $0, start\n        ori $t1, $0, y\n");
        assemble(dir, "b", "        .data\ny:      .word 9\n        .text\nend:    bne $t1, $0, end\n        lw $t2, 0($0)\n        ori $t2, $0, x\n");
        Exec.ok(dir, "", "link.Link", "a.o", "b.o");
        DataInputStream in = new DataInputStream(new FileInputStream(new File(dir, "a.out")));
        // a.out opens with six header words, then the text of a.o and then of b.o, then their data
        // in the same order.
        int header[] = new int[6], words[] = new int[8];
        for (int i = 0; i < 6; i++) header[i] = in.readInt();
        for (int i = 0; i < 8; i++) words[i] = in.readInt();
        in.close();
        assertEquals(0x6666abc1, header[0]);
        assertEquals(24, header[1]);          // both texts
        assertEquals(8, header[2]);           // both data segments
        assertEquals(0, header[5]);           // entry point
        assertEquals(0x08000003, words[0]);   // j end: b.o's text starts at 12
        assertEquals(0x1008fffe, words[1]);   // beq back to 0 from 8: -2 words
        assertEquals(0x3409001c, words[2]);   // ori y: data after the texts, a.o's first: 24 + 4
        assertEquals(0x1409ffff, words[3]);   // bne to itself
        assertEquals(0x340a0018, words[5]);   // x: 24
        assertEquals(7, words[6]);
        assertEquals(9, words[7]);
    }

    @Test
    public void badInputStopsTheLinkWithItsName() throws Exception {
        File dir = Exec.tempDir();
        assemble(dir, "main", MAIN);
        // With main.o alone, double stays undefined, so no a.out is written.
        Exec e = Exec.run(dir, "", "link.Link", "main.o");
        assertNotEquals(0, e.code);
        assertTrue(e.out, e.out.contains("Undefined label: "));
        assertTrue(!new File(dir, "a.out").exists());
        // A source file is rejected as not being an object file.
        e = Exec.run(dir, "", "link.Link", "main.s");
        assertNotEquals(0, e.code);
        assertTrue(e.out, e.out.contains("main.s is not an object file"));
    }
}
