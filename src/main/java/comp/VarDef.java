/*
 * Symbol-table entry stored by Scope: the type, a parameter flag and an offset; Scope.getOffset
 * adds localOffset to parameter offsets.
 */
package comp;

class VarDef {

    Type type;

    boolean isParm = false;

    int offset = 0;

    public String toString() {
        return "(" + isParm + ", " + offset + ")";
    }

    VarDef(boolean isParm, int offset, Type type) {
        this.isParm = isParm;
        this.offset = offset;
        this.type = type;
    }
}
