package comp;

import java.io.PrintStream;

/**
 * desc:   An element of an array or of what a pointer points to.
 *
 * EBNF:  array_ref ::= name "[" expr "]"
 */
class ArrayRefNode extends ExprNode {
    IdNode array;
    ExprNode index;

    public String toString() {
        return array + "[" + index + "]";
    }

    /** ---- address ----
    * desc:     computes the element's address: the array's address (or the pointer's
    *           value) plus the index scaled to the element size
    *
    * returns:  the register holding the address
    */
    private String address(Scope scope, RegBank regs) {
        Type type = scope.getType(array.name);
        String base = array.codeGen(scope, regs);
        String offset = type.emitArrayOffset(asm, index.codeGen(scope, regs));
        asm.emit("add", base + ", " + base + ", " + offset);
        regs.free(offset);
        return base;
    }

    private boolean isByte(Scope scope) {
        return ((PointerType)scope.getType(array.name)).base.size == 1;
    }

    public String codeGen(Scope scope, RegBank regs) {
        String reg = address(scope, regs);
        asm.emit(isByte(scope) ? "lb" : "lw", reg + ", 0(" + reg + ")");
        return reg;
    }

    /** stores the value in the element */
    public void store(Scope scope, RegBank regs, String value) {
        String reg = address(scope, regs);
        asm.emit(isByte(scope) ? "sb" : "sw", value + ", 0(" + reg + ")");
        regs.free(reg);
    }

    public void asHTML(PrintStream out) {
        array.asHTML(out);
        out.print("[");
        index.asHTML(out);
        out.print("]");
    }

    public ArrayRefNode(IdNode array, ExprNode index) {
        this.array = array;
        this.index = index;
    }
}
