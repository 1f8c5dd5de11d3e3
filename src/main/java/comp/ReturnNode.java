/*
 * Node for a return statement. It prints as "return" followed by its expression, renders the
 * keyword in bold HTML, and generates code that leaves the value in $v0 before leaving the
 * function.
 */
package comp;

import java.io.PrintStream;

/**
 * desc:   Node for a return statement. 
 *
 * BNF:  return-statement ::= "return" expr
 */

class ReturnNode extends Node {

    ExprNode expr;
    public String toString() {
        return "return " + expr;
    }

    /**
     * Evaluates the expression into a temporary, copies it to $v0 and jumps to the enclosing
     * function's return label; scope.func must be set. The temporary is then released in the bank,
     * which only tracks registers during compilation.
     */
    public String codeGen(Scope scope, RegBank regs) {
        asm.commentln(this.toString());
        String tmp = expr.codeGen(scope, regs);
        asm.move("$v0", tmp);
        asm.jump(scope.func.returnLabel);
        regs.free(tmp);
        return null;
    }// end codeGen(). 

    public void asHTML(PrintStream out) {
        out.print("<b>return</b> ");
        expr.asHTML(out);
    }

    public ReturnNode(ExprNode expr) {
        this.expr = expr;
    }
}
