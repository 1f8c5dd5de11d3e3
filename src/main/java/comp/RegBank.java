package comp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.Msg;

/**
 * desc:  Manages registers.
 *        Doesn't have to be this way.  This is a simple approach.
 *
 * @see:  newReg() , free() , saveRegs() , restoreRegs()
 *
 */
public class RegBank {
    /**
     * regs[i] is true while register $t<i> is in use; the index is the number in the register
     * name.
     */
    boolean regs[];
    int liveCount = 0;

    /** ---- free ----
    * desc:		given the register name, free() it so it can be used again
    *
    * params:	  name - name of the register
    *
    * returns: N/A
    *
    *
    */
    public void free(String name) {
        // The count is decremented even if the register was already free, so freeing a register
        // twice leaves liveCount too low.
        liveCount--;
        // The name must be "$t" followed by a number; the two-character prefix is skipped, so
        // "$t3" frees slot 3.
        Integer regNumObj = new Integer(name.substring(2));
        int regNum = regNumObj.intValue();
        regs[regNum] = false;
    } // end free().

    /** ---- newReg ----
    * desc:		finds an open register.  if the are no registers available for use,
    *           it will result in a fatal().
    *
    * params:	N/A
    *
    * returns:  reg - returns an open register.
    *
    *
    */
    public String newReg() {
        for (int i = 0; i < regs.length; i++) {
            if (regs[i] == false) {
                regs[i] = true;
                liveCount++;
                // Hands out the lowest free index first, e.g. $t0 to $t15 with 16 registers.
                return new StringBuffer().append("$t").append(i).toString();
            }
        } // end for(). 

        Msg.fatal("Not enough registers.");
        // Only reached if fatal() returns.
        return null;
    }

    /** ---- freeAll ----
    * desc:		       sets every element in the regs array to 'free'
    *
    * params:	         N/A
    *
    * returns: N/A
    *
    *
    */
    public void freeAll() {
        for (int i = 0; i < regs.length; i++) {
            regs[i] = false;
        } // end for(). 

        liveCount = 0;
    } // end freeAll(). 

    /**
     * Given the current state of the register assignments,
     * writes refs to all live regs.
     *
     * DESIGN:
     *   It grows the stack and copies every live register, in order
     * starting at $t0, into consecutive stack slots.  The saved
     * registers are marked free.
     *
     *  DESC: save any live registers. Used to protect registers during a call
     *
     *  PARAMS: Assembler - the Assembler context.
     *
     *  RETURNS: List - the list of pushed registers
     *
     *
     */
    public List saveRegs(Assembler asm) {
        ArrayList pushedRegs = new ArrayList();
        int off = 0;
        if (liveCount > 0) {
            // Reserves 4 bytes per live register, e.g. 3 live registers grow the stack by 12.
            asm.growStack(liveCount * 4);
            for (int i = 0; i < regs.length; ++i) {
                if (regs[i]) {
                    regs[i] = false;
                    // off counts saved registers, not register numbers, so $t2 and $t5 land in
                    // slots 0 and 4 with no gap.
                    asm.storeWord(new StringBuffer().append("$t").append(i).toString(), off * 4, "$sp");
                    off++;
                    // The list is in ascending register order, which restoreRegs() relies on to
                    // reload each register from the slot it was stored in.
                    pushedRegs.add(new Integer(i));
                    liveCount--;
                }
            }
        }
        return pushedRegs;
    }


    /** ---- restoreRegs ----
    * desc:		       reloads the saved registers from the stack and shrinks the stack
    *
    * params:	       assembler
    *               saved - the list of the saved registers
    *
    * returns:      N/A
    *
    *
    */
    public void restoreRegs(Assembler asm, List saved) {
        // An empty list emits nothing and leaves the stack alone, which matches saveRegs() when
        // nothing was live.
        if (saved.size() > 0) {
            int off = 0;
            Integer regI = null;
            for (Iterator i = saved.iterator(); i.hasNext();) {
                regI = (Integer)i.next();
                regs[regI.intValue()] = true;
                asm.loadWord(new StringBuffer().append("$t").append(regI.intValue()).toString(), off * 4, "$sp");
                liveCount++;
                off++;
            }
            // Shrinks by the same amount saveRegs() grew, as long as the list is the one it
            // returned.
            asm.shrinkStack(off * 4);
        } 
    } // end restoreRegs(). 

    /** ---- RegBank ----
    * desc:		creates a new RegBank, accepting an integer arguement numRegs
    * 
    * params:	  int numRegs - the number of registers available for use
    *
    * returns:  N/A
    *
    *
    */
    public RegBank(int numRegs) {
        regs = new boolean[numRegs];
        for (int i = 0; i < numRegs; ++i) {
            regs[i] = false;
        }
    } // end RegBank(). 
}
