package comp;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * desc:   A function call.
 *
 * EBNF:  call ::= name "(" [expr {"," expr}] ")"
 */
class CallNode extends ExprNode {
    String name;
    ArgList args;

    public String toString() {
        return name + "(...)";
    }

    /** ---- codeGen ----
    * desc:     saves the live registers, pushes the arguments (the first at 0($sp)),
    *           calls, pops them and restores the registers
    *
    * returns:  a register holding the result ($v0)
    */
    public String codeGen(Scope scope, RegBank regs) {
        asm.commentln("call " + name);
        List saved = regs.saveRegs(asm);
        List values = new ArrayList();
        for (int i = 0; i < args.nodes.size(); i++) {
            values.add(((ExprNode)args.nodes.get(i)).codeGen(scope, regs));
        }
        if (values.size() > 0) asm.growStack(values.size() * 4);
        for (int i = 0; i < values.size(); i++) {
            asm.storeWord((String)values.get(i), i * 4, "$sp");
            regs.free((String)values.get(i));
        }
        asm.emit("jal", name);
        if (values.size() > 0) asm.shrinkStack(values.size() * 4);
        regs.restoreRegs(asm, saved);

        String result = regs.newReg();
        asm.move(result, "$v0");
        return result;
    }

    public void asHTML(PrintStream out) {
        out.print("<b>call</b> " + name);
        args.asHTML(out);
    }

    public CallNode(String name, ArgList args) {
        this.name = name;
        this.args = args;
    }
}
