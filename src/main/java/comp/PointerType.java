package comp;

/**
 * desc:   A pointer to int or char: a word holding an address.
 *
 */
class PointerType extends IntType {
    /** the type pointed to */
    Type base;

    /** scales the index in place by the size of what is pointed to */
    public String emitArrayOffset(Assembler asm, String offset) {
        if (base.size == 4) asm.emit("sll", offset + ", " + offset + ", 2");
        return offset;
    }

    /** a global initialized with a string names the string itself */
    public String rValueGlobal(Assembler asm, String reg, String name) {
        if (Node.strings.containsKey(name)) return lValueGlobal(asm, reg, name);
        return super.rValueGlobal(asm, reg, name);
    }

    PointerType(Type base) {
        this.base = base;
        name = base.name + "*";
        size = 4;
    }
}
