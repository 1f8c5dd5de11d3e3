/*
 * Integer constant expression node: prints its value and loads it into a new temporary register.
 */
package comp;

import java.io.PrintStream;

/**
 * Integer constant value.
 */
class ValNode extends ExprNode {
    Integer val;

    public String toString() {
        return val.toString();
    }

    /**
     * The caller owns the returned register and must free it; newReg ends compilation when no
     * register is free.
     */
    public String codeGen(Scope scope, RegBank regs) {
        String v_reg = regs.newReg();
        asm.loadImm(v_reg, val);
        return v_reg;
    } // end codeGen().

    public void asHTML(PrintStream out) {
        out.println(val.toString());
    }


    public ValNode(Integer val) {
        this.val = val;
    }
}
