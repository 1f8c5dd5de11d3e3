package comp;

import java.io.PrintStream;

/**
 * desc:  While loop container node
 *
 * EBNF: while_stmt ::= "while" "(" expr ")" block
 * 
 */
class WhileNode extends Node {

    ExprNode test;

    BlockNode body;
    public String toString() {
        return "while (" + test + ") " + body;
    }

    /** ---- codeGen ----
    * desc:			outputs code in a while loop format.  Conditional at top and again at bottom.
    *
    * params:	  scope - current scope of the compilation
    *           regs - array of booleans showing the register bank
    *
    * returns:  N/A
    *
    */
    public String codeGen(Scope scope, RegBank regs) {
        String startLabel = getLabel();
        String endLabel = getLabel();

        asm.commentln("while (" + test + ")");
        // The test runs once before the loop, and a zero result skips the body entirely.
        String predReg = test.codeGen(scope, regs);
        asm.branchEq("$0", predReg, endLabel);

        asm.labelln(startLabel);
        body.codeGen(scope, regs);
        // The test is evaluated again at the bottom, so each iteration costs one backward branch
        // taken while the result is nonzero.
        String reg = test.codeGen(scope, regs);
        asm.branchNe("$0", reg, startLabel);

        asm.label(endLabel);
        asm.nop();

        // Both result registers are freed only after the loop code, so predReg stays allocated
        // while the body is generated and the body has one register fewer.
        regs.free(predReg);
        regs.free(reg);
        return null;
    } // end codeGen(). 


    /** ---- addDefs ----
    *
    * desc:			adds the definitions of the loop body to the scope
    *
    * params:	  scope -the current active scope
    *
    * returns:   N/A
    *
    */
    public void addDefs(Scope scope) {
        body.addDefs(scope);
    } // end addDefs(). 


    /** ---- asHTML ----
    * desc:			appends to the print stream the code string
    *
    * params:	out - the print stream for the compiler  
    *
    * returns: N/A
    *
    *
    */
    public void asHTML(PrintStream out) {
        out.print("<b>while</b> ");
        test.asHTML(out);
        body.asHTML(out);
    }


    /**  ---- WhileNode ----
    * desc:   creates while loop node with boolean test and loop body
    *
    * params: test - boolean expression node
    *         body - code for the contents of the while
    *
    * returns: N/A
    *
    *
    */
    public WhileNode(ExprNode test, BlockNode body) {
        this.test = test;
        this.body = body;
    }
}
