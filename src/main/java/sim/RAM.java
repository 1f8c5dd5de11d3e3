package sim;

/** A piece of random access memory.  Treat it as directly mapped.
 */
class RAM implements Memory
{
    byte data[];

    /** Simulates a cycle of the memory elements.
     *  DOES NOT ACTUALLY HAPPEN
     */
    public void doCycle() {}

    public int getSize() { return data.length; }

    private final int fetch(int address)
    {
	// Big-endian: the lowest address holds the top byte. The &0xFF stops a byte such as 0x80 from
	// sign-extending into the upper bits.
	return ((data[address  ]&0xFF)<<24) |
	       ((data[address+1]&0xFF)<<16) |
	       ((data[address+2]&0xFF)<<8 ) |
	        (data[address+3]&0xFF);
    }

    public String toString() { return "RAM: "+getSize()+" bytes"; }

    public void initialize() { 
	for (int i=0; i<data.length; i++)
	    data[i]=0;
    }

    /**
     * Addresses are used as array indexes with no base subtracted, so they only line up when the
     * RAM is attached at 0. There is no alignment check.
     */
    public int  readWord(int address) { return fetch(address); }
    public byte readByte(int address) { return data[address]; }

    public void writeWord(int addr, int value) { 
	data[addr  ]=(byte)(value>>24);
	data[addr+1]=(byte)(value>>16);
	data[addr+2]=(byte)(value>>8);
	data[addr+3]=(byte)(value);
    }

    public void writeByte(int addr, byte value) { data[addr]=value; };

    public RAM(int size)
    { data=new byte[size]; }
}
