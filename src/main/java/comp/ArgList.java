package comp;

/**
 * desc:   The arguments of a call, each an ExprNode.
 *
 */
class ArgList extends BlockNode {
}
