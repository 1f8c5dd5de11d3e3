package comp;

import java.io.PrintStream;

/**
 * desc:   Writes the instructions of the assembler's language (asm.Asm) to out.
 *
 */
class Assembler {
    /** Where the code goes; Scc sets it before codeGen(). */
    static PrintStream out;

    /** ---- emit ----
    * desc:     writes one instruction, e.g. emit("add", "$t0, $t1, $t2")
    *
    * params:   op - the mnemonic
    *           operands - the operands as the assembler reads them
    *
    * returns:  N/A
    */
    public void emit(String op, String operands) {
        out.println("\t" + op + "\t" + operands);
    }

    public void commentln(String text) {
        out.println("\t# " + text);
    }

    /** a label before the next instruction, on the same line */
    public void label(String label) {
        out.print(label + ":");
    }

    /** a label alone on its line */
    public void labelln(String label) {
        out.println(label + ":");
    }

    public void nop() {
        emit("nop", "");
    }

    public void addImm(String dest, String src, int value) {
        emit("addi", dest + ", " + src + ", " + value);
    }

    /** ---- loadImm ----
    * desc:     loads a constant; one that does not fit in 16 bits is built from its halves
    *
    * params:   reg - the register to load
    *           value - the constant
    *
    * returns:  N/A
    */
    public void loadImm(String reg, int value) {
        if (value >= -32768 && value <= 32767) {
            addImm(reg, "$0", value);
        } else {
            emit("ori", reg + ", $0, " + (value >>> 16));
            emit("sll", reg + ", " + reg + ", 16");
            emit("ori", reg + ", " + reg + ", " + (value & 0xffff));
        }
    }

    /** loads the address of a label (the linker fills it in) */
    public void loadAddress(String reg, String label) {
        emit("ori", reg + ", $0, " + label);
    }

    public void move(String dest, String src) {
        emit("add", dest + ", " + src + ", $0");
    }

    public void jump(String label) {
        emit("j", label);
    }

    public void branchEq(String reg1, String reg2, String label) {
        emit("beq", reg1 + ", " + reg2 + ", " + label);
    }

    public void branchNe(String reg1, String reg2, String label) {
        emit("bne", reg1 + ", " + reg2 + ", " + label);
    }

    public void storeWord(String reg, int offset, String base) {
        emit("sw", reg + ", " + offset + "(" + base + ")");
    }

    public void loadWord(String reg, int offset, String base) {
        emit("lw", reg + ", " + offset + "(" + base + ")");
    }

    public void growStack(int bytes) {
        addImm("$sp", "$sp", -bytes);
    }

    public void shrinkStack(int bytes) {
        addImm("$sp", "$sp", bytes);
    }

    /** a global word with its initial value */
    public void word(String label, Integer value) {
        out.println(label + ":\t.word " + value);
    }

    /** a global of the given number of bytes */
    public void space(String label, int bytes) {
        out.println(label + ":\t.space " + bytes);
    }

    /** a string literal; its escapes are left for the assembler */
    public void string(String label, String text) {
        out.println(label + ":\t.asciiz \"" + text + "\"");
    }
}
