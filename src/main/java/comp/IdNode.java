/*
 * Names a variable inside an expression; reading it hands all register and load work to the
 * scope's rValue.
 */
package comp;

import java.io.PrintStream;

/**
 * desc:   A variable used by name.
 *
 */
class IdNode extends ExprNode {
    String name;

    public String toString() {
        return name;
    }

    /**
     * This node emits no code itself; Scope.rValue picks the register and writes the load.
     */
    public String codeGen(Scope scope, RegBank regs) {
        return scope.rValue(name, asm, regs);
    }

    public void asHTML(PrintStream out) {
        out.print(name);
    }

    public IdNode(String name) {
        this.name = name;
    }
}
