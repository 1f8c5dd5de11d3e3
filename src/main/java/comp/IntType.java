/*
 * Loads an int by value: a local from its frame offset, a global through its label.
 */
package comp;

/**
 * desc:   int, a word.
 *
 */
class IntType extends Type {
    public String rValue(Assembler asm, String reg, int offset, String fp) {
        asm.loadWord(reg, offset, fp);
        return reg;
    }

    public String rValueGlobal(Assembler asm, String reg, String name) {
        // reg first holds the label's address, then the loaded word replaces it, so no second
        // register is needed.
        asm.loadAddress(reg, name);
        asm.loadWord(reg, 0, reg);
        return reg;
    }

    IntType() {
        name = "int";
        size = 4;
    }
}
