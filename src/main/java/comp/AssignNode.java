package comp;

import java.io.PrintStream;

/**
 * desc:   Assignment to a variable or an array element.
 *
 * EBNF:  assign ::= name ["[" expr "]"] "=" expr
 */
class AssignNode extends Node {
    ExprNode left;
    ExprNode right;

    public String toString() {
        return left + " = " + right;
    }

    /** ---- codeGen ----
    * desc:     computes the value, then stores it at the address of the left side
    *
    * returns:  null
    */
    public String codeGen(Scope scope, RegBank regs) {
        asm.commentln(toString());
        String value = right.codeGen(scope, regs);
        if (left instanceof ArrayRefNode) {
            ((ArrayRefNode)left).store(scope, regs, value);
        } else {
            String addr = scope.lValue(((IdNode)left).name, asm, regs);
            asm.storeWord(value, 0, addr);
            regs.free(addr);
        }
        regs.free(value);
        return null;
    }

    public void asHTML(PrintStream out) {
        left.asHTML(out);
        out.print(" = ");
        right.asHTML(out);
    }

    public AssignNode(ExprNode left, ExprNode right) {
        this.left = left;
        this.right = right;
    }
}
