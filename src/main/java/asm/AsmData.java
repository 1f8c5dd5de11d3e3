/*
 * Base for data-segment items: each keeps its label, value and byte offset, and dump must write
 * exactly getSize() bytes so the recorded offsets stay correct.
 */
package asm;

import java.io.DataOutputStream;
import java.io.IOException;

abstract class AsmData
{
    Object value;
    String label;
    int offset = 0;

    void setOffset(int offset)
    {
        this.offset = offset;
    }

    abstract int getSize();
    abstract void dump(DataOutputStream out) throws IOException;

    AsmData(String label, Object value)
    {
        this.value = value;
        this.label = label;
    }
}
