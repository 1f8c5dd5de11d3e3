package comp;

import java.io.PrintStream;
import java.util.Iterator;
import java.util.Map;

/**
 * desc:   The whole program: globals, then functions.
 *
 * EBNF:  module ::= {gdecl} {funcdef}
 */
class Module extends Node {
    BlockNode globals = new BlockNode();
    BlockNode funcDefs = new BlockNode();

    /** ---- codeGen ----
    * desc:     defines the globals in the global scope and writes the data segment
    *           (globals, then strings) and the text segment (the functions)
    *
    * params:   scope - the global scope
    *
    * returns:  null
    */
    public String codeGen(Scope scope, RegBank regs) {
        globalScope = scope;
        Assembler.out.println("\t.data");
        for (Iterator i = globals.nodes.iterator(); i.hasNext();) {
            VarDecl decl = (VarDecl)i.next();
            decl.addDefs(scope);
            decl.dumpAsGlobal();
        }
        for (Iterator i = strings.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry)i.next();
            asm.string((String)e.getKey(), (String)e.getValue());
        }
        Assembler.out.println("\t.text");
        funcDefs.codeGen(scope, regs);
        return null;
    }

    public void asHTML(PrintStream out) {
        out.println("<b>module</b>");
        globals.asHTML(out);
        funcDefs.asHTML(out);
    }
}
