package comp;

/**
 * desc:   An array; its value is its address.
 *
 */
class ArrayType extends PointerType {
    int count;

    public String rValue(Assembler asm, String reg, int offset, String fp) {
        asm.addImm(reg, fp, offset);
        return reg;
    }

    public String rValueGlobal(Assembler asm, String reg, String name) {
        return lValueGlobal(asm, reg, name);
    }

    /** the elements, rounded up to whole words */
    public int getLayoutSize() {
        return (count * base.size + 3) / 4 * 4;
    }

    ArrayType(Type base, int count) {
        super(base);
        this.count = count;
        name = base.name + "[" + count + "]";
    }
}
