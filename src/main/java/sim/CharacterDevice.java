package sim;

import java.io.InputStream;
import java.io.OutputStream;

/** Simulates a character device for use as a terminal.
 *  Memory mapped device: at byte locations: <br>
 *  <pre>
 *  base+3  contains ReceiverControl
 *  base+7  contains ReceiverData
 *  base+11 contains TransmitterControl
 *  base+15 contains TransmitterData
 *  </pre>
 */
class CharacterDevice implements Memory
{
    InputStream  is;
    OutputStream os;
    Mips machine;
    int base;
    
    /**
     * Control bits: 1 ready, 2 interrupt enable. Each register is the low byte of a word, so
     * readWord(base+4) reads base+7.
     */
    int RxCtl;
    int RxData;
    int TxData;
    int TxCtl=1;  // Transmitter is ready

    public String toString() {
	return "TermDev: "+RxCtl+": "+RxData+": "+TxCtl+": "+TxData;
    }

    public int getSize() { return 16; }
    public void initialize()
    { TxData=RxData=RxCtl=0; TxCtl=1; }

    private final boolean readReady() { 
    return (RxCtl&1)==1;
    }

    private final boolean writeReady() {  
	return (TxCtl&1)==1; }

    /** Service read/write requests. */
    public void doCycle() {
	try {
	    // A new character is taken only after the last one was read, so input waits in the stream
	    // meanwhile.
	    if (is.available()>0 && !readReady()) { 
		System.err.println("Reading: "+this);
		RxData=is.read(); 
		if ((RxCtl&2)!=0) machine.raiseException(Mips.INT);
		RxCtl|=1; 
	    }
	    // A data write clears ready; this sends the byte and sets ready again.
	    if (!writeReady()) {
		os.write(TxData);
		os.flush();
		if ((TxCtl&2)!=0) machine.raiseException(Mips.INT);
		TxCtl|=1; }
	} catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Reading data while not ready returns 0 and leaves the flags unchanged.
     */
    public byte readByte(int addr) { 
	if (addr==base+3)
	    return (byte)RxCtl;
	else if (addr==base+7 && readReady()) {
	    RxCtl&=2; // Reset ready flag, keep interrupt enable
	    return (byte)RxData; 
	} else if (addr==base+11)
	    return (byte)TxCtl;
	else if (addr==base+15)
	    return (byte)TxData;
 	else 
 	    return 0;
    }

    /**
     * Control writes can set the interrupt enable but never clear it. Data written while the
     * transmitter is busy is dropped.
     */
    public void writeByte(int addr, byte value) {
	if (addr==base+3)
	    RxCtl|=value&2;
	else if (addr==base+11) 
	    TxCtl|= value&2;
	else if (addr==base+15 && writeReady())
	{ TxCtl&=2; TxData=value; }
    }

    public int  readWord(int addr) 
    { return readByte(addr+3); }
    public void writeWord(int addr, int value) { 
	writeByte(addr+3, (byte)value); 
    }

    CharacterDevice(Mips m, InputStream i, OutputStream o, int b)
    { machine=m; is=i; os=o; base=b; }

}
