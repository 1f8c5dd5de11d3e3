/*
 * Calls the assembler's classes directly and compares their results with expected bits and sizes.
 * It covers each encoder on one instruction, the escape conversion and sizes of data items, and,
 * on sources run through the lexer and parser, the reference table and the -O pass that drops a
 * labelled nop and folds an immediate load into the add after it.
 */
package asm;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The rules the assembler rests on: the encoders, the data items, the reference table, -O. */
public class EncodingTest {
    /**
     * Each helper builds a fresh AsmIns, runs one encoder and returns the word that encoder set in
     * m_ins; r takes its registers in the order rd, rs, rt.
     */
    static int r(String op, String d, String s, String t) { AsmIns i = new AsmIns(1, null); i.encRType(op, d, s, t); return i.m_ins; }
    static int i(String op, String t, String s, int imm) { AsmIns i = new AsmIns(1, null); i.encIType(op, t, s, imm); return i.m_ins; }

    @Test
    public void encodersPutEachFieldInPlace() {
        assertEquals(0x01095022, r("sub", "$t2", "$t0", "$t1"));
        assertEquals(0x01285004, r("sllv", "$t2", "$t0", "$t1")); // the count, $t1, in rs
        assertEquals(0x40887000, r("mtc0", "$0", "$14", "$t0"));   // $t0 into COP0 register 14
        assertEquals(0x400b0800, r("mfc0", "$0", "$t3", "$1"));    // COP0 register 1 into $t3
        assertEquals(0x03a0f809, r("jalr", "$ra", "$sp", "$0"));
        assertEquals(0x02114020, r("add", "$t0", "$t10", "$t11")); // $t10 and $t11 are $s0 and $s1
        // For addi, t lands in rt and s in rs, and -4 keeps only its low 16 bits, 0xfffc.
        assertEquals(0x2128fffc, i("addi", "$t0", "$t1", -4));
        assertEquals(0x8fa80008, i("lw", "$t0", "$sp", 8));
        // For sra the I-type encoder puts t, $t0, in rd, s, $t1, in rt and 3 in the shift amount.
        assertEquals(0x000940c3, i("sra", "$t0", "$t1", 3));
        AsmIns b = new AsmIns(1, null);
        b.encBType("bgtz", "$t0", -2);
        assertEquals(0x1d00fffe, b.m_ins);
        AsmIns j = new AsmIns(1, null);
        // The jump field holds the word address: 0x4000 / 4 = 0x1000.
        j.encJType("jal", 0x4000);
        assertEquals(0x0c001000, j.m_ins);
        AsmIns jr = new AsmIns(1, null);
        jr.encJRType("jr", "$ra");
        assertEquals(0x03e00008, jr.m_ins);
        AsmIns s = new AsmIns(1, null);
        s.enc("break");
        assertEquals(0x0000000d, s.m_ins);
        // decodeIns turns the word back into listing text, with the mnemonic padded to eight
        // columns.
        assertEquals("sub     $t2, $t0, $t1", AsmIns.decodeIns(0x01095022));
    }

    @Test
    public void dataItemsConvertEscapesAndPad() throws Exception {
        // The source text holds four escapes, and after conversion value has five characters.
        AsmDataString str = new AsmDataString("s", "a\\n\\t\\0\\\\");
        assertEquals("a\n\t\0\\", str.value);
        // Five characters take 8 bytes, and dump writes exactly that many, padding included.
        assertEquals(8, str.getSize());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        str.dump(new DataOutputStream(bytes));
        assertEquals(8, bytes.size());
        assertEquals(8, new AsmDataSpace("b", new Integer(5)).getSize());
        assertEquals(8, new AsmDataString("t", "abc").getSize());
        assertEquals(4, new AsmDataWord("w", new Integer(-1)).getSize());
    }

    static AsmFile parse(String source) throws Exception {
        Yylex lexer = new Yylex(new ByteArrayInputStream(source.getBytes()));
        parser p = new parser(lexer);
        // The lexer goes both to the constructor and to setLexer before parse.
        p.setLexer(lexer);
        p.parse();
        return p.asmFile;
    }

    @Test
    public void referenceTableListsEachUseOfALabel() throws Exception {
        // The instructions sit at 0, 4, 8 and 12: beq and ori name end from 0 and 8, and j names
        // top from 4.
        AsmFile f = parse("top: beq $t0, $0, end\n j top\n ori $t1, $0, end\nend: jr $ra\n");
        f.buildRefMap();
        Map expected = new HashMap();
        expected.put("end:", java.util.Arrays.asList(new Integer[] { new Integer(0), new Integer(8) }));
        expected.put("top:", java.util.Arrays.asList(new Integer[] { new Integer(4) }));
        // The keys of refMap carry a trailing colon, while labelMap holds the instruction index 3
        // rather than the byte offset 12.
        assertEquals(expected, f.refMap);
        assertEquals(new Integer(3), f.labelMap.get("end"));
        assertEquals("end", ((AsmIns)f.instructions.get(3)).m_label);
    }

    @Test
    public void optimizeFoldsLabelledNopsAndImmediateLoads() throws Exception {
        AsmFile f = parse(
            "        addi $t0, $0, 5\n" +
            "        add $t0, $t1, $t0\n" +
            "        addi $t3, $0, 7\n" +     // $t3 is still read after the add
            "        add $t2, $t1, $t3\n" +
            "        ori $t4, $0, 0x8000\n" + // addi would sign-extend it
            "        add $t4, $t1, $t4\n" +
            "        addi $t5, $0, 3\n" +     // the add reads $t5 twice
            "        add $t5, $t5, $t5\n" +
            "here:\n" +
            "        nop\n" +
            "        sw $t2, 0($sp)\n" +
            "        j here\n" +
            "        jr $ra\n");
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        f.optimize();
        System.setOut(stdout);
        // Only the first addi folds into its add, becoming addi $t0, $t1, 5, and only the labelled
        // nop goes, its label moving to the sw.
        assertEquals("Removed 1 nops\nRemoved 1 immediate loads\n", out.toString());
        // Twelve instructions, less the nop and the folded addi, leave 10, and the sw moves from
        // index 9 to index 7.
        assertEquals(10, f.instructions.size());
        assertEquals(0x21280005, ((AsmIns)f.instructions.get(0)).m_ins);   // addi $t0, $t1, 5
        assertEquals(0xafaa0000, ((AsmIns)f.instructions.get(7)).m_ins);   // the sw, labelled here
        assertEquals(new Integer(7), f.labelMap.get("here"));
    }
}
