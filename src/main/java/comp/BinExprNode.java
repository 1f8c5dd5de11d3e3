package comp;

import java.io.PrintStream;

/**
 * desc:   A binary operation. The codes are those of CUP$parser$actions:
 *         + 0, - 1, % 2, * 3, / 4, == 5, != 6, < 7, > 8, <= 9, >= 10,
 *         << 11, >> 13, & 14, | 15, ^ 16.
 *
 */
class BinExprNode extends ExprNode {
    String op;
    int code;
    ExprNode left;
    ExprNode right;

    /** the instruction of each code that maps to one (null where it takes more) */
    private static final String ins[] = {
        "add", "sub", null, null, null, null, null, "slt", null, null, null,
        "sllv", null, "srav", "and", "or", "xor"
    };

    public String toString() {
        return "(" + left + " " + op + " " + right + ")";
    }

    /** ---- codeGen ----
    * desc:     computes both sides, then the operation into the left register;
    *           a comparison gives 1 or 0
    *
    * returns:  the register of the left side, holding the result
    */
    public String codeGen(Scope scope, RegBank regs) {
        String l = left.codeGen(scope, regs);
        String r = right.codeGen(scope, regs);
        String operands = l + ", " + l + ", " + r;

        switch (code) {
            case 2:         // div leaves the remainder in hi
                asm.emit("div", "$0, " + l + ", " + r);
                asm.emit("mfhi", l + ", $0, $0");
                break;
            case 3:         // mult leaves the product and div the quotient in lo
            case 4:
                asm.emit(code == 3 ? "mult" : "div", "$0, " + l + ", " + r);
                asm.emit("mflo", l + ", $0, $0");
                break;
            case 5:         // ==
            case 6:         // !=
                String done = getLabel();
                String result = regs.newReg();
                asm.loadImm(result, code == 5 ? 1 : 0);
                asm.branchEq(l, r, done);
                asm.loadImm(result, code == 5 ? 0 : 1);
                asm.label(done);
                asm.move(l, result);
                regs.free(result);
                break;
            case 8:         // a > b is b < a
                asm.emit("slt", l + ", " + r + ", " + l);
                break;
            case 9:         // a <= b is not b < a
                asm.emit("slt", l + ", " + r + ", " + l);
                asm.emit("xori", l + ", " + l + ", 1");
                break;
            case 10:        // a >= b is not a < b
                asm.emit("slt", operands);
                asm.emit("xori", l + ", " + l + ", 1");
                break;
            default:
                asm.emit(ins[code], operands);
        }
        regs.free(r);
        return l;
    }

    public void asHTML(PrintStream out) {
        out.print("(");
        left.asHTML(out);
        out.print(" " + op.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;") + " ");
        right.asHTML(out);
        out.print(")");
    }

    public BinExprNode(String op, int code, ExprNode left, ExprNode right) {
        this.op = op;
        this.code = code;
        this.left = left;
        this.right = right;
    }
}
