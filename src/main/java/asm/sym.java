/*
 * Holds the integer codes the lexer and the parser tables use for terminal symbols. EOF is 0 and
 * error is 1, matching EOF_sym and error_sym in the parser, and every code is distinct.
 */
package asm;

public class sym {
  /* terminals */
  public static final int NUMBER = 11;
  public static final int DATA = 6;
  public static final int STRING = 15;
  public static final int LABEL = 14;
  public static final int EOF = 0;
  public static final int NL = 5;
  public static final int ID = 12;
  public static final int ASCIIZ = 8;
  public static final int error = 1;
  public static final int COMMA = 2;
  public static final int REG = 13;
  public static final int SPACE = 9;
  public static final int RPAREN = 3;
  public static final int TEXT = 7;
  public static final int LPAREN = 4;
  public static final int WORD = 10;
}
