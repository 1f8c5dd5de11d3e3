/*
 * Reserves zero-filled space in the data segment: value is an Integer byte count, which getSize
 * rounds up, so for example 5 bytes gives 5 + (4 - 1) = 8 zero bytes.
 */
package asm;

import java.io.DataOutputStream;
import java.io.IOException;

class AsmDataSpace extends AsmData
{
    int bytes = 0;
    
    int getSize()
    {
        return bytes + (4 - (bytes % 4));
    }
    
    void dump(DataOutputStream out) throws IOException
    {
        for (int i = 0; i < getSize(); i++)
        {
            out.write(0);
        }
    }
    
    AsmDataSpace(String label, Object value)
    {
        super(label, value);
        
        bytes = ((Integer)value).intValue();
    }
}
