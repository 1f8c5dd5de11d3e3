/*
 * Joins memory blocks into one address space by routing each read and write to the attached block
 * whose range, from its base up to base plus getSize, contains the address. The block found last
 * is remembered, so runs of accesses to one block skip the scan. Unmapped accesses print a message
 * and raise a data bus error on the machine. doCycle and initialize pass through to every attached
 * block, and mapped writes record their address and value for getLastWriteAddr and
 * getLastWriteVal.
 */
package sim;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A collection of memory blocks that are mapped together. */
public class MemoryMap implements Memory
{
    /**
     * Maps each Integer base address to its block, so attaching at a base already in use replaces
     * the earlier block.
     */
    private Map map=new HashMap();
    private Mips machine=null;  // For raising errors
    private int lastWriteAddress=0;
    private int lastWriteValue  =0;

    /**
     * Checked before the scan in getBlock; attach clears it so a replaced block is not returned.
     */
    private Memory lruBlock=null;
    private int lruBaseAddress=0;

    public int getLastWriteAddr() { return lastWriteAddress; }
    public int getLastWriteVal()  { return lastWriteValue;   }

    public String toString() { return map.toString(); }

    public void attach(Memory block, int baseAddr)
    {
	map.put(new Integer(baseAddr), block);
	lruBlock=null;      // it may be the block just replaced
    }

    public boolean isMapped(int address)
    {
	return getBlock(address)!=null;
    }

    private final boolean isBlock(int addr, Memory block, int base)
    { 
	// The range is half-open: a 16-byte block at 0x100 covers 0x100 through 0x10F, so 0x110 falls
	// outside. The null test covers an empty lookup cache.
	return block!=null && addr>=base && addr<base+block.getSize(); 
    }

    private final Memory getBlock(int address)
    {
	    if (isBlock(address, lruBlock, lruBaseAddress))
		return lruBlock;
	    else {
		// Blocks are tried in HashMap iteration order, so if ranges overlap, the block chosen
		// depends on that order.
		for (Iterator i=map.keySet().iterator(); i.hasNext();) {
		    Integer addr=(Integer)i.next();
		    Memory mem=(Memory)map.get(addr);
		    if (isBlock(address, mem, addr)) {
			lruBlock=mem;
			lruBaseAddress=addr.intValue();
			return mem;
		    }
		}
	    }
	return null;
    }

    /** Simulate a single cpu cycle for this memory device. */
    public void doCycle()
    {
	for (Iterator i=map.keySet().iterator(); i.hasNext();)
	    ((Memory)map.get(i.next())).doCycle();
    }

    /** Prepare the device for use by initializing it. */
    public void initialize()
    {
	for (Iterator i=map.keySet().iterator(); i.hasNext();)
	    ((Memory)map.get(i.next())).initialize();
    }

    /**
     * The map has no size of its own; each block's range comes from that block's getSize.
     */
    public int getSize() { return 0; }

    public int readWord(int address) {
	Memory block=getBlock(address);
	if (block==null) {
	    System.err.println(this+": "+"Can't read word from addr: "+
			       "0x"+Integer.toHexString(address));
	    // An unmapped access raises a data bus error, and 0 is returned once raiseException returns.
	    machine.raiseException(Mips.DBUS);
	} else
	    return block.readWord(address);
	return 0;
    }

    public byte readByte(int address) {
	Memory block=getBlock(address);
	if (block==null) {
	    System.err.println(this+": "+"Can't read byte from addr: "+
			       address);
	    machine.raiseException(Mips.DBUS);
	} else
	    return block.readByte(address);
	return 0;
    }

    public void writeWord(int addr, int value) {
	Memory block=getBlock(addr);
	if (block==null) {
	    System.err.println(this+": "+"Can't write word to addr: "+addr);
	    machine.raiseException(Mips.DBUS);
	} else {
	    // Only mapped writes update this record.
	    lastWriteAddress=addr;
	    lastWriteValue  =value;
	    block.writeWord(addr, value);
	}
    }

    public void writeByte(int addr, byte value)
    {
	Memory block=getBlock(addr);
	if (block==null) {
	    System.err.println(this+": "+"Can't write word to addr: "+addr);
	    machine.raiseException(Mips.DBUS);
	} else {
	    lastWriteAddress=addr;
	    // The byte is widened with its sign, so a stored byte of 0xFF is recorded as -1.
	    lastWriteValue  =value;
	    block.writeByte(addr, value);
	}
    }

    public MemoryMap(Mips m)
    {
	machine=m;
    }
}
