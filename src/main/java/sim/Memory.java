package sim;

/** A memory block.  
 */
interface Memory
{
    /** Read a word from the memory device. */
    public int readWord(int addr);
    /** Write a word to the memory device. */
    public void writeWord(int addr, int value);

    /** Read a byte from the memory device. */
    public byte readByte(int addr);
    /** Write a byte to the memory device. */
    public void writeByte(int addr, byte value);
    /** Return the size of this memory block, in byte addresses. */
    public int  getSize();
    /** Simulate a single cpu cycle for this memory device. */
    public void doCycle();
    /** Prepare the device for use by initializing it. */
    public void initialize();
}
