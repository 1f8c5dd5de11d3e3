package sim;

import java.io.RandomAccessFile;

/** Block device memory block
 *
 *  <font size="-1">
 *    <pre>
 *    Disk: base+0: blockno<br>
 *          base+4: mem addr<br>
 *          base+8: disk control<br>
 * </pre>
 *
 *  Set blockno and mem addr and issue a disk read. DMA
 *  automatically reads a block at a time from the disk.
 *  </font>
 */
class BlockDevice implements Memory
{
    Mips machine;
    RandomAccessFile file;  // Disk image
    int base;
    int blockAddr;          // Disk block number
    int memAddr;
    int blockSize;
    /**
     * ctl bits: 1 ready, 2 interrupt enable, 4 write request, 8 read request. It starts ready.
     */
    int ctl=1;

    public String toString() {
        return "BlockDev: blk="+blockAddr+" addr=0x"+
	    Integer.toHexString(memAddr)+" ctl=0x"+Integer.toHexString(ctl);
    }

    public int getSize() { return 12; }
    public void initialize()
    { ctl=1; memAddr=0; blockAddr=0; }

    private final boolean ready()  { return (ctl&1)!=0; }
    private final boolean wantsInterrupts()
    { return (ctl&2)!=0; }
    private final boolean isReading() 
    { return (ctl&8)!=0; }
    private final boolean isWriting()
    { return (ctl&4)!=0; }

    /** Service DMA requests. */
    public void doCycle() {
	try {
	    // A read request wins if both request bits are set, and either transfer then clears both.
	    if (isReading()) {
		System.err.println("Reading: "+this);
		file.seek(512);
		byte buf[]=new byte[4];
		file.read(buf, 0, 4);
		System.out.println("Test read: "+buf[0]+","+buf[1]+","+buf[2]
				   +","+buf[3]);
		// The byte offset is block number times block size: block 3 of 512-byte blocks starts at
		// 1536. memAddr indexes the RAM array directly, not through the memory map.
		file.seek(blockSize*blockAddr);
		file.read(machine.ram.data, memAddr, blockSize);
		ctl = (ctl & 2) | 1;  // Just leave on interrupts, turn off r/w.
		// The interrupt comes after ctl shows ready again, so a handler that reads ctl sees the
		// transfer done.
		if (wantsInterrupts()) machine.raiseException(Mips.INT);
	    } else if (isWriting()) {
		System.out.println("Writing: "+this);
		file.seek(blockSize*blockAddr);
		file.write(machine.ram.data, memAddr, blockSize);
		ctl = (ctl & 2) | 1;  // Just leave on interrupts, turn off r/w.
		if (wantsInterrupts()) machine.raiseException(Mips.INT);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    ctl = (ctl & 2) | 1;  // A failed transfer is not tried again.
	}
    }

    /**
     * Registers are word-only: byte reads give 0 and byte writes are dropped.
     */
    public byte readByte(int addr) { 
	return 0; 
    }
    public void writeByte(int addr, byte value)
    {
    }

    public int readWord(int addr) {
	System.err.println("Reading at: 0x"+Integer.toHexString(addr)+": "+this);
	if (addr == base)
	    return blockAddr;
	else if (addr == base + 4)
	    return memAddr;
	else if (addr == base + 8)
	    return ctl;
	System.err.println("FIX: Shouldn't happen.");
	return 0;
    }

    public void writeWord(int addr, int value) {
	System.err.println("Writing "+value+" at: 0x"+Integer.toHexString(addr)+": "+this);
	if (addr == base)
	    blockAddr=value; 
	else if (addr == base + 4)
	    memAddr = value; 
	else if (addr == base + 8) { 
	    // Only 2, 4 and 8 have effect; other control values are ignored, and only initialize
	    // clears the interrupt enable.
	    if (value==2)  // If want interrupts, leave on interrupts && ready
		ctl|=2;
	    else if (value==4 || value==8) // If write/read, turn on requested. 
		ctl = (ctl | value) & 0xE;
	}
	else
	    System.err.println("FIX: Shouldn't happen.");
    }

    public BlockDevice(Mips m, RandomAccessFile f, int b, int size) {
	machine=m;
	file=f;
	base=b;
	blockSize=size;
    }
}
