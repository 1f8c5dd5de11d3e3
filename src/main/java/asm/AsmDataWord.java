/*
 * A single 32-bit data word: value must be an Integer, and DataOutputStream.writeInt writes it as
 * 4 big-endian bytes.
 */
package asm;

import java.io.DataOutputStream;
import java.io.IOException;

class AsmDataWord extends AsmData
{
    int getSize()
    {
        return 4; 
    }

    void dump(DataOutputStream out) throws IOException
    {
        out.writeInt(((Integer)value).intValue());
    }
    
    AsmDataWord(String label, Object value)
    {
        super(label, value);
    }
}
