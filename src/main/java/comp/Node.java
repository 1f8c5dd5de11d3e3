package comp;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

/**
 * desc:   Base of the syntax tree. Holds what the whole compilation shares: the
 *         Assembler, the global scope, the string table and the label counter.
 *
 */
abstract class Node {
    static Assembler asm = new Assembler();

    static Scope globalScope = new Scope(null);

    /** label -> text of each string: literals and globals initialized with a string */
    static Map strings = new HashMap();

    private static int labelCount = 0;

    /** ---- getLabel ----
    * desc:     makes a new label, unique in the compilation
    *
    * returns:  the label
    */
    static String getLabel() {
        return "_L" + (labelCount++);
    }

    static void addString(String label, String text) {
        strings.put(label, text);
    }

    /** forgets everything of an earlier compilation */
    static void reset() {
        strings.clear();
        labelCount = 0;
        globalScope = new Scope(null);
    }

    /** ---- codeGen ----
    * desc:     writes the node's code
    *
    * params:   scope - the scope of the names used
    *           regs - the registers
    *
    * returns:  the register that holds the node's value, which the caller frees, or null
    */
    public abstract String codeGen(Scope scope, RegBank regs);

    public abstract void asHTML(PrintStream out);

    /** defines the node's local variables in the scope; most nodes have none */
    public void addDefs(Scope scope) {
    }
}
