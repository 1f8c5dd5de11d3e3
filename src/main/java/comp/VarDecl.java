package comp;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.Msg;

/**
 * desc:   declaration(AST node)
 * decl : type_name decl_expr {"," decl_expr} ";"
 */
class VarDecl extends Node {
    List names = new ArrayList(); // list of names

    String typeName; // type indicated

    Type type;
    
    AssignNode initializer;

    boolean isExtern = false;

    public String toString() {
        return typeName + ": " + names + " init=" + initializer;
    }

    /** ---- initWith ----
    * 
    * desc:			creates an assign node with the last declared name on the left and the
    * 					value of the assignment on the right.
    *
    * params:	node - the value of the assignment
    *
    * returns: N/A
    *
    *
    */
    public void initWith(ExprNode node) {
        // Only the last name added gets the initializer, so in "int a, b = 1" only b is set, and a
        // second call replaces the first.
        String idName = (String)names.get( names.size() - 1 );
        initializer = new AssignNode(new IdNode(idName), node);
    } // end initWith().    

    /** ---- setType ----
    *
    * desc:			set the type of the object given the typeName
    *
    * params:	  typeName - the name of the type: e.g. int or char
    *
    * returns:  N/A
    *
    *
    */
    public void setType(String typeName) {
        this.typeName = typeName;
        // An unknown type name is fatal inside TypeFactory.
        this.type = TypeFactory.makeType( typeName );
    } // end setType(). 


    /** ---- add ----
    *
    * desc:     appends a new name to the declaration AST node. 
    *
    * params:   name - name of the variable
    *
    * returns:  N/A
    *
    *
    */
    public void add(String name) {
        names.add(name);
    } // end add(). 


    /** ---- codeGen ----
    *
    * desc:			calls the codeGen of the initializer assignment node if it is not null
    *
    * params:  	scope - current scope of the object
    *           regs  - set of registers currently in-use
    *
    * returns: the result of codeGen on the initializer AST node, or null
    *
    *
    */
    public String codeGen(Scope scope, RegBank regs) {
        if (initializer != null) {
            // A local's initialization is emitted as an ordinary assignment at this point in the
            // code.
            return initializer.codeGen(scope, regs);
        }

        return null;
    } // end codeGen(). 


    /** ---- addDefs ----
    *
    * desc:   adds a local variable in the current scope 
    *
    * params: scope - current scope of the compilations
    *
    * returns: N/A
    *
    *
    */
    public void addDefs(Scope scope) {
        for( Iterator i = names.iterator(); i.hasNext(); ) {
            String name = (String)i.next();
            // All names share one Type, and a name already defined in this scope is fatal.
            scope.defineLocal( name, type );
        }        
    } // end addDefs()


    /** ---- dumpAsGlobal ----
    *
    * desc:			emits storage for the declared global variables.  
    *
    * params:   N/A
    *
    * returns:  N/A
    *
    *
    */
    public void dumpAsGlobal(){
        if (isExtern) {
            // An extern declaration reserves no storage here.
            return;
        }

        Iterator iter = names.iterator();

        ValNode init = null;

        // A global may only be initialized with an integer constant; any other initializer is
        // fatal.
        if (initializer != null && initializer.right instanceof ValNode) {
            init = (ValNode) initializer.right;
        }
        else if (initializer != null) {
            Msg.fatal("Illegal global initializer: " + initializer);
        }

        while (iter.hasNext()) {
            String name = (String)iter.next();
            // Names already present in strings are skipped and get no storage from this method.
            if(!strings.containsKey(name)) {
                if (init != null && name.equals(((IdNode)initializer.left).name)) {
                    // Only the initialized name, the last one, gets the initial word.
                    asm.word(name, init.val);
                }
                else {
                    // An uninitialized global reserves its type's layout size in bytes.
                    asm.space(name, this.type.getLayoutSize());
                }
            }
        }
    }


    /** ---- asHTML ----
    * desc:			prints the declaration as HTML
    *
    * params:	out - the print stream for the compiler  
    *
    * returns: N/A
    *
    *
    */
    public void asHTML(PrintStream out) {
        out.print( "<b>decl</b> " + type + " " );
        for( Iterator i = names.iterator(); i.hasNext(); ) {
            String name =(String) i.next();
            out.print( name + " " );
        }
    }

    /* CONSTRUCTOR METHODS */
    VarDecl(String name) {
        // This constructor leaves type null, so setType() must run before addDefs() or
        // dumpAsGlobal() use it.
        names.add(name);
    }

    VarDecl(String typeName, String name) {
        names.add(name);
        setType( typeName );
    }

    VarDecl(String typeName, String name, int size) {
        names.add(name);
        // Bypasses setType(), so typeName keeps the element name while type is the ArrayType.
        this.typeName = typeName;
        this.type = TypeFactory.makeType( typeName, size );
    }

    VarDecl(String typeName, String name, ExprNode initVal) {
        names.add(name);
        setType( typeName );
        initializer = new AssignNode(new IdNode(name), initVal);
        // just make initializer an assignment
    }

}
