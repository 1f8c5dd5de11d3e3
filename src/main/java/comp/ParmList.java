package comp;

/**
 * desc:   The parameters of a function, each a VarDecl of one name.
 *
 */
class ParmList extends BlockNode {
    /** defines the parameters in order, so the first gets offset 0 */
    public void addDefs(Scope scope) {
        for (int i = 0; i < nodes.size(); i++) {
            VarDecl parm = (VarDecl)nodes.get(i);
            scope.defineParm((String)parm.names.get(0), parm.type);
        }
    }
}
