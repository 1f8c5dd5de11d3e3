/*
 * Integer codes for each token kind, shared by the lexer and the parser and used as java_cup
 * Symbol ids. The 35 constants take every value from 0 to 34 exactly once, so each code names
 * exactly one token kind and none can be confused with another.
 */
package comp;

public class sym {
  /* symbol lists */

  public final static int WHILE = 29;
  public final static int MOD = 6;
  public final static int OR = 15;
  public final static int GTE = 13;
  public final static int RETURN = 30;
  public final static int SL = 17;
  public final static int ELSE = 28;
  public final static int LBRACKET = 24;
  public final static int IF = 27;
  public final static int GT = 11;
  /**
   * EOF keeps code 0 and error keeps code 1, which are the values java_cup reserves for end of
   * input and for its error-recovery token.
   */
  public final static int EOF = 0;
  public final static int STRING = 33;
  public final static int NEQ = 9;
  public final static int DIV = 5;
  public final static int XOR = 16;
  public final static int SUB = 3;
  public final static int RPAREN = 21;
  public final static int NUMBER = 34;
  public final static int LCBRACE = 19;
  public final static int EQ = 8;
  public final static int EXTERN = 31;
  public final static int ADD = 2;
  public final static int COMMA = 26;
  public final static int SR = 18;
  public final static int AND = 14;
  public final static int RBRACKET = 23;
  public final static int LPAREN = 22;
  public final static int LT = 10;
  public final static int ID = 32;
  public final static int error = 1;
  public final static int MULT = 4;
  public final static int ASSIGN = 7;
  public final static int RCBRACE = 20;
  public final static int SEMI = 25;
  public final static int LTE = 12;
}
