/* The assembler's lexer: one statement a line, # starts a comment. */
package asm;

import java_cup.runtime.Symbol;

import util.Msg;

%%

%cup
%line
%unicode

%{
    /** The text of the last token read, for the parser's error message. */
    public String lastToken = "";

    public Yylex(java.io.InputStream in) {
        this(new java.io.InputStreamReader(in));
    }

    /** The line of the last token, counted from 0. */
    public int getLine() {
        return yyline;
    }

    private Symbol token(int type, Object value) {
        lastToken = yytext();
        return new Symbol(type, yyline, 0, value);
    }

    private Symbol token(int type) {
        return token(type, null);
    }

    /** Ends the last line for the parser even when the file does not. */
    private boolean endedLine = false;
%}

%eofval{
    if (!endedLine) {
        endedLine = true;
        return token(sym.NL);
    }
    return token(sym.EOF);
%eofval}

Id = [A-Za-z_.][A-Za-z0-9_.]*

%%

[ \t\r]+                   { }
"#" [^\n]*                 { }
\n                         { return token(sym.NL); }
","                        { return token(sym.COMMA); }
"("                        { return token(sym.LPAREN); }
")"                        { return token(sym.RPAREN); }
".data"                    { return token(sym.DATA); }
".text"                    { return token(sym.TEXT); }
".asciiz"                  { return token(sym.ASCIIZ); }
".space"                   { return token(sym.SPACE); }
".word"                    { return token(sym.WORD); }
-? [0-9]+ | -? 0[xX] [0-9a-fA-F]+
                           { return token(sym.NUMBER, new Integer((int)Long.decode(yytext()).longValue())); }
"$" [A-Za-z0-9]+           { return token(sym.REG, yytext()); }
{Id} ":"                   { return token(sym.LABEL, yytext().substring(0, yylength() - 1)); }
{Id}                       { return token(sym.ID, yytext()); }
\" ([^\"\\\n] | \\.)* \"   { return token(sym.STRING, yytext().substring(1, yylength() - 1)); }
[^]                        { Msg.fatal("Asm: line: " + (yyline + 1) + ": illegal character: " + yytext()); }
