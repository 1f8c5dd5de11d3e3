/*
 * Base class for variable types that Scope calls to emit loads and address computations. The
 * defaults cover 4-byte frame slots and labelled globals; subclasses supply value loading.
 */
package comp;

import util.Msg;

public abstract class Type {
    protected int size;

    protected String name;

    public String toString() {
        return "Type(" + name + ")";
    }

    public String emitArrayOffset(Assembler asm, String offset) {
        return null;
    }

    /**
     * The base version emits nothing and returns null, so each concrete type must give its own
     * load.
     */
    public String rValue(Assembler asm, String reg, int offset, String fp) {

        return null;
    }

    /**
     * Puts the address $fp + offset into reg; for example, offset 8 gives $fp+8.
     */
    public String lValue(Assembler asm, String reg, int offset) {
        asm.addImm(reg, "$fp", offset);
        return reg;
    }

    public String rValueGlobal(Assembler asm, String reg, String name) {
        Msg.fatal("Type: rvalGlobal not defined yet. ");
        return null;
    }

    public String lValueGlobal(Assembler asm, String reg, String name) {
        asm.loadAddress(reg, name);
        return reg;
    }

    /**
     * Scope.defineLocal advances the frame offset by this many bytes.
     */
    public int getLayoutSize() {
        return 4;
    }
}
