package comp;

import java.util.HashMap;
import java.util.Map;

import util.Msg;

/** desc:   Scope of variable declarations
 * 
 *          - map of names to offset. Makes the nested table for a 
 *          symbol table
 */
class Scope {
    private Map symbols = new HashMap();

    /**
     * Parameters get offsets 0, 4, 8, ... in the order they are defined.
     */
    int parmOffset = 0;

    /**
     * Locals start at 8 and each one adds its type's layout size.
     */
    int localOffset = 8;

    FuncDefNode func = null;

    public String toString() {
        return symbols.toString();
    }

    /**
     * lookup - lookup a name in this scope
     *
     * @param name
     *            the name to find
     * @return the VarDef for this name
     */
    public VarDef lookup(String name) {
        VarDef var = (VarDef) symbols.get(name);
        if (var != null)
            return var;

        Msg.fatal("Undefined name: " + name);

        return null;
    }

    /** retrieves the type of the variable */
    public Type getType(String name) {
        VarDef def = (VarDef) symbols.get(name);
        if (def != null)
            return def.type;

        // Names not defined here fall back to the global scope, where lookup() is fatal for an
        // unknown name.
        def = Node.globalScope.lookup(name);
        return def.type;
    } // end getType(). 

    /** ---- defineParm ----

    * desc:       Adds a parameter to the Scope
    *
    * params:     name - the name of a variable
	 *             type - the type of the variable
	 *
    * returns:    N/A
    *
    *
    */
    public void defineParm(String name, Type type) {

        VarDef vardef = (VarDef) symbols.get(name);
        if (vardef == null) {
            // A duplicate parameter name is ignored and the first definition is kept.
            vardef = new VarDef(true, parmOffset, type);
            symbols.put(name, vardef);
            parmOffset += 4;

        }
    } // end defineParm(). 


    /** defines a local variable */
    public void defineLocal(String name, Type type) {
        VarDef vardef = (VarDef) symbols.get(name);
        if (vardef == null) {
            vardef = new VarDef(false, localOffset, type);
            symbols.put(name, vardef);
            // the space taken depends on the type
            localOffset += type.getLayoutSize();
        } else
            Msg.fatal("Multiply defined name: " + name);

    }

    /** retrieves the current value of the variable */
    public String rValue(String name, Assembler asm, RegBank regs) {
        VarDef defn = (VarDef)symbols.get(name);
        // A register is allocated whether the name is local or global; the caller must free it.
        String reg = regs.newReg();
        
        if (defn != null)    defn.type.rValue(asm, reg, getOffset(name), "$fp");
        else {
            defn = Node.globalScope.lookup(name);
            defn.type.rValueGlobal(asm, reg, name);
        }
        return reg;
    } // end rValue(). 

    /** retrieves the address of the variable */
    public String lValue(String name, Assembler asm, RegBank regs) {
        VarDef defn = (VarDef)symbols.get(name);
        String reg = regs.newReg();
        
        if (defn != null ){
            defn.type.lValue(asm, reg, getOffset(name));
        }
        else {
            defn = Node.globalScope.lookup(name);
            defn.type.lValueGlobal(asm, reg, name); 
        }
        return reg;
    } // end lValue(). 

    /** retrieves the offset of variable */
    public int getOffset(String name) {
        VarDef def = (VarDef) symbols.get(name);

        if (def == null) {
            Msg.fatal("Undefined name: " + name);
            return 0;
        }
        // Parameters sit above all locals, e.g. localOffset 16 and parameter offset 4 give 20. The
        // result depends on localOffset at call time, so every local must be defined before
        // parameter offsets are used.
        if (def.isParm) return localOffset + def.offset;
        else            return def.offset;
    }

    public Scope(FuncDefNode func) {
        this.func = func;
    }
}
