/*
 * Collects the instructions and data of one source file and writes them out as an object file.
 * Instructions, code labels and data items arrive through add, addLabel and addData. asm then
 * optionally optimizes and rebuilds refMap, assigns data offsets and builds the symbol and
 * reference table strings, in that order. It then writes a header, both tables, the data segment
 * and the text. print runs the same preparation to produce a readable listing.
 */
package asm;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AsmFile 
{
    /**
     * An instruction's position in this list is its m_num, and m_num * 4 is its byte address in
     * the text segment.
     */
    ArrayList /* of AsmIns */ instructions = new ArrayList();
    
    /**
     * labelMap maps a code label to the index of the instruction it marks; dataMap maps a label to
     * its AsmData; refMap, rebuilt by buildRefMap, maps a referenced label plus ':' to the byte
     * offsets of the instructions that name it.
     */
    Map labelMap = new HashMap();
    Map dataMap = new HashMap();
    Map refMap = new HashMap();
    
    String symTabString = "";
    String refTabString = "";

    public void addData(String label, AsmData data)
    {
        dataMap.put(label, data);
    }
    
    public void printData() 
    {
        Iterator it = dataMap.keySet().iterator();
        
        while (it.hasNext())
        {
            Object key = it.next(); 

            AsmData d = (AsmData)dataMap.get(key);
        
            System.out.println(key + " " + d.value);
        }
    }
    
    public void add(AsmIns i)
    {
        i.setNum(instructions.size()); // sets the number of the instruction 
        
        instructions.add(i);           // a sequential id, starting at 0.
    }
    
    public void addLabel(String label)
    {
        // The label marks the next instruction to be added: after two adds, addLabel stores index
        // 2, which the symbol table shows as byte 8.
        labelMap.put(label, new Integer(instructions.size()));
    }
    
    public void print() 
    {
        buildRefMap();
        
        calcDataOffsets();
        
        prepSymTabString();
        prepRefTabString();
        
        System.out.println("SymTab size: " + symTabString.length());
        System.out.println("RefTab size: " + refTabString.length());
        System.out.println("Data segment size: " + getDataSize());
        System.out.println("Text segment size: " + (instructions.size() * 4));
        
        System.out.println(symTabString);
        System.out.println(refTabString);
        
        printData();
        
        for (Iterator it = instructions.iterator(); it.hasNext(); )
        {
            System.out.println(it.next());
        }
    }
    
    public int getDataSize()
    {
        Iterator it = dataMap.keySet().iterator();
        
        int size = 0;
        
        while (it.hasNext())
        {
            AsmData data = (AsmData)dataMap.get(it.next());
            
            size += data.getSize();
        }
        
        return size;
    }
    
    private final void calcDataOffsets()
    {
        // Offsets follow the keySet order of the HashMap. dumpData iterates the same map, which is
        // not modified in between, so each item is written at the offset recorded here.
        Iterator it = dataMap.keySet().iterator();
        
        int offset = 0;
        
        while (it.hasNext())
        {
            AsmData data = (AsmData)dataMap.get(it.next());
            
            data.setOffset(offset);
            offset += data.getSize();
        }
    }
    
    private static final String padString(String s)
    {
        int len = s.length();
        // Rounds up to the next multiple of 4 and always adds at least one space: length 10
        // becomes 12, and length 8 also becomes 12.
        int padded = (1 + (len / 4)) * 4;
        
        for (int i = 0; i < (padded - len); i++)
        {
            s = s + " ";
        }
        
        return s;
    }
    
    private final void prepSymTabString()
    {
        symTabString = "";
        
        Iterator it = dataMap.keySet().iterator();
        
        while (it.hasNext())
        {
        	AsmData data = (AsmData)dataMap.get(it.next());
        	
        	// Data labels get their byte offset within the data segment and code labels get their
        	// instruction index times 4, all separated by single spaces.
        	symTabString += data.label + " " + data.offset + " ";
        }
        
    	Iterator keys = labelMap.keySet().iterator();

    	while (keys.hasNext())
    	{
    		String label = (String)keys.next();
    		Integer value = (Integer)labelMap.get(label);
    		
    		symTabString += label + " " + (value.intValue() * 4) + " ";
    	}
    	
        symTabString = padString(symTabString);
    }    

    private final void prepRefTabString()
    {
        refTabString = "";
        
        Iterator it = refMap.keySet().iterator();
        
        while (it.hasNext())
        {
            String label = (String)it.next();
            
            // Each entry is the label, which already ends in ':', followed by the byte offsets of
            // the instructions that refer to it.
            refTabString += label + " ";
            
            Iterator it2 = ((List)refMap.get(label)).iterator();
            
            while (it2.hasNext())
            {
                refTabString += it2.next() + " ";
            }
        }
        
        refTabString = padString(refTabString);
    }
    
    public void asm(DataOutputStream out, boolean bare, boolean opt) throws IOException
    {
        // Optimizing must come first because it renumbers instructions, so the reference map,
        // symbol table and text size below all see the final positions.
        if (opt)
            optimize();
        
        buildRefMap();
        
        calcDataOffsets();
        
        prepSymTabString();
        prepRefTabString();
      
        if (!bare)
        {
        	out.writeInt(0x6666def1);   // magic number
        
        	// These four words give the byte sizes of the symbol table, the reference table, the
        	// data segment and the text, in the order those sections follow the header.
        	out.writeInt(symTabString.length());
        	out.writeInt(refTabString.length());
        	out.writeInt(getDataSize());
        	out.writeInt(instructions.size() * 4);
        
        	out.writeBytes(symTabString);
        	out.writeBytes(refTabString);
        
        	dumpData(out);
        }
        
        dumpText(out);
    }
    
    
    /* Perform simple optimizations */
    
    public void optimize()
    {
        int nnops = 0;
        int nloads = 0;
        
    	for (int i = 0; i < instructions.size() - 2; i++)
    	{
    		AsmIns a0 = (AsmIns)instructions.get(i);
    		AsmIns a1 = (AsmIns)instructions.get(i + 1);
    		
    		// A labelled word of 0, the value an AsmIns starts with, takes over the word and label
    		// reference of the following unlabelled instruction. It keeps its own label, so that
    		// label now marks the merged instruction and one word is dropped.
    		if (a0.m_ins == 0 && a0.m_label != null && a1.m_label == null)
    		{
    			nnops++;
    			
    			a0.m_ins = a1.m_ins;
    			a0.m_labelRef = a1.m_labelRef;
    			
    			instructions.remove(i + 1);
    		} else {
    			
    			int a0op = (a0.m_ins >> 26) & 0x3f;
    			int a0rt = (a0.m_ins >> 16) & 0x1f;
    			int a0rs = (a0.m_ins >> 21) & 0x1f;
    			
    			int a1rt = (a1.m_ins >> 16) & 0x1f;
    			int a1rs = (a1.m_ins >> 21) & 0x1f;
    			int a1rd = (a1.m_ins >> 11) & 0x1f;
    			
    			int a1op = (a1.m_ins >> 26) & 0x3f;
    			int a1func = (a1.m_ins & 0x3f);
    			
    			// a0 loads an immediate into a0rt from register 0 (op 8, or op 13 with an
    			// immediate that sign-extends to the same value). a1 is an unlabelled R-type with
    			// func 0x20 that reads a0rt once and writes it back, so no later read needs the
    			// loaded value. The two fuse into a single op 8 word.
    			if ((a0op == 8 || (a0op == 13 && (a0.m_ins & 0x8000) == 0)) && a0rs == 0 && a1.m_label == null && 
    				a1op == 0 && a1func == 0x20 && (a0rt == a1rt || a0rt == a1rs) && a1rs != a1rt && a1rd == a0rt)
    			{
    				nloads++;

    				int src;
    				
    				// src is whichever source register of a1 is not a0rt. For example, a0 sets
    				// register 5 to 100 and a1 has rd 5, rs 5, rt 7: src is 7, and the fused word
    				// is op 8 with rs 7, rt 5 and immediate 100.
    				if (a0rt == a1rt)
    					src = a1rs;
    				else
    					src = a1rt;
    					
    				a0.m_ins = (8 << 26) | (src << 21) | (a1rd << 16) | (a0.m_ins & 0xffff);

    				instructions.remove(i + 1);
    			}
    		}
    	}
    	
        System.out.println("Removed " + nnops + " nops");
        System.out.println("Removed " + nloads + " immediate loads");

        /* 
         * Iterate through the instructions again and rebuild the label
         * map since we've modified the 'instruction num map.
         */

        labelMap.clear();

        // Indices shift after removals, so each m_num is reassigned and labelMap is refilled from
        // the m_label fields; buildRefMap and prepSymTabString read these values afterwards.
        for (int i = 0; i < instructions.size(); i++)
        {
        	AsmIns a = (AsmIns)instructions.get(i);

        	a.m_num = i;

        	if (a.m_label != null)
        		labelMap.put(a.m_label, new Integer(i));
        }
    }
    
    public void dumpData(DataOutputStream out) throws IOException
    {
        Iterator it = dataMap.keySet().iterator();
        
        while (it.hasNext())
        {
            AsmData data = (AsmData)dataMap.get(it.next());
            
            data.dump(out);
        }
    }

    public void dumpText(DataOutputStream out) throws IOException
    {
        for (Iterator it = instructions.iterator(); it.hasNext(); )
        {
            AsmIns i = (AsmIns)it.next();
            
            out.writeInt(i.m_ins);
        }
    }

    public void buildRefMap()
    {
        refMap.clear();
        
        for (Iterator it = instructions.iterator(); it.hasNext(); )
        {
            ((AsmIns)it.next()).addRefTo(refMap);
        }
    }
}
