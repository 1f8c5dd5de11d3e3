/*
 * Encodes one assembly instruction into a 32-bit word and decodes words back into text. Static
 * maps, loaded once from resource bundles, translate mnemonics, registers and function names to
 * numbers and back. Each enc method first checks the mnemonic's type code in typeMap, then packs
 * the op into bits 26-31 and registers, function code or immediate into the lower fields. AsmFile
 * numbers each instance, reads m_ins for output and reads m_labelRef for the reference table.
 */
package asm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import util.Msg;
import util.Util;

public class AsmIns 
{
    /**
     * These maps go from name to number; the ValMap maps go from number back to a lowercase name
     * for decodeIns, and typeMap gives each mnemonic's encoding type code.
     */
    static Map regMap = new HashMap();
    static Map opMap = new HashMap();
    static Map funcMap = new HashMap();

    static Map regValMap = new HashMap();
    static Map opValMap = new HashMap();
    static Map funcValMap = new HashMap();
    static Map typeMap = new HashMap();
    
    static
    {
        try {
            loadMap(regMap, "asm.regs"); 
            loadDecodeMap(regValMap, "asm.regs-decode"); 
            loadMap(opMap, "asm.ops"); 
            loadDecodeMap(opValMap, "asm.ops-decode"); 
            loadMap(funcMap, "asm.funcs"); 
            loadDecodeMap(funcValMap, "asm.funcs-decode");
            loadMap(typeMap, "asm.types");

        } catch(IOException e) {
            Msg.warn("Asm: " + e);
            Msg.warn("Asm: Could not find/open all config files.");
            Msg.fatal("Asm: Quitting.");
        }
    }
    
    /**
     * m_line is the source line used in error messages, m_ins is the encoded word, and m_num is
     * the instruction's index in AsmFile's list.
     */
    int m_line;
    int m_ins;
    int m_num;
    
    /**
     * m_labelRef names the label this instruction's operand refers to, or is null; m_label is the
     * label defined at this instruction, which optimize uses to rebuild the label map.
     */
    String m_labelRef;
    String m_label;

    boolean m_isJump = false;
    
    static void loadMap(Map map, String path) throws IOException
    {
        map.clear();
        
        PropertyResourceBundle config = (PropertyResourceBundle)(ResourceBundle.getBundle(path));

        Enumeration entries = config.getKeys();

        while (entries.hasMoreElements()) 
        {
            String key = (String)entries.nextElement();
            String value = (String)config.handleGetObject(key);
            Integer valueObj = new Integer (value);

            // Each entry is stored under its key and under its lowercase form, so a bundle key ADD
            // matches ADD or add but not Add; a value that is not a decimal integer makes the
            // Integer constructor throw NumberFormatException.
            map.put(key, valueObj);
            map.put(key.toLowerCase(), valueObj);
        }
    }

    static void loadDecodeMap(Map map, String path) throws IOException
    {
        map.clear();
        
        PropertyResourceBundle config = (PropertyResourceBundle)(ResourceBundle.getBundle(path));

        Enumeration entries = config.getKeys();

        while (entries.hasMoreElements()) 
        {
            String key = (String)entries.nextElement();
            String value = (String)config.handleGetObject(key);
            Integer keyObj = new Integer (key);

            // Decode bundles are keyed by number, and their names are lowercased for listings.
            map.put(keyObj, value.toLowerCase());
        }
    }
    
    private static final int translateCode(String code, Map m)
    {
        Object o = m.get(code);
        
        if (o == null)
        {
            Msg.warn("Mnemonic not found: " + code);
            // -1 is the not-found result, which translateOp, translateReg and translateFunc each
            // turn into a fatal error.
            return -1;
        }
        
        // We use Integer objects to represent the opcodes, but we use 
        // ints elsewhere. The Java compiler will automatically
        // convert the Integer to an int (i.e. unboxing) when necessary.
        // For example, when the the following statements executes at runtime:
        //  int i = ((Integer)o).intValue();
        // Just do the conversion manually anyway, 
        // for pedantic reasons:        
        return ((Integer)o).intValue();
    }

    static int translateOp(String code)
    {
        int r = translateCode(code, opMap);

        if (r == -1)
        {
            Msg.fatal ("Opcode map doesn't contain key: " + code);
        }
        
        return r;
    }

    static int translateReg(String reg)
    {
        int r = translateCode(reg, regMap);

        if (r == -1)
        {
            Msg.fatal ("Register map doesn't contain register: " + reg);
        }
        
        return r;
    }

    static int translateFunc(String code)
    {
        int r = translateCode(code, funcMap);

        if (r == -1)
        {
            Msg.fatal ("Function map doesn't contain key: " + code);
        }
        
        return r;
    }
    
    private static final String padString(String s, int len)
    {
        // A null name, such as a code missing from a decode map, prints as "null" padded to len.
        if (s == null)
        	s = "null";
        
        StringBuffer buf = new StringBuffer(s);
        
        for (int i = 0; i < (len - s.length()); i++)
            buf.append(' ');

        return buf.toString();
    }

	public static String decodeIns (int o)
	{
		/* Parse the instruction */
	
		int op = ((o >> 26) & 0x3f);
        // Shifting left and then arithmetic right copies bit 15 upward: a low half of 0xfffe gives
        // -2.
        int imm = (o << 16) >> 16; // sign-extend 16 bit immediate
        int uimm = o & 0xffff;
        int rs = (o >> 21) & 0x1f;
        int rt = (o >> 16) & 0x1f;
        int rd = (o >> 11) & 0x1f;
        int func = o & 0x3f;
        int shamt = (o >> 6) & 0x1f;
        int addr = o & 0x3ffffff;
		
        String src1 = (String)regValMap.get(new Integer(rs));
        String src2 = (String)regValMap.get(new Integer(rt));
        String dest = (String)regValMap.get(new Integer(rd));
        String fstr = (String)funcValMap.get(new Integer(func));
        String opstr = (String)opValMap.get(new Integer(op));
    
		if (o == 0)
			return "nop";
		else
		if (op == 0)  // R-type
		{
			if (func == 4 || func == 6 || func == 7)	// sllv, srlv, srav: the count is in rs
				return padString(fstr, 8) + dest + ", " + src2 + ", " + src1;
			return padString(fstr, 8) + dest + ", " + src1 + ", " + src2;
		} else
		if (op == 0x2 || op == 0x3)  // j
		{
			// addr is the 26-bit word field as stored; it is not multiplied back into a byte
			// address.
			return padString(opstr, 8) + "0x" + Integer.toHexString(addr);
		} else 
		if (op == 0x10)  // coprocessor
		{
			if (func == 0x20)	
			{
				return "rfe";
			}
			else
			if (rs == 4)		// mtcop
			{
				return padString("mtc0", 8) + "$cop" + rd + ", " + src2;
			} else 			// mfcop 
			{
				return padString("mfc0", 8) + src2 + ", $cop" + rd;
			}
		} else
		if (op == 0x6 || op == 0x7)	/* single-register branch */
		{
			return padString(opstr, 8) + src1 + ", " + imm;
		} else
		{
			return padString(opstr, 8) + src2 + ", " + src1 + ", " + imm;
		}
	}
    
    public void setNum(int num)
    {
        m_num = num;
    }
    
    public void addRefTo(Map refMap)
    {
        // Entries are keyed by the label plus ':', and the recorded offset is m_num * 4, so
        // instruction 3 is listed as 12.
        String refLabel = m_labelRef + ":";
        
        if (m_labelRef != null)
        {
            List refLabelInstructions = (List)refMap.get(refLabel);
            
            if (refLabelInstructions == null)
                refLabelInstructions = new ArrayList();
            
            refLabelInstructions.add(new Integer(m_num * 4)); // translate num -> word num
            refMap.put(refLabel, refLabelInstructions);
        }
    }
    
    public String toString()
    {
        String extra = "";
    
        if (m_labelRef != null)
            extra = "(" + m_labelRef + ")";
        
        return m_num + "\t" + Util.paddedHexString(m_ins) + "\t" + decodeIns(m_ins) + "\t" + extra;
    }
    
	/* Check for illegal encoding - i.e. a self-mneumonic
	 * other than the one used */
	
    private final void checkType(String ins, int t, String tname)
    {
		// Type codes passed by the enc methods are 0 R-type, 1 I-type, 2 J-type, 3 JR-type, 4
		// Simple and 5 Branch-type; the mnemonic must be registered with exactly the code its
		// caller passes.
		Integer inType = (Integer)typeMap.get(ins);
		
		if (inType == null)
		{
			Msg.fatal ("Asm: line: " + m_line + ": illegal or unknown opcode: " + ins);
		}

		if (inType.intValue() != t)
		{
			Msg.fatal ("Asm: line: " + m_line + ": cannot encode op " + ins + " as type: " + tname);
		}
    }
    
    public void encRType(String ins, String r1, String r2, String r3)
    {
		checkType (ins, 0, "R-type");
		
        int op = translateOp(ins);
        // All three operands are translated even when the chosen layout leaves one out, so each
        // must name a known register.
        int dest = translateReg(r1);
        int src1 = translateReg(r2);
        int src2 = translateReg(r3);
        int func = translateFunc(ins);

        if (ins.equalsIgnoreCase("sllv") ||
            ins.equalsIgnoreCase("srlv") ||
            ins.equalsIgnoreCase("srav"))
        {
            // The value to shift, r2, goes in rt and the count, r3, in rs.
            m_ins = (op << 26) | (src2 << 21) | (src1 << 16) | (dest << 11) | func;
        } 
        else
        if (ins.equalsIgnoreCase("mtc0"))
        {
        	// mtc0 puts r3 in rt and r2 in rd, with 0x800000 setting rs to 4. mfc0 puts r2 in rt
        	// and r3 in rd, with rs 0. This matches decodeIns, which prints rt as the general
        	// register and rd as $cop.
        	m_ins = (op << 26) | 0x800000 | (src2 << 16) | (src1 << 11) | func;
        }
        else
        if (ins.equalsIgnoreCase("mfc0"))
        {
        	m_ins = (op << 26) | (src1 << 16) | (src2 << 11) | func;
        }
        else
        {
            // The default R layout takes rs from r2, rt from r3 and rd from r1, with shamt 0.
            m_ins = (op << 26) | (src1 << 21) | (src2 << 16) | (dest << 11) | func;
        }
    }
    
    public void encIType(String ins, String r, String r2, int imm)
    {
		checkType (ins, 1, "I-type");
		
		if (ins.equalsIgnoreCase("sll") ||
		    ins.equalsIgnoreCase("sra") ||
		    ins.equalsIgnoreCase("srl"))
		{
			// Encoded in the R-type layout: r in rd, r2 in rt, rs 0.
			m_ins = (translateOp(ins) << 26) | (translateReg(r2) << 16) | (translateReg(r) << 11) | translateFunc(ins);

			// The shift amount goes into bits 6-10, the field that decodeIns reads as shamt.
			m_ins |= (imm << 6);
		} else
		{
            int op = translateOp(ins);
            int rs = translateReg(r2);
            int rt = translateReg(r);
            // Only the low 16 bits are kept, so -1 is stored as 0xffff and decodeIns sign-extends
            // it back to -1.
            int imm16 = imm & 0xffff;

            m_ins = (op << 26) | (rs << 21) | (rt << 16) | imm16;
		}
    }
    
    public void encBType(String ins, String r, int p)
    {
		checkType (ins, 5, "Branch-type");
		
        int op = translateOp(ins);
        int reg = translateReg(r);
        int src1off = p & 0xffff;

        // The single register goes in rs with rt left at 0, which is how decodeIns reads ops 6 and
        // 7.
        m_ins = (op << 26) | (reg << 21) | src1off;
    }
    
    public void encJType(String ins, int addr)
    {
		checkType (ins, 2, "J-type");
		
		int op = translateOp(ins);

		// encJType is the only method that sets m_isJump; for example, a target at byte address
		// 0x100 is stored as 0x40.
		m_isJump = true;

		/* Word target: drop the low two bits of the byte address and keep 26 bits */

		m_ins = (op << 26) | ((addr >> 2) & 0x3ffffff);
    }
    
    public void encJRType(String ins, String r)
    {
		checkType (ins, 3, "JR-type");
		
		int op = translateOp(ins);
		int func = translateFunc(ins);
		int src1 = translateReg(r);

		m_ins = (op << 26) | (src1 << 21) | func;
    }
    
    public void enc(String ins)
    {
		checkType (ins, 4, "Simple");
		
		int op = translateOp(ins);
		int func = translateFunc(ins);

		m_ins = (op << 26) | func;
    }
    
    public AsmIns(int line, String labelRef)
    {
        m_line = line;
        // Starting at 0 lets decodeIns show an unencoded instruction as nop, and lets optimize
        // fold a labelled one into the instruction after it.
        m_ins = 0;
        m_labelRef = labelRef;
    }
}
