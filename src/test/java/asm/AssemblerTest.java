/*
 * Starts the assembler on small sources and checks its output: the object file's sections and
 * words, a --bare listing and image that the simulator then steps, and, for each kind of source
 * error, the message, the non-zero exit code and the missing object file.
 */
package asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.junit.Test;

import util.Exec;

/** asm.Asm as a user starts it. */
public class AssemblerTest {
    static final String SOURCE =
        "# every form\n" +
        "        .data\n" +
        "num:    .word 0x10\n" +
        "buf:    .space 5\n" +
        "msg:    .asciiz \"hi\\n\"\n" +
        "        .text\n" +
        "start:\n" +
        "        ori $t0, $0, num\n" +
        "        lw $t1, 0($t0)\n" +
        "        addi $t1, $t1, -4\n" +
        "        add $t2, $t1, $t1\n" +
        "        sll $t3, $t2, 2\n" +
        "loop:   beq $t1, $0, done\n" +
        "        blez $t1, done\n" +
        "        j loop\n" +
        "done:   jal 0x40\n" +
        "        jr $ra\n" +
        "        syscall\n" +
        "        rfe\n" +
        "        nop";

    @Test
    public void assemblesEveryFormIntoAnObjectFile() throws Exception {
        File dir = Exec.tempDir();
        Exec.write(dir, "t.s", SOURCE);
        Exec.ok(dir, "", "asm.Asm", "t.s");
        // The object file is a magic word and four byte counts, for the symbol table, the
        // reference table, the data and the text, followed by those sections in that order;
        // reading -1 at the end proves nothing follows the text.
        DataInputStream in = new DataInputStream(new FileInputStream(new File(dir, "t.o")));
        assertEquals(0x6666def1, in.readInt());
        byte sym[] = new byte[in.readInt()], ref[] = new byte[in.readInt()], data[] = new byte[in.readInt()];
        int text[] = new int[in.readInt() / 4];
        in.readFully(sym);
        in.readFully(ref);
        in.readFully(data);
        for (int i = 0; i < text.length; i++) text[i] = in.readInt();
        assertEquals(-1, in.read());

        Map symbols = new HashMap();
        // The symbols are whitespace-separated pairs of name and offset, one pair for each of the
        // six labels.
        StringTokenizer st = new StringTokenizer(new String(sym));
        while (st.hasMoreTokens()) symbols.put(st.nextToken(), new Integer(st.nextToken()));
        assertEquals(6, symbols.size());
        assertEquals(new Integer(0), symbols.get("start"));
        // loop follows five instructions, so 5 * 4 = 20; done follows three more, 20 + 12 = 32.
        assertEquals(new Integer(20), symbols.get("loop"));
        assertEquals(new Integer(32), symbols.get("done"));
        // 4 bytes for the word plus 8 each for buf and msg, the sizes EncodingTest gets for .space
        // 5 and for a three-character string.
        assertEquals(20, data.length);
        int num = ((Integer)symbols.get("num")).intValue(), msg = ((Integer)symbols.get("msg")).intValue();
        // The low byte of 0x10 is the word's last byte, so words are stored most significant byte
        // first.
        assertEquals(0x10, data[num + 3]);
        assertEquals("hi\n\0", new String(data, msg, 4));
        // A space at each end lets every entry, the first and last alike, match as a whole; the
        // two offsets of done may come in either order.
        String refs = " " + new String(ref).trim() + " ";
        assertTrue(refs, refs.contains(" num: 0 "));
        assertTrue(refs, refs.contains(" done: 20 24 ") || refs.contains(" done: 24 20 "));
        assertTrue(refs, refs.contains(" loop: 28 "));

        // The words at 20, 24 and 28 name a label and hold zero in its place, left for the linker
        // through the reference table; jal 0x40 holds the word address 0x40 / 4 = 0x10.
        assertEquals(Arrays.toString(new int[] {
            0x34080000, 0x8d090000, 0x2129fffc, 0x01295020, 0x000a5880, 0x10090000, 0x19200000,
            0x08000000, 0x0c000010, 0x03e00008, 0x0000000c, 0x40000020, 0 }), Arrays.toString(text));
    }

    @Test
    public void bareCodeRunsInTheSimulator() throws Exception {
        File dir = Exec.tempDir();
        Exec.write(dir, "boot.s",
            "# prints OK three times through the terminal device\n" +
            "        ori $t0, $0, 0x4000\n" +
            "        sll $t0, $t0, 16\n" +
            "        ori $t2, $0, 3\n" +
            "        ori $t1, $0, 79\n" +
            "        sw $t1, 12($t0)\n" +
            "        ori $t1, $0, 75\n" +
            "        sw $t1, 12($t0)\n" +
            "        addi $t2, $t2, -1\n" +
            "        bne $t2, $0, -6\n" +
            "        ori $v0, $0, 10\n" +
            "        syscall\n");
        // The listing's first column is the instruction's index: the bne at index 8 with offset -6
        // goes back from index 9 to index 3, the ori that loads 79.
        String listing = Exec.ok(dir, "", "asm.Asm", "--bare", "--verbose", "boot.s");
        assertTrue(listing, listing.contains("8\t140afffa\tbne     $t2, $0, -6"));
        // Eleven 4-byte words and no header.
        assertEquals(44, new File(dir, "boot.o").length());
        // The program runs 23 instructions, three before the loop, six in each of three passes and
        // two at the end, stepped one s at a time before q.
        Exec.write(dir, "cmds", "s\ns\ns\ns\ns\ns\ns\ns\ns\ns\ns\ns\ns\ns\ns\ns\ns\ns\ns\ns\ns\ns\ns\ns\ns\ns\ns\nq\n");
        String out = Exec.ok(dir, "", "sim.Mips", "--cmdFile", "cmds", "--bare", "boot.o");
        // Prompts split the stepped output, so they are removed before looking for the three OKs.
        assertTrue(out, out.replace("> ", "").contains("OKOKOK"));
    }

    @Test
    public void errorsStopWithTheirMessage() throws Exception {
        File dir = Exec.tempDir();
        String cases[][] = {
            { "\n\nori $t0 $0, 1\n", "Parse Error: line: 3" },
            { "foo $t0, $t1, $t2\n", "illegal or unknown opcode: foo" },
            { "add $t0, $zz, $t2\n", "Register map doesn't contain register: $zz" },
            { "j $t0\n", "cannot encode op j as type: JR-type" },
            { "x: .asciiz \"a\\q\"\n", "Illegal escape in string" } };
        for (int i = 0; i < cases.length; i++) {
            Exec.write(dir, "e.s", cases[i][0]);
            Exec e = Exec.run(dir, "", "asm.Asm", "e.s");
            assertNotEquals(cases[i][1], 0, e.code);
            assertTrue(e.out, e.out.contains(cases[i][1]));
            // A failed assembly leaves no object file behind.
            assertTrue(!new File(dir, "e.o").exists());
        }
    }
}
