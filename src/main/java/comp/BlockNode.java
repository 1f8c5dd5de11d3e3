package comp;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * desc:   A list of nodes in source order: statements, globals or functions.
 *
 * EBNF:  block ::= "{" {stmt} "}"
 */
class BlockNode extends Node {
    List nodes = new ArrayList();

    public void add(Node node) {
        nodes.add(node);
    }

    public String toString() {
        return "{ ... }";
    }

    /** ---- codeGen ----
    * desc:     writes each node's code in turn; a value left by a statement is dropped
    *
    * returns:  null
    */
    public String codeGen(Scope scope, RegBank regs) {
        for (Iterator i = nodes.iterator(); i.hasNext();) {
            String reg = ((Node)i.next()).codeGen(scope, regs);
            if (reg != null) regs.free(reg);
        }
        return null;
    }

    public void addDefs(Scope scope) {
        for (Iterator i = nodes.iterator(); i.hasNext();) {
            ((Node)i.next()).addDefs(scope);
        }
    }

    public void asHTML(PrintStream out) {
        out.println("<ul>");
        for (Iterator i = nodes.iterator(); i.hasNext();) {
            out.print("<li>");
            ((Node)i.next()).asHTML(out);
            out.println("</li>");
        }
        out.println("</ul>");
    }
}
