package comp;

import util.Msg;

/**  PROJECT : SCC - Simple C-Compiler
 *
 *  CLASS   : TypeFactory
 *
 *  PURPOSE : creates the supported Type objects
 *
 */
class TypeFactory {
    /**
     * These are single shared instances, so makeType() returns the same object every time for the
     * same name.
     */
    private static Type anIntType     = new IntType();
    private static Type aCharType     = new CharType();
    private static Type anIntPointerType = new PointerType( anIntType );
    private static Type aCharPointerType = new PointerType( aCharType );
    
    /** ---- makeType ----
    *
    * desc:			returns one of the currently supported types based on argument typeName
    *
    * params:		String typeName - the name of the type such as char or int
    *
    * returns:	one of the available types defined in TypeFactory
    *
    *
    */
    public static Type makeType( String typeName ) {
        // Only the exact strings "int", "char", "int*" and "char*" match, so "int *" with a space
        // is fatal.
        if(      typeName.equals( "int"  ) ) return anIntType;
        else if( typeName.equals( "char" ) ) return aCharType;
        else if( typeName.equals( "int*"  ) ) return anIntPointerType;
        else if( typeName.equals( "char*" ) ) return aCharPointerType;
        else     Msg.fatal( "Unknown type: " + typeName );
        // Only reached if fatal() returns.
        return null;
    } // end makeType(). 
    

    /** ---- makeType ----
    * 
    * desc:  creates a type given the typeName and an array size
    *
    * params:     typeName - the name of the type such as char or int
    *             size - number of elements in the array
    *
    * returns:    Type object.
    *
    *
    */ 
    public static Type makeType( String typeName, int size ) {
        Type type = makeType( typeName );
        // The array wraps the element type; the size is passed on unchecked.
        return new ArrayType( type, size );
    } // end makeType(). 
} // end TypeFactory.
