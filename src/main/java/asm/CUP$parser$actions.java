package asm;

import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

// ##############################################################
// ### parser action code                                     ###
// ##############################################################

/**
 * The semantic actions of the grammar in src/main/cup/asm.cup, one case a production. They build
 * the object file into parser.asmFile.
 */
class CUP$parser$actions {
    private final parser parserRef;

    /**
     * A label that stands alone on its line or before an instruction. It goes into the label map
     * at once and becomes the m_label of the next instruction.
     */
    private String pendingLabel = null;

    private static Object value(Stack stack, int index) {
        return ((Symbol)stack.elementAt(index)).value;
    }

    /** Adds an instruction that refers to labelRef (or to no label when it is null). */
    private AsmIns newIns(String labelRef) {
        AsmIns ins = new AsmIns(parserRef.getLine() + 1, labelRef);
        ins.m_label = pendingLabel;
        pendingLabel = null;
        return ins;
    }

    /**
     * Runs the semantic action for one reduction. top indexes the last right-hand-side symbol.
     * The parser takes the reduced non-terminal from its production table, so the returned
     * Symbol carries only the value.
     */
    public final Symbol CUP$parser$do_action(int action_number, lr_parser cupParser, Stack stack, int top) throws Exception {
        AsmFile file = parserRef.asmFile;
        AsmIns ins = null;
        String op = null;

        switch (action_number) {
            case 1 :        // $START ::= program EOF
                cupParser.done_parsing();
                return new Symbol(0, null);
            case 10 :       // line ::= LABEL WORD NUMBER NL
                file.addData((String)value(stack, top-3), new AsmDataWord((String)value(stack, top-3), value(stack, top-1)));
                return new Symbol(0, null);
            case 11 :       // line ::= LABEL SPACE NUMBER NL
                file.addData((String)value(stack, top-3), new AsmDataSpace((String)value(stack, top-3), value(stack, top-1)));
                return new Symbol(0, null);
            case 12 :       // line ::= LABEL ASCIIZ STRING NL
                file.addData((String)value(stack, top-3), new AsmDataString((String)value(stack, top-3), value(stack, top-1)));
                return new Symbol(0, null);
            case 13 :       // label ::= LABEL
                pendingLabel = (String)value(stack, top);
                file.addLabel(pendingLabel);
                return new Symbol(0, null);
            case 14 :       // ins ::= ID REG COMMA REG COMMA REG
                op = (String)value(stack, top-5);
                ins = newIns(null);
                ins.encRType(op, (String)value(stack, top-4), (String)value(stack, top-2), (String)value(stack, top));
                break;
            case 15 :       // ins ::= ID REG COMMA REG COMMA NUMBER
                op = (String)value(stack, top-5);
                ins = newIns(null);
                ins.encIType(op, (String)value(stack, top-4), (String)value(stack, top-2), ((Integer)value(stack, top)).intValue());
                break;
            case 16 :       // ins ::= ID REG COMMA REG COMMA ID
                op = (String)value(stack, top-5);
                ins = newIns((String)value(stack, top));
                ins.encIType(op, (String)value(stack, top-4), (String)value(stack, top-2), 0);
                break;
            case 17 :       // ins ::= ID REG COMMA NUMBER LPAREN REG RPAREN
                op = (String)value(stack, top-6);
                ins = newIns(null);
                ins.encIType(op, (String)value(stack, top-5), (String)value(stack, top-1), ((Integer)value(stack, top-3)).intValue());
                break;
            case 18 :       // ins ::= ID REG COMMA NUMBER
                op = (String)value(stack, top-3);
                ins = newIns(null);
                ins.encBType(op, (String)value(stack, top-2), ((Integer)value(stack, top)).intValue());
                break;
            case 19 :       // ins ::= ID REG COMMA ID
                op = (String)value(stack, top-3);
                ins = newIns((String)value(stack, top));
                ins.encBType(op, (String)value(stack, top-2), 0);
                break;
            case 20 :       // ins ::= ID NUMBER
                op = (String)value(stack, top-1);
                ins = newIns(null);
                ins.encJType(op, ((Integer)value(stack, top)).intValue());
                break;
            case 21 :       // ins ::= ID ID
                op = (String)value(stack, top-1);
                ins = newIns((String)value(stack, top));
                ins.encJType(op, 0);
                break;
            case 22 :       // ins ::= ID REG
                op = (String)value(stack, top-1);
                ins = newIns(null);
                ins.encJRType(op, (String)value(stack, top));
                break;
            case 23 :       // ins ::= ID
                op = (String)value(stack, top);
                ins = newIns(null);
                ins.enc(op);
                break;
            default:
                // program, lines and the other lines carry no value of their own.
                if (action_number < 0 || action_number > 23)
                    throw new Exception("Invalid action number found in internal parse table");
                return new Symbol(0, null);
        }

        file.add(ins);
        return new Symbol(0, null);
    }

    CUP$parser$actions(parser parser) {
        parserRef = parser;
    }
}
