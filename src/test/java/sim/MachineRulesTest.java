/*
 * Drives a Mips built by the test, and its device and cache classes, by hand. run writes
 * instruction words from address 0 and steps once per word, so each word runs once only when none
 * branches. Registers, memory, device registers and printed statistics are then compared with
 * traced values. The device tests call doCycle themselves to let one transfer complete.
 */
package sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static util.Exec.itype;
import static util.Exec.rtype;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;

import org.junit.Test;

import util.Exec;

/** The rules the simulator's jobs rest on: the CPU, the memory map, the devices, the cache. */
public class MachineRulesTest {
    static {
        // The terminal device polls System.in, which the test runner holds: give it an empty one.
        System.setIn(new ByteArrayInputStream(new byte[0]));
    }

    /**
     * JUnit builds an instance for each test method, so each test gets a fresh machine.
     */
    Mips m = new Mips(0, Mips.defaultMemSize);

    void run(int... words) {
        for (int i = 0; i < words.length; i++) m.mem.writeWord(4 * i, words[i]);
        m.pc = 0;
        m.step(words.length);
    }

    @Test
    public void shiftsTakeRtAndWriteRd() {
        m.regs[9] = 0x80000010;
        m.regs[12] = 4;         // the count of the variable shifts, in rs
        // rtype takes rs, rt, rd, shift amount and function in the order these calls use: sll, srl
        // and sra by 4, then sllv, srlv and srav by $12.
        run(rtype(0, 9, 8, 4, 0), rtype(0, 9, 10, 4, 2), rtype(0, 9, 11, 4, 3),
            rtype(12, 9, 13, 0, 4), rtype(12, 9, 14, 0, 6), rtype(12, 9, 15, 0, 7));
        // 0x80000010 << 4 drops the top bit, leaving 0x100; srl fills with zeros, giving
        // 0x08000001, and sra copies the sign, giving 0xf8000001.
        assertEquals(0x00000100, m.regs[8]);
        assertEquals(0x08000001, m.regs[10]);
        assertEquals(0xf8000001, m.regs[11]);
        assertEquals(0x80000010, m.regs[9]);
        assertEquals(0x00000100, m.regs[13]);
        assertEquals(0x08000001, m.regs[14]);
        assertEquals(0xf8000001, m.regs[15]);
    }

    @Test
    public void multiplyAndDivideLeaveTheirResultsInHiAndLo() {
        m.regs[8] = 7;
        m.regs[9] = -3;
        // mult, mflo, mfhi, div, mflo, mfhi, then a division by $0, which keeps hi and lo.
        run(rtype(8, 9, 0, 0, 0x18), rtype(0, 0, 10, 0, 0x12), rtype(0, 0, 11, 0, 0x10),
            rtype(8, 9, 0, 0, 0x1a), rtype(0, 0, 12, 0, 0x12), rtype(0, 0, 13, 0, 0x10),
            rtype(8, 0, 0, 0, 0x1a), rtype(0, 0, 14, 0, 0x12));
        // 7 * -3 = -21 goes in lo, with -1 in hi as its sign extension; 7 / -3 = -2 remainder 1,
        // truncated toward zero.
        assertEquals(-21, m.regs[10]);
        assertEquals(-1, m.regs[11]);
        assertEquals(-2, m.regs[12]);
        assertEquals(1, m.regs[13]);
        // lo still holds -2 from the division before.
        assertEquals(-2, m.regs[14]);
    }

    @Test
    public void userModeRelocatesByBaseAfterRfe() {
        m.regs[8] = 0x1000;
        m.regs[9] = 0x100;
        m.regs[10] = 0x40;
        // mtc0 base, length and EPC, then rfe.
        int mtc0 = (16 << 26) | (4 << 21);
        // The mtc0 words set COP0 register 0 to 0x1000, register 1 to 0x100 and register 14 to
        // 0x40; rfe then enters user mode at 0x40.
        run(mtc0 | (8 << 16) | (0 << 11), mtc0 | (9 << 16) | (1 << 11), mtc0 | (10 << 16) | (14 << 11), 0x42000020);
        assertTrue(m.userMode);
        assertEquals(0x40, m.pc);
        m.mem.writeWord(0x1020, 77);
        // User address 0x20 reads physical 0x1020, the base plus the address.
        assertEquals(77, m.readWord(0x20));
        m.writeByte(0x30, (byte)5);
        assertEquals(5, m.mem.readByte(0x1030));
        // mfc0 reads a COP0 register back into a general register.
        m.mem.writeWord(0x1040, (16 << 26) | (11 << 16) | (1 << 11));
        m.step(1);
        assertEquals(0x100, m.regs[11]);
    }

    @Test
    public void memoryMapRoutesToTheAttachedBlock() {
        // The last word below 0x10000 is mapped and 0x10000 is not; the terminal's registers reach
        // offset 15, while the block device's end before offset 12.
        assertTrue(m.mem.isMapped(0xfffc));
        assertFalse(m.mem.isMapped(0x10000));
        assertTrue(m.mem.isMapped(Mips.defaultTermDevLoc + 15));
        assertTrue(m.mem.isMapped(Mips.defaultBlockDevLoc + 8));
        assertFalse(m.mem.isMapped(Mips.defaultBlockDevLoc + 12));
        m.mem.writeWord(Mips.defaultBlockDevLoc + 4, 0x2000);
        // The last write's address and value are recorded even when they go to a device register.
        assertEquals(0x2000, m.mem.readWord(Mips.defaultBlockDevLoc + 4));
        assertEquals(Mips.defaultBlockDevLoc + 4, m.mem.getLastWriteAddr());
        assertEquals(0x2000, m.mem.getLastWriteVal());
    }

    @Test
    public void blockDeviceControlBitsAndDma() throws Exception {
        File image = new File(Exec.tempDir(), "disk");
        Exec.write(image.getParentFile(), "disk", Exec.concat(new byte[512], "block one".getBytes(), new byte[503]));
        // The block number goes at 0x100, the memory address at 0x104 and the control word at
        // 0x108; block one is block 1, at byte 512 of the image.
        BlockDevice disk = new BlockDevice(m, new RandomAccessFile(image, "rw"), 0x100, 512);
        assertEquals(1, disk.readWord(0x108));      // ready
        disk.writeWord(0x108, 5);                   // not a command: ignored
        assertEquals(1, disk.readWord(0x108));
        disk.writeWord(0x100, 1);
        disk.writeWord(0x104, 0x3000);
        disk.writeWord(0x108, 8);                   // read request clears ready
        assertEquals(8, disk.readWord(0x108));
        // The transfer happens on doCycle: block 1 lands at 0x3000 and ready comes back.
        disk.doCycle();
        assertEquals(1, disk.readWord(0x108));
        assertEquals("block one", new String(m.ram.data, 0x3000, 9));

        m.ram.data[0x3000] = 'B';
        disk.writeWord(0x108, 2);                   // interrupts on, kept through a write
        disk.writeWord(0x108, 4);
        // 6 is 2 | 4: the interrupt bit and the write request, with ready cleared.
        assertEquals(6, disk.readWord(0x108));
        ByteArrayOutputStream out = capture();
        disk.doCycle();
        System.setOut(stdout);
        assertTrue(out.toString().contains("External interrupt."));
        // 3 is ready plus the interrupt bit, and the byte changed to B has gone back to block 1.
        assertEquals(3, disk.readWord(0x108));
        RandomAccessFile f = new RandomAccessFile(image, "r");
        f.seek(512);
        assertEquals('B', f.read());
        f.close();
    }

    @Test
    public void terminalSendsAndReceivesBytes() {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // From 0x200 the registers are receive status, receive data, transmit status and transmit
        // data.
        CharacterDevice term = new CharacterDevice(m, new ByteArrayInputStream("x".getBytes()), sent, 0x200);
        assertEquals(1, term.readWord(0x208));      // transmitter ready
        term.writeWord(0x20c, 'A');
        term.writeWord(0x20c, 'B');                 // dropped: the transmitter is busy
        assertEquals(0, term.readWord(0x208));
        assertEquals(0, term.readWord(0x200));      // nothing received yet
        // One cycle sends A and takes x from the input, setting both ready bits.
        term.doCycle();
        assertEquals("A", sent.toString());
        assertEquals(1, term.readWord(0x208));
        assertEquals(1, term.readWord(0x200));
        assertEquals('x', term.readWord(0x204));
        assertEquals(0, term.readWord(0x200));      // reading the data clears ready
    }

    @Test
    public void cacheReadsAllocateAndWritesDoNot() {
        // 4 * 1 * 16 gives the 64-byte capacity, and 0x140, 64 bytes past 0x100, falls on the same
        // line.
        Cache c = new Cache("Test Cache", 4, 1, 16);
        c.write(0x100);
        c.write(0x104);
        c.read(0x108);
        // The two write misses allocate nothing, so 0x108 misses and loads the line, and 0x10c
        // hits.
        c.read(0x10c);
        c.write(0x100);
        c.read(0x140);          // same set, another tag: replaces the line
        // The write to 0x100 hits, 0x140 evicts the line and 0x100 misses again: 5 misses out of 7
        // accesses gives 0.714.
        c.read(0x100);
        ByteArrayOutputStream out = capture();
        c.dumpStats();
        System.setOut(stdout);
        String s = out.toString();
        assertTrue(s, s.contains("capacity    = 64 bytes."));
        assertTrue(s, s.contains("writeHits   = 1\n  writeMisses = 2\n  readHits    = 1\n  readMisses  = 3\n"));
        assertTrue(s, s.contains("missrate    = 0.7142857142857143"));
    }

    /**
     * This field is set when the test instance is built, before any capture, so it keeps the
     * stream that capture's callers restore.
     */
    PrintStream stdout = System.out;

    ByteArrayOutputStream capture() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        return out;
    }
}
