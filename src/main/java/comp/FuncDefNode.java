package comp;

import java.io.PrintStream;

/**
 * desc:   A function definition.
 *
 * EBNF:  funcdef ::= [type] name "(" parms ")" block
 *
 * Frame: 0($fp) the return address, 4($fp) the caller's $fp, the locals from 8,
 *        then the parameters the caller pushed (Scope.getOffset).
 */
class FuncDefNode extends Node {
    String name;
    ParmList parms;
    BlockNode body;

    /** where each return statement jumps, ahead of the epilogue */
    String returnLabel = getLabel();

    public String toString() {
        return name + "(...)";
    }

    /** ---- codeGen ----
    * desc:     defines the parameters and locals in a scope of its own, then writes the
    *           prologue, the body and the epilogue
    *
    * returns:  null
    */
    public String codeGen(Scope global, RegBank regs) {
        Scope scope = new Scope(this);
        parms.addDefs(scope);
        body.addDefs(scope);

        asm.labelln(name);
        asm.growStack(scope.localOffset);
        asm.storeWord("$ra", 0, "$sp");
        asm.storeWord("$fp", 4, "$sp");
        asm.move("$fp", "$sp");

        body.codeGen(scope, regs);

        asm.label(returnLabel);
        asm.move("$sp", "$fp");
        asm.loadWord("$ra", 0, "$sp");
        asm.loadWord("$fp", 4, "$sp");
        asm.shrinkStack(scope.localOffset);
        asm.emit("jr", "$ra");
        return null;
    }

    public void asHTML(PrintStream out) {
        out.print("<b>function</b> " + name);
        parms.asHTML(out);
        body.asHTML(out);
    }

    public FuncDefNode(String name, ParmList parms, BlockNode body) {
        this.name = name;
        this.parms = parms;
        this.body = body;
    }
}
