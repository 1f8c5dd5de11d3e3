/* The lexer of the small C. Type names (int, char) come as ID. */
package comp;

import java_cup.runtime.Symbol;

import util.Msg;

%%

%cup
%line
%unicode

%{
    public Yylex(java.io.InputStream in) {
        this(new java.io.InputStreamReader(in));
    }

    /** A token at its line (counted from 1), with its text as value unless one is given. */
    private Symbol token(int type, Object value) {
        return new Symbol(type, yyline + 1, yyline + 1, value);
    }

    private Symbol token(int type) {
        return token(type, yytext());
    }
%}

%%

[ \t\r\n]+                  { }
"//" [^\n]*                 { }
"/*" ~"*/"                  { }
"if"                        { return token(sym.IF); }
"else"                      { return token(sym.ELSE); }
"while"                     { return token(sym.WHILE); }
"return"                    { return token(sym.RETURN); }
"extern"                    { return token(sym.EXTERN); }
[A-Za-z_][A-Za-z0-9_]*      { return token(sym.ID); }
[0-9]+                      { return token(sym.NUMBER, new Integer(yytext())); }
\" ([^\"\\\n] | \\.)* \"    { return token(sym.STRING, yytext().substring(1, yylength() - 1)); }
"+"                         { return token(sym.ADD); }
"-"                         { return token(sym.SUB); }
"*"                         { return token(sym.MULT); }
"/"                         { return token(sym.DIV); }
"%"                         { return token(sym.MOD); }
"="                         { return token(sym.ASSIGN); }
"=="                        { return token(sym.EQ); }
"!="                        { return token(sym.NEQ); }
"<"                         { return token(sym.LT); }
">"                         { return token(sym.GT); }
"<="                        { return token(sym.LTE); }
">="                        { return token(sym.GTE); }
"&"                         { return token(sym.AND); }
"|"                         { return token(sym.OR); }
"^"                         { return token(sym.XOR); }
"<<"                        { return token(sym.SL); }
">>"                        { return token(sym.SR); }
"{"                         { return token(sym.LCBRACE); }
"}"                         { return token(sym.RCBRACE); }
"("                         { return token(sym.LPAREN); }
")"                         { return token(sym.RPAREN); }
"["                         { return token(sym.LBRACKET); }
"]"                         { return token(sym.RBRACKET); }
";"                         { return token(sym.SEMI); }
","                         { return token(sym.COMMA); }
[^]                         { Msg.fatal("Comp: line " + (yyline + 1) + ": illegal character: " + yytext()); }
