package comp;

import java.io.PrintStream;

/**
 * desc:   String literal value. 
 *
 */
class StringValNode extends ExprNode {
    String val;
    String label;

    public String toString() {
        return val.toString();
    }

    /** ---- codeGen ----
    * 
    * desc:  generates code that loads the address of the string literal
    *
    * params:   scope - scope the function is being called from
    *           regs  - RegBank for future new registers
    *
    * returns: s_reg - the register holding the loaded string address
    *
    *
    */
    public String codeGen(Scope scope, RegBank regs) {
        // The caller owns the new register and must free it.
        String s_reg = regs.newReg();
        asm.commentln("\"" + val + "\"");
        // The register holds the address of the label, not the characters themselves.
        asm.loadAddress(s_reg, label);
        return s_reg;
    } // end codeGen(). 

    public void asHTML(PrintStream out) {
        out.println(val);
    }


    public StringValNode(String label, String val) {
        this.label = label;
        this.val = val;     
    }
}
