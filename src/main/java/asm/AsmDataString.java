/*
 * Holds a string constant for the data segment. Escapes are converted once in the constructor,
 * before any size is taken, and the converted text plus a terminating zero is padded with zero
 * bytes to a 4-byte boundary.
 */
package asm;

import java.io.DataOutputStream;
import java.io.IOException;

import util.Msg;

class AsmDataString extends AsmData
{
    private static final String convertEscapes(String s)
    {
        String escapeCharStrings = "nrt0\\";
        char values[] = { '\n', '\r', '\t', '\0', '\\' };
        
        char chars[] = s.toCharArray();
        StringBuffer sbuf = new StringBuffer();

        // st is 1 right after a backslash, so the next character is looked up as an escape letter
        // instead of being copied.
        int st = 0;
        
        for (int i = 0; i < chars.length; i++)
        {
            if (st == 0 && chars[i] == '\\')
            {
                st = 1;
            } else
            {
                if (st == 0)
                {
                    sbuf.append(chars[i]);
                } else
                {
                    // The escape letter's position in escapeCharStrings picks the char at the same
                    // index in values; for example 't' at index 2 gives a tab.
                    int index = escapeCharStrings.indexOf(chars[i]);

                    if (index >= 0)
                    {
                        sbuf.append(values[index]);
                    } else
                    {
                        Msg.fatal("Illegal escape in string: " + s + " (character: \\" + chars[i] + ")");
                    }
                    
                    st = 0;
                }
            }
        }
        
        return sbuf.toString();
    }
    
    int getSize()
    {
        int length = ((String)value).length() + 1;  // + 1 to account for trailing \0
        
        // Example: the 5 source characters a, backslash, n, b, c become 4 chars, so length is 5
        // and the size is 5 + 3 = 8.
        return length + (4 - (length % 4));
    }
    
    void dump(DataOutputStream out) throws IOException
    {
        String s = (String)value;
        
        // writeBytes keeps only the low byte of each char, one byte a character as getSize()
        // counts.
        out.writeBytes(s);

        // The zero fill covers both the terminator and the padding, so the total number of bytes
        // written equals getSize().
        for (int i = 0; i < getSize() - s.length(); i++)
        {
            out.writeByte(0);
        }
    }
    
    AsmDataString(String label, Object value)
    {
        super(label, value);
        
        this.value = convertEscapes((String)value);
    }
}
