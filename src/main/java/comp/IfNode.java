package comp;

import java.io.PrintStream;

/**
 * desc:   if statement, with an empty else block when there is none.
 *
 * EBNF:  if_stmt ::= "if" "(" expr ")" block ["else" block]
 */
class IfNode extends Node {
    ExprNode test;
    BlockNode thenBlock;
    BlockNode elseBlock;

    public String toString() {
        return "if (" + test + ")";
    }

    /** ---- codeGen ----
    * desc:     a zero test jumps to the else block; the then block jumps past it
    *
    * returns:  null
    */
    public String codeGen(Scope scope, RegBank regs) {
        String elseLabel = getLabel();
        String endLabel = getLabel();

        asm.commentln(toString());
        String predReg = test.codeGen(scope, regs);
        asm.branchEq("$0", predReg, elseLabel);
        regs.free(predReg);

        thenBlock.codeGen(scope, regs);
        asm.jump(endLabel);
        // Each label gets an instruction of its own: the assembler's -O keeps one label each.
        asm.label(elseLabel);
        asm.nop();
        elseBlock.codeGen(scope, regs);
        asm.label(endLabel);
        asm.nop();
        return null;
    }

    public void addDefs(Scope scope) {
        thenBlock.addDefs(scope);
        elseBlock.addDefs(scope);
    }

    public void asHTML(PrintStream out) {
        out.print("<b>if</b> ");
        test.asHTML(out);
        thenBlock.asHTML(out);
        out.print("<b>else</b>");
        elseBlock.asHTML(out);
    }

    public IfNode(ExprNode test, BlockNode thenBlock, BlockNode elseBlock) {
        this.test = test;
        this.thenBlock = thenBlock;
        this.elseBlock = elseBlock;
    }
}
