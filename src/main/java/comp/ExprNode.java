package comp;

/**
 * desc:   An expression: its codeGen() returns the register holding its value.
 *
 */
abstract class ExprNode extends Node {
}
