/*
 * Emulates a small MIPS-style processor with a memory map, two caches and a text debugger. A
 * loader (biosLoad or exeLoad) copies code straight into the RAM array and sets pc, a few
 * registers and the COP0 base/length window. step fetches the word at pc through readWord and
 * advances pc by 4 before execute decodes it, so branches, JAL, JALR and the saved EPC all work
 * from the address of the next instruction. Running code reaches memory only through readWord,
 * readByte, writeWord and writeByte, which relocate and bound-check addresses in user mode, while
 * the loaders, syscalls and debugger bypass that window. Breakpoints are made by swapping a BREAK
 * word into memory and keeping the displaced word in breakPoints. run notifies Observers after
 * every instruction, and the inner ListModel classes read live state for a Swing view.
 */
package sim;

import asm.AsmIns;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.StreamTokenizer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

import util.Msg;
import util.Util;
import util.Version;

/**
 * A MIPS emulation.
 */
public class Mips extends Observable {

    /**
     * main uses 0x10000 (65536 bytes) of RAM; the constructor maps the terminal device at
     * 0x40000000 and the block device 0x10 bytes above it, at 0x40000010.
     */
    public static int defaultMemSize = 0x10000;
    public static int defaultTermDevLoc = 0x40000000;
    public static int defaultBlockDevLoc = defaultTermDevLoc + 0x10;

    /**
     * Shared by every instance and read by the read-int and read-string syscalls; main swaps it
     * for a file when --dataFile is given.
     */
    static BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

    // Exception types.
    public static final int INT = 0;        // Device interrupt
    /**
     * These codes are passed to raiseException, which handles only INT, SYSCALL and BRKPT; any
     * other code ends the run through die.
     */
    public static final int ADDRL = 4;      // Address error on load
    public static final int ADDRS = 5;      // Address error on store
    public static final int IBUS = 6;       // Instruction bus error
    public static final int DBUS = 7;       // Data bus error
    public static final int SYSCALL = 8;    // System call
    public static final int BRKPT = 9;      // Breakpoint
    public static final int RI = 10;        // Reserved instruction
    public static final int OVF = 12;       // Arithmetic Overflow

    // Cop 0 register file.
    public static final int COP_BASE = 0;
    /**
     * These are indices into cop0. BASE and LENGTH form the user-mode relocation window applied by
     * the memory access methods.
     */
    public static final int COP_LENGTH = 1;
    public static final int COP_BADADDR = 8;
    public static final int COP_STATUS = 12;
    public static final int COP_CAUSE = 13;
    public static final int COP_EPC = 14;

    // Register names
    private static final String names[] = {
        " $0",
        "$at", "$v0", "$v1", "$a0", "$a1", "$a2", "$a3",
        "$t0", "$t1", "$t2", "$t3", "$t4", "$t5", "$t6", "$t7",
        "$s0", "$s1", "$s2", "$s3", "$s4", "$s5", "$s6", "$s7",
        "$t8", "$t9",
        "$k0", "$k1",
        "$gp",
        "$sp",
        "$fp",
        "$ra"
    };

    // Processor state
    int[] regs = new int[32];
    /**
     * Holds indices 0 to 14, so COP_EPC is the last slot.
     */
    int[] cop0 = new int[15];
    /**
     * These hold the MULT and DIV results, which MFHI and MFLO copy into registers.
     */
    int hi;
    int low;
    /**
     * Holds the address of the next instruction to fetch; while execute runs, it already points 4
     * bytes past the current one.
     */
    public int pc;           // Program counter

    // RAM
    RAM ram;                        // RAM
    /**
     * Loaders and syscalls write the ram array directly, but running code, breakpoint patching and
     * the debugger's memory commands go through this map.
     */
    public MemoryMap mem;           // The memory map

    // Aux
    int exeSize;
    /**
     * This gates msg, msgln and dumpState. The trace command toggles it, and die forces it on.
     */
    boolean verbose = false;
    /**
     * Maps each breakpoint address (Integer) to the instruction word it displaced.
     */
    Map breakPoints = new HashMap();
    /**
     * This is the loop flag for run. A breakpoint clears it, and so does quit when observers are
     * attached.
     */
    boolean running = true;
    /**
     * When true, memory accesses are relocated and bound-checked. RFE sets it, and a SYSCALL in
     * bare mode clears it.
     */
    boolean userMode = false;
    /**
     * Set by --bare; makes SYSCALL jump to 0x18 instead of being serviced in Java by doSysCall.
     */
    boolean bare = false;           // Are we running in bare mode?

    // Statistics
    long instructions = 0;
    /**
     * These counts are bumped by execute and printed by quit.
     */
    int loads, stores, arith, branches, jumps, syscalls, branchesTaken;

    // Caches
    Cache iCache = new Cache("Instruction Cache", 8, 4, 16);
    Cache dCache = new Cache("Data Cache", 8, 4, 16);

    /**
     * Where debugger commands are read from.
     */
    private InputStream debuggerCmdStream = System.in;

    /** Initialize the simulator to a known state. */
    public void initialize(boolean clearBreakPoints) {
		// Registers
        for (int i = 0; i < regs.length; ++i) regs[i] = 0;
        // The COP0 array is cleared too, so the user window has length 0 until a loader or an MTC
        // sets it again.
        for (int i = 0; i < cop0.length; ++i) cop0[i] = 0;
        exeSize = 0;
        pc = 0;
        hi = low = 0;
        instructions = 0;
        syscalls = jumps = branches = arith = branchesTaken = stores = loads = 0;

        // Running status
        verbose = false;
        userMode = false;
        bare = false;

		// Data
        if (clearBreakPoints) breakPoints.clear();
        mem.initialize();
        iCache.initialize();
        dCache.initialize();
    }

    /**
     * Arguments are handled in order. --version exits, --cmdFile and --dataFile each consume the
     * next argument, and --bare loads a BIOS and stops parsing. After any option has taken its
     * value, the argument at the final index is loaded as an executable at address 0.
     */
    public static void main(String[] args) {
        // The machine starts with pc 0 and 64 KiB of RAM; a loader moves pc later.
        Mips mips = new Mips(0, defaultMemSize);

        try {
            // Get the command line args

            for (int i = 0; i < args.length; ++i) {
                // Print the version
                if (args[i].equals("--version")) {
                    System.err.println("Version: " + Version.getFullVersion());
                    System.exit(0);
                }

                // Load the BIOS
                if (args[i].equals("--bare")  &&  i+1 < args.length) {
                    mips.bare = true;
                    mips.biosLoad(args[i+1]);
                    // In BIOS mode, any arguments after the BIOS file are ignored, including an
                    // executable.
                    break;
                }

                // Load the debugger command file
                if (args[i].equals("--cmdFile")  &&  i+1 < args.length) {
                    mips.debuggerCmdStream = new FileInputStream(args[i+1]);
                    ++i;
                }

                // Load the data file
                if (args[i].equals("--dataFile")  &&  i+1 < args.length) {
                    in = new BufferedReader(new FileReader(args[i+1]));
                    ++i;
                }

                // Load the executable
                if (i == args.length - 1) mips.exeLoad(args[i],0);
            }
            // Control stays in the debugger until its command input ends or quit exits the JVM.
            mips.debugger();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void msg(String msg) {
        if (verbose) System.out.print(msg);
    }

    public void msgln(String msg) {
        if (verbose) System.out.println(msg);
    }

    /**Dispatch an exception. */
    public void raiseException(int type) {
        switch (type) {
            case INT:
                System.out.println("External interrupt.");
                break;

            case SYSCALL:
                // pc has already been advanced past the SYSCALL, so an RFE that returns through
                // EPC resumes at the following instruction.
                cop0[COP_EPC] = pc;
                cop0[COP_CAUSE] = 0x10;
                if (bare) {
                    // Jump off into the hardware wilderness.
                    pc = 0x18;
                    // The handler at 0x18 runs in kernel mode, so its memory accesses skip the
                    // relocation window.
                    userMode = false;
                } else {
                    doSysCall();
                }
                break;

            case BRKPT:
                System.out.println( "Reached breakpoint at: 0x"
                                  + Util.paddedHexString(pc-4));
                // Execute the original instruction saved for this breakpoint, if the debugger set
                // one here; a BREAK of the program's own only stops the run.
                Integer orig = (Integer) breakPoints.get(new Integer(pc-4));
                if (orig != null) execute(orig.intValue());
                // Clearing the flag makes run's loop stop after this instruction; commands issued
                // later still execute normally.
                running = false;
                break;

            default:
                // Address errors from raiseAddrException arrive here as ADDRL or ADDRS, and die
                // prints the machine state first.
                die("Unhandled exception: " + type);
        }
    }

    /** Read from the COP 0 register file. */
    int readCop0(int reg) {
        // No bounds check is made here; reg must be between 0 and 14.
        return cop0[reg];
    }

    /** Write to the COP 0 register file. */
    void writeCop0(int reg, int val) {
        cop0[reg] = val;
    }

    /** Dispatch a memory exception (badaddr in COP0 reg 8). */
    private final void raiseAddrException(int badAddr, int type) {
        // The bad address is stored before dispatch so that the state dump printed by die shows it
        // in COP0 register 8.
        System.err.println("Memory exception at: " + badAddr);
        cop0[COP_BADADDR] = badAddr;
        raiseException(type);
    }

    /**
     * Memory access for running code.  In kernel mode access is direct, in user
     * mode bounds checked and an exception raised on an address error.
     */
    public int readWord(int addr) {
        // User addresses are relative to COP_BASE and must be from 0 to below COP_LENGTH: with
        // base 0x1000 and length 0x10000, address 0x20 reads physical 0x1020. After an address
        // error 0 is returned.
        if (!userMode)              return mem.readWord(addr);
        else if (addr >= 0 && addr < cop0[COP_LENGTH])   return mem.readWord(addr+cop0[COP_BASE]);
        else {
            raiseAddrException(addr, ADDRL);
            return 0;
        }
    }

    /**
     * Memory access for running code.  In kernel mode access is direct, in user
     * mode bounds checked and an exception raised on an address error.
     */
    public byte readByte(int addr) {
        // This uses the same window rule as readWord. The byte is read at addr plus COP_BASE, and
        // 0 is returned after an address error.
        if (!userMode)              return mem.readByte(addr);
        else if (addr >= 0 && addr < cop0[COP_LENGTH])   return mem.readByte(addr+cop0[COP_BASE]);
        else {
            raiseAddrException(addr, ADDRL);
            return 0;
        }
    }

    /** Memory access for running code.  @see readWord */
    public void writeWord(int addr, int data) {
        // Outside the user window nothing is written, and the store address goes to COP_BADADDR as
        // an ADDRS exception.
        if (!userMode)
            mem.writeWord(addr, data);
        else if (addr >= 0 && addr < cop0[COP_LENGTH])
            mem.writeWord(addr+cop0[COP_BASE], data);
        else raiseAddrException(addr, ADDRS);
    }

    /** Memory access for running code.  @see readWord */
    public void writeByte(int addr, byte data) {
        if (!userMode)
            mem.writeByte(addr, data);
        else if (addr >= 0 && addr < cop0[COP_LENGTH])
            mem.writeByte(addr + cop0[COP_BASE], data);
        else raiseAddrException(addr, ADDRS);
    }

    /** Loads the BIOS into memory at 0x4000. */
    public void biosLoad(String execFile) throws IOException {
        // At most 0x200 bytes are copied straight into the RAM array at 0x4000, bypassing the
        // memory map. read returns the count actually read, or -1 for an empty file.
        FileInputStream exe = new FileInputStream(execFile);
        int c = exe.read(ram.data,0x4000,0x200);
        exe.close();
        exeSize = c;

        // Set up stack and global ptrs
        regs[26] = ram.data.length;
        // Sets $k0 to the RAM size and $k1 to the BIOS byte count. $sp gets the top word of RAM:
        // with 0x10000 bytes it becomes 0xfffc.
        regs[27] = c;
        regs[29] = ram.data.length - 4;

        pc = 0x4000;
        cop0[COP_BASE] = 0;
        // The user window covers physical 0 to 0xffff, so user addresses map unchanged.
        cop0[COP_LENGTH] = 0x10000;
        System.out.println("Read " + c + " bytes.");
    }

    /** Load an (mips) executable into memory */
    public void exeLoad(String execFile, int location) throws IOException {
        // The header is six big-endian ints, as DataInputStream reads them: magic, text size, data
        // size, stack size, heap size and entry point.
        DataInputStream exe = new DataInputStream(new FileInputStream(execFile));
        if (exe.readInt() != 0x6666abc1) Msg.fatal("Bad magic number: This doesn't look like an executable.");
        int text = exe.readInt();
        int data = exe.readInt();
        int stack = exe.readInt();
        int heap = exe.readInt();
        int entryPoint = exe.readInt();

        // Compute the total memory used
        int totalSize = text + data + heap + stack;

        // Text and data are packed back to back starting at location, but pc, $gp and $sp are set
        // from sizes alone and do not include location.
        exe.read(ram.data, location, text);              // Read the TEXT segment
        exe.read(ram.data, location + text, data);       // Read the DATA segment
        exe.close();
        regs[27] = data;
        // $gp gets the text size, which is where the data segment starts when location is 0;
        // GlobalMemoryList displays memory from that point.
        regs[28] = text;
        regs[29] = totalSize - 4;

        cop0[COP_BASE] = 0;
        cop0[COP_LENGTH] = 0x10000;
        pc = entryPoint;
        System.out.println("Loaded exe. text=" + text + " data=" + data
        		+ " stack=" + stack + " heap=" + heap);
    }

    /** Dump core. */
    public void dumpState() {
        // Only nonzero registers are listed, in hex, followed by the nonzero COP0 entries and the
        // userMode flag.
        if (verbose) {
            msgln("PC = " + Integer.toHexString(pc));
            msg("Registers: ");
            for (int i = 0; i < regs.length; ++i)
                if (regs[i] != 0) msg("$" + i + "=" + Integer.toHexString(regs[i]) + " ");
            msgln("");
            msg("Cop 0: ");
            for (int i = 0; i < cop0.length; ++i)
                if (cop0[i] != 0) msg("$" + i + "=" + Integer.toHexString(cop0[i]) + " ");
            msgln(" " + userMode);
        }
    }

    /** Run a system call. */
    public void doSysCall() {
        // Syscall number is in $v0
        switch (regs[2]) {

            // The argument is in $a0 and is printed in decimal without a newline.
            case 1:         // Print int
                System.out.print(regs[4]);
                break;

            case 4:         // Print string
                String str="";
                // The string address in $a0 is relocated by COP_BASE but not bound-checked. Bytes
                // are read from the RAM array until a zero byte.
                int loc = regs[4]+cop0[COP_BASE];
                while (ram.data[loc]!=0) {
                    str += (char)ram.data[loc++];
                }
                System.out.print(str); System.out.flush();
                break;

            case 5:         // Read int
                try {
                    // A non-numeric line or the end of input makes new Integer throw
                    // NumberFormatException. That exception leaves step, and the debugger's
                    // handler reports it. The parsed value is returned in $v0.
                    String ln = in.readLine();
                    Integer i = new Integer(ln);
                    regs[2] = i.intValue();
                } catch (IOException e) { e.printStackTrace(); }
                break;

            case 8:         // Read string
                try {
                    String ln = in.readLine();
                    if (ln == null) ln = "";    // the end of the input reads as an empty line
                    // At most regs[5]-1 characters are copied, then a terminating zero: with
                    // regs[5] = 4 and input "hello", "hel" is stored.
                    int i;
                    for (i=0;i<ln.length()&&i<regs[5]-1;i++)
                        ram.data[regs[4]+cop0[COP_BASE]+i] = (byte)ln.charAt(i);
                    // The terminator goes at index i, so the buffer needs regs[5] bytes. With
                    // regs[5] at 0 or below, the loop is skipped and only the terminator is
                    // written.
                    ram.data[regs[4]+cop0[COP_BASE]+i] = 0;
                } catch (IOException e) { e.printStackTrace(); }
                break;

            // Exit.
            case 10:
                // The newline is flushed before quit prints the statistics to stderr.
                System.out.println();
                System.out.flush();
                System.err.println("Syscall: Exit");
                quit();
                break;

            default:
                // Any other number in $v0 ends the run through die.
                die("Unknown syscall: "+regs[2]);
        }
    }

    /** Stops the simulation. */
    public void quit() {
        // Statistics go to stderr so they do not mix with program output on stdout.
        System.err.println("Total instructions = " + instructions);
        System.err.println(" Arithmetic  = " + arith);
        System.err.println(" Loads       = " + loads);
        System.err.println(" Stores      = " + stores);
        System.err.println(" Branches    = " + branches + " (" + branchesTaken + " taken)");
        System.err.println(" Jumps       = " + jumps);
        System.err.println(" Syscalls    = " + syscalls);
        // Without observers the JVM exits. With a GUI attached, only running is cleared, so run
        // returns and the final state stays on view.
        if (countObservers() == 0) System.exit(0);
        else running = false;
    }

    /** Run in continuous mode. */
    public void run() {
        // The loop runs until a breakpoint, an exit syscall with observers attached, or quit
        // clears running. setChanged is needed because Observable's notifyObservers does nothing
        // unless the object has been marked changed.
        running = true;
        while (running) {
            step(1);
            setChanged();
            notifyObservers();
        }
    }

    /** Cycle the processor for a set # of instructions. */
    public void step(int nSteps) {
        // The order of steps in each cycle is: count the instruction, clock the devices, fetch
        // through readWord (relocated in user mode), report the fetch address to iCache, advance
        // pc by 4, then execute.
        int i=0;
        int ins;

        while (i<nSteps) {
            instructions++;     // Statistics
            i++;
            mem.doCycle();
            ins = readWord(pc);
            iCache.read(pc);
            // pc moves before execute runs. Branch offsets, JAL, JALR and the SYSCALL EPC all
            // depend on pc already pointing at the following instruction.
            pc+=4;
            // The trace prints the already advanced pc, which is 4 bytes past the fetched
            // instruction.
            if (verbose) msgln("Fetched: "
                               +"PC=0x"+Integer.toHexString(pc)+" "
                               +Integer.toHexString(ins)+": "
                               +AsmIns.decodeIns(ins));

            dumpState();
            execute(ins);
        }
    }

    // But leave one reg (0) to be thrown away.
    private final void writeReg(int n, int x) {
        // Register $0 keeps its zero only because writes go through here; instructions that store
        // to regs directly target other registers.
        if (n!=0) {
            regs[n]=x;
        }
    }

    /** Handle an instruction. */
    private final void execute(int ins) {
        // Fields follow the MIPS layout. Bits 31-26 hold the opcode, then rs, rt and rd, the shift
        // amount in bits 10-6, and the function code in bits 5-0.
        int op = (ins>>26) & 0x3f;
        // Shifting left then arithmetically right by 16 sign-extends the immediate, so 0xffff
        // becomes -1. u16 keeps the same bits zero-extended, so 0xffff stays 65535.
        int imm16 = (ins<<16 >> 16);
        int u16 = ins & 0xffff; // Careful with this
        int rs = (ins>>21) & 0x1f;
        int rt = (ins>>16) & 0x1f;
        int rd = (ins>>11) & 0x1f;
        int fun = ins & 0x3f;
        int sha = (ins>>6) & 0x1f;
        // The 26-bit index times 4 is used as an absolute target with no upper pc bits mixed in:
        // index 0x100 jumps to 0x400, and the largest target is 0x0ffffffc.
        int jadr = (ins&0x03ffffff)<<2;
        // This is worked out for every instruction but used only by loads and stores. The offset
        // is sign-extended: $sp = 0x1000 with offset 0xfffc gives 0xffc.
        int addr = regs[rs] + imm16;

        switch (op) {
            case 0x00:                  // SPECIAL
                switch(fun) {
                    case 0x00:          // SLL
                        arith++;
                        writeReg(rd, regs[rt]<<sha);
                        break;

                    case 0x02:          // SRL
                        arith++;
                        // SRL fills with zeros and SRA with copies of the sign bit: 0x80000000
                        // shifted right by 4 gives 0x08000000 with SRL and 0xf8000000 with SRA.
                        writeReg(rd, regs[rt]>>>sha);
                        break;

                    case 0x03:          // SRA
                        arith++;
                        writeReg(rd, regs[rt]>>sha);
                        break;

                    case 0x04:          // SLLV
                        arith++;
                        // The value is in rt and the count in rs. Java uses only the low five bits
                        // of a shift count, so a count of 33 in regs[rs] shifts by 1.
                        writeReg(rd, regs[rt]<<regs[rs]);
                        break;

                    case 0x06:          // SRLV
                        arith++;
                        // As with SLLV, only the low five bits of regs[rs] count here.
                        writeReg(rd, regs[rt]>>>regs[rs]);
                        break;

                    case 0x07:          // SRAV
                        arith++;
                        writeReg(rd, regs[rt]>>regs[rs]);
                        break;

                    case 0x08:          // JR
                        jumps++;
                        msgln("JR: "+rs+":"+Integer.toHexString(regs[rs]));
                        // The target is taken from the register as is, with no alignment check.
                        pc = regs[rs];
                        break;

                    case 0x09:          // JALR
                        jumps++;
                        msgln("JALR: "+rs+":"+Integer.toHexString(regs[rs]));
                        // rd receives the address after the JALR, which is where a later JR
                        // through rd returns.
                        writeReg(rd, pc);
                        pc = regs[rs];
                        break;

                    case 0x0c:          // SYSCALL
                        syscalls++;
                        raiseException(SYSCALL);
                        break;

                    case 0x0d:          // BREAK
                        // BREAK is counted with the syscalls in the statistics.
                        syscalls++;
                        raiseException(BRKPT);
                        break;

                    case 0x10:          // MFHI
                        arith++;
                        writeReg(rd, hi);
                        break;

                    case 0x11:          // MTHI
                        arith++;
                        hi = regs[rs];
                        break;

                    case 0x12:          // MFLO
                        arith++;
                        writeReg(rd, low);
                        break;

                    case 0x13:          // MTLO
                        arith++;
                        low = regs[rs];
                        break;

                    case 0x18:          // MULT
                        arith++;
                        // Casting one operand to long before multiplying keeps the full signed
                        // 64-bit product: 0x10000 times 0x10000 leaves 0 in low and 1 in hi.
                        long product = (long)regs[rs]*regs[rt];
                        low = (int)product;
                        hi = (int)(product>>32);
                        break;

                    case 0x1a:          // DIV
                        arith++;
                        // A zero divisor leaves hi and lo as they were.
                        if (regs[rt] != 0) {
                            // Java division truncates toward zero, and the remainder takes the
                            // dividend's sign: -7 divided by 2 leaves -3 in low and -1 in hi.
                            low = regs[rs]/regs[rt];
                            hi = regs[rs]%regs[rt];
                        }
                        break;

                    case 0x20:          // ADD (32)
                        arith++;
                        // Java int addition wraps, so 0x7fffffff plus 1 gives 0x80000000 and no
                        // exception is raised.
                        writeReg(rd, regs[rs]+regs[rt]);
                        break;

                    case 0x22:          // SUB
                        arith++;
                        writeReg(rd, regs[rs]-regs[rt]);
                        break;

                    case 0x24:          // AND
                        arith++;
                        writeReg(rd, regs[rs]&regs[rt]);
                        break;

                    case 0x25:          // OR
                        arith++;
                        writeReg(rd, regs[rs]|regs[rt]);
                        break;

                    case 0x26:          // XOR
                        arith++;
                        writeReg(rd, regs[rs]^regs[rt]);
                        break;

                    case 0x2a:          // SLT
                        arith++;
                        // This is a signed comparison, so -1 (0xffffffff) counts as less than 1.
                        if (regs[rs]<regs[rt]) writeReg(rd, 1);
                        else writeReg(rd, 0);
                        break;

                    default:
                        die("Unknown func: 0x"+Integer.toHexString(fun)
                                   +" in "+AsmIns.decodeIns(ins));
                }
                break;

            case 0x02:              // J
                jumps++;
                msgln("J: "+Integer.toHexString(jadr));
                // The target replaces pc outright (see jadr above).
                pc = jadr;
                break;

            case 0x03:              // JAL
                jumps++;
                msgln("JAL: "+Integer.toHexString(jadr));
                // $ra gets pc, which already points past the JAL; JR $ra then continues there.
                regs[31] = pc;
                pc = jadr;
                break;

            case 0x04:              // BEQ
                branches++;
                if (regs[rt] == regs[rs]) {
                    branchesTaken++;
                    // The offset counts words from the instruction after the branch. A branch at
                    // 0x100 with imm16 = -1 gives 0x104 - 4 = 0x100, so it branches to itself.
                    pc += (imm16<<2);
                }
                break;

            case 0x05:              // BNE
                branches++;
                if (regs[rt] != regs[rs]) {
                    branchesTaken++;
                    pc += (imm16<<2);
                }
                break;

            case 0x06:              // BLEZ
                branches++;
                // BLEZ and BGTZ compare rs as a signed value against zero.
                if (regs[rs] <= 0) {
                    branchesTaken++;
                    pc += (imm16<<2);
                }
                break;

            case 0x07:              // BGTZ
                branches++;
                if (regs[rs] > 0) {
                    branchesTaken++;
                    pc += (imm16<<2);
                }
                break;

            case 0x08:              // ADDI
                arith++;
                // The immediate is sign-extended and the sum wraps like ADD.
                writeReg(rt, regs[rs]+imm16);
                break;

            case 0x0a:              // SLTi
                arith++;
                // Both operands are signed here, so an imm16 of 0xffff compares as -1.
                if (regs[rs] < imm16) writeReg(rt, 1);
                else writeReg(rt, 0);
                break;

            case 0x0c:              // ANDI
                arith++;
                // The immediate is zero-extended, so ANDI with 0xffff keeps the low 16 bits of rs
                // and clears the rest.
                writeReg(rt, regs[rs]&u16);
                break;

            case 0x0d:              // ORI (and MOVE = OR with $0)
                arith++;
                // With rs = $0 this loads a 16-bit constant into rt unchanged.
                writeReg(rt, regs[rs]|u16);
                break;

            case 0x0e:              // XORI
                arith++;
                writeReg(rt, regs[rs]^u16);
                break;

            case 0x10:              // COP0 (and RFE)
                // RFE is recognised by function 0x20 alone. It returns to EPC and always enters
                // user mode, where later accesses go through the COP0 window.
                if (fun == 0x20) { // RFE
                    jumps++;
                    userMode = true;
                    pc = cop0[COP_EPC];
                } else if (rs == 0x4 ) {  // MTC
                    // A kernel handler moves a value into COP_BASE and COP_LENGTH here to set the
                    // user relocation window.
                    cop0[rd] = regs[rt];
                } else if (rs == 0x0) { // MFC
                    writeReg(rt, cop0[rd]);
                } else die("Unknown RFE/MTC/MFC variant: "+ins);
                break;

            case 0x20:              // LB
                loads++;
                // The cache is told the unrelocated address before the access is made.
                dCache.read(addr);
                // The byte widens to int with its sign, so a stored 0xff loads as -1.
                writeReg(rt, readByte(addr));
                break;

            case 0x23:              // LW
                loads++;
                dCache.read(addr);
                writeReg(rt, readWord(addr));
                break;

            case 0x28:              // SB
                stores++;
                dCache.write(addr);
                // Only the low 8 bits of rt are stored.
                writeByte(addr, (byte) regs[rt]);
                break;

            case 0x2b:              // SW
                stores++;
                dCache.write(addr);
                writeWord(addr, regs[rt]);
                break;

            default:
                die("Unknown OP: " + op);
        }
    }

    /** Die with an error after dumping state. */
    private final void die(String msg) {
        // Setting verbose lets dumpState print; it stays on until trace or initialize clears it.
        verbose = true;
        dumpState();
        Msg.fatal(msg);
    }

    /**
     * The debugger's syntax makes digits word characters and no parsing of numbers is set up, so
     * every number arrives as a word for Integer.decode. "0x4000" gives 16384, "010" is octal and
     * gives 8, and "ffff" or a leading '-' throws. Java evaluates arguments left to right, so "lm
     * a n" reads the address first and then the count.
     */
    private final int readInt(StreamTokenizer in) throws NumberFormatException, IOException {
        in.nextToken();
        System.err.println(in);
        if (in.ttype == in.TT_NUMBER) return (int)in.nval;
        else if (in.ttype == in.TT_WORD) return Integer.decode(in.sval).intValue();
        throw new NumberFormatException();
    }

    /**
     * Add a breakpoint to the given addr.  Places breakpoint ins here. @see
     * execute
     */
    public void addBreakPoint(int addr) {
        // The displaced word is read and replaced through the memory map without user relocation.
        // The value 0x4d decodes in execute as opcode 0 with function 0x0d, which is BREAK. A
        // repeat call for the same address is ignored, so the saved original is not overwritten by
        // the BREAK word.
        Integer key = new Integer(addr);
        if (breakPoints.get(key) == null) {     // No dups (save orig ins)
            breakPoints.put(key, new Integer(mem.readWord(addr)));
            mem.writeWord(addr, 0x4d);
        }
    }

    /**
     * Delete the breakpoint at the given address.  Restores the original
     * instruction.  @see addBreakPoint
     */
    public void deleteBreakPoint(int addr) {
        // An address with no breakpoint is ignored; otherwise the saved word goes back into
        // memory.
        Integer key = new Integer(addr);
        Integer ins = (Integer) breakPoints.get(key); // Get the old ins
        if (ins != null) {
            breakPoints.remove(key);
            mem.writeWord(addr, ins.intValue());
        }
    }

    private final void showBreakPoints() {
        // HashMap keys come out in no set order, so the list is not sorted by address.
        Set bps = breakPoints.keySet();
        Iterator i = bps.iterator();
        Integer k;
        while (i.hasNext()) {
            k = (Integer) i.next();
            System.out.println("  0x"+Util.paddedHexString(k.intValue()));
        }
    }

    /** Get a vector of hex representations of the breakpoints. */
    public Vector getBreakPoints() {
        // These are the same padded hex strings that lb prints, ready for a GUI list.
        Vector v = new Vector();
        Set bps = breakPoints.keySet();
        Iterator i = bps.iterator();
        Integer k;
        while (i.hasNext()) {
            k = (Integer) i.next();
            v.add("0x"+Util.paddedHexString(k.intValue()));
        }
        return v;
    }

    /**
     * Each of len words starting at addr is read through the map, without user relocation, and
     * shown in hex and as a decoded instruction.
     */
    public void dumpMem(int addr, int len) {
        int data;

        for (int i=0;i<len;i++) {
            data = mem.readWord(addr);
            System.out.println("0x" + Util.paddedHexString(addr)
                                + ": 0x" + Util.paddedHexString(data)
                                + ": " + AsmIns.decodeIns(data));
            addr+=4;
        }
    }

    /**
     * Text based debugger
     */
    public void debugger() throws IOException {
        System.out.println("Version: " + Version.getFullVersion());
        System.out.println("Try typing 'help' for help");
        // Commands come from System.in unless --cmdFile supplied a file.
        StreamTokenizer in = new StreamTokenizer(new InputStreamReader(debuggerCmdStream));

        // Only letters and digits form words; every other non-blank character is a one-character
        // token.
        in.resetSyntax();
        in.wordChars('a','z');
        in.wordChars('A','Z');
        in.wordChars('0','9');
        in.whitespaceChars(' ',' ');
        in.whitespaceChars('\t','\t');
        in.whitespaceChars('\r','\r');
        in.whitespaceChars('\n','\n');

        while (true) {
            try {
                System.out.print("> ");
                // Each command is one word token, and its arguments are pulled by readInt, so a
                // command may span lines or share a line with others.
                in.nextToken();
                String line = in.sval;
                // sval is null for non-word tokens, which is why the token type is checked before
                // line is used.
                if (in.ttype == in.TT_EOF) {        // the end of the commands quits as q does
                    quit();
                    return;
                } else if (in.ttype != in.TT_WORD) {
                    System.out.println("Command must be a string.");
                } else if (line.equals("s"))        step(1);
                else if (line.equals("r"))          run();
                else if (line.equals("rm"))         dumpMem(readInt(in), 1);
                else if (line.equals("lm"))         dumpMem(readInt(in), readInt(in));
                else if (line.equals("wm"))         mem.writeWord(readInt(in),readInt(in));
                else if (line.equals("trace"))      verbose=!verbose;
                else if (line.equals("show"))       dumpState();
                else if (line.equals("sb"))         addBreakPoint(readInt(in));
                else if (line.equals("db"))         deleteBreakPoint(readInt(in));
                else if (line.equals("lb"))         showBreakPoints();
                else if (line.equals("q"))          quit();
                else if (line.equals("help")
                  || line.equals("h")) {
                    System.out.println("s                      step");
                    System.out.println("r                      run");
                    System.out.println("trace                  start tracing (be verbose)");
                    System.out.println("show                   show the machine state");
                    System.out.println("sb [addr]              set breakpoint");
                    System.out.println("lb                     list breakpoints");
                    System.out.println("db [addr]              delete breakpoint");
                    System.out.println("rm [address]           read memory at addr");
                    System.out.println("lm [address] [words]   dump # words at addr");
                    System.out.println("wm [address] [value]   write memory at addr");
                    System.out.println("q                      quit");
                    // Help also lists the current breakpoints.
                    showBreakPoints();
                } else
                    System.out.println("Bad command: "+line);
            } catch (NumberFormatException e) {
                // This also catches a bad number typed for the read-int syscall during s or r; the
                // loop then continues with the next command.
                System.out.println("Can't parse as number: " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Row x shows the word at address x*4 as an instruction, and unmapped addresses show as 0.
     * Listeners are discarded, so views see changes only when they repaint.
     */
    class InsMemoryList implements ListModel {
        public void addListDataListener(ListDataListener l) {}
        public Object getElementAt(int x) {
            int addr = x*4;
            int data = 0;
            if (mem.isMapped(addr)) data = mem.readWord(addr);

            return "0x" + Util.paddedHexString(addr)+ ": " + "0x"
                        + Util.paddedHexString(data)+ ": "
                        + AsmIns.decodeIns(data);
        }
        /**
         * One row for each RAM word: 0x10000 bytes give 16384 rows.
         */
        public int getSize() { return ram.data.length/4; }
        public void removeListDataListener(ListDataListener l) {}

    }

    /**
     * Row x shows four words (16 bytes) from getBase() + 16x. The base is read again on each call,
     * so the view follows changes to the register behind it.
     */
    abstract class MemoryList implements ListModel {
        public abstract int getBase();
        public void addListDataListener(ListDataListener l) {}
        public Object getElementAt(int x) {
            String s="";
            int addr = getBase() + x*16;
            s += "0x" + Util.paddedHexString(addr)+ ":";
            for (int i=0; i<4; i++) {
                int data = 0;
                if (mem.isMapped(addr)) data = mem.readWord(addr);
                s += " " + Util.paddedHexString(data);
                addr += 4;
            }
            return s;
        }

        /**
         * The fixed 1000 rows cover 16000 bytes from the base.
         */
        public int getSize() { return 1000; }
        public void removeListDataListener(ListDataListener l) {}
    }

    class GlobalMemoryList extends MemoryList {
        /**
         * Based on $gp, which after exeLoad holds the text size, so at load address 0 the view
         * opens at the data segment.
         */
        public int getBase() { return regs[28]; }
    }

    class StackMemoryList extends MemoryList {
        /**
         * Based on $sp, so the view starts at the current stack top.
         */
        public int getBase() { return regs[29]; }
    }

    /**
     * Rows 0 to 7 each show four registers: row 2 shows registers 8 to 11. Row 8 shows pc, the
     * COP0 window and EPC.
     */
    class RegList implements ListModel {
        public void addListDataListener(ListDataListener l) {}
        public Object getElementAt(int i) {
            String s="";
            if (i<8) {
                int reg;
                int base = i*4;
                for (int j=0;j<4;j++) {
                    reg=base+j;
                    // Numbers below 10 get a leading space so the columns line up.
                    s+=reg<10?" "+reg:""+reg;
                    s+=" ("+names[reg]+") = ";
                    s+=Util.paddedHexString(regs[reg])+" ";
                }
            } else {
                s += "PC     = "+Util.paddedHexString(pc)+" ";
                s += "Base   = "+Util.paddedHexString(cop0[COP_BASE])+" ";
                s += "Length = "+Util.paddedHexString(cop0[COP_LENGTH])+" ";
                s += "EPC = "+Util.paddedHexString(cop0[COP_EPC]);
            }
            return s;
        }
        public int getSize() { return 9; }
        public void removeListDataListener(ListDataListener l) {}
    }

    /**
     * Each getter returns a fresh model that reads live machine state, so the models need no
     * updates pushed to them.
     */
    public ListModel getInsMemListModel() {
        return new InsMemoryList();
    }

    public ListModel getGlobalMemListModel() {
        return new GlobalMemoryList();
    }

    public ListModel getStackMemListModel() {
        return new StackMemoryList();
    }

    public ListModel getRegListModel() {
        return new RegList();
    }

    /**
     * Create a machine with the given start PC and memory size, with a
     * terminal and a block device attached.
     */
    public Mips(int pc, int memSize) {
        this.pc = pc;
        // The map is built before RAM, then RAM is attached at address 0 and the terminal at
        // defaultTermDevLoc.
        mem = new MemoryMap(this);
        ram = new RAM(memSize);
        mem.attach(ram, 0);
        mem.attach(new CharacterDevice(this, System.in, System.out, defaultTermDevLoc), defaultTermDevLoc);
        try {
            // The disk is backed by a file named "image" in the working directory, which
            // RandomAccessFile's "rw" mode creates if absent. If opening fails, the error is
            // printed and the machine runs without a disk.
            BlockDevice hardDisk = new BlockDevice(this, new RandomAccessFile("image", "rw"), defaultBlockDevLoc, DiskMake.blockSize);
            mem.attach(hardDisk, defaultBlockDevLoc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
