package link;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import util.Msg;
import util.Version;

/**
 * Links the assembler's object files into the executable that sim.Mips loads. The texts follow
 * one another from address 0 in the order given, then the data segments; the entry point is 0.
 */
public class Link
{
    static final String outFileName = "a.out";

    /** Room for the stack and the heap, inside the simulator's 64 KiB. */
    static final int stackSize = 0x4000;
    static final int heapSize = 0x1000;

    /** One object file: its symbol table, reference table, data and text. */
    static class ObjFile
    {
        String name;
        Map symbols = new HashMap();    // label -> offset in its segment
        String refTab;
        byte data[];
        byte text[];
        int textBase;
        int dataBase;

        ObjFile(String fileName) throws IOException
        {
            name = fileName;
            DataInputStream in = null;
            try {
                in = new DataInputStream(new FileInputStream(fileName));
            } catch (FileNotFoundException e) {
                Msg.fatal("Link: File not found: " + fileName);
            }
            if (in.available() < 20 || in.readInt() != 0x6666def1)
                Msg.fatal("Link: Bad magic number: " + fileName + " is not an object file.");

            byte symTab[] = new byte[in.readInt()];
            byte refBytes[] = new byte[in.readInt()];
            data = new byte[in.readInt()];
            text = new byte[in.readInt()];
            in.readFully(symTab);
            in.readFully(refBytes);
            in.readFully(data);
            in.readFully(text);
            in.close();

            StringTokenizer st = new StringTokenizer(new String(symTab));
            while (st.hasMoreTokens())
            {
                String label = st.nextToken();
                symbols.put(label, new Integer(st.nextToken()));
            }
            refTab = new String(refBytes);
        }
    }

    ObjFile files[];

    /**
     * The address of a label, looked up in the file that refers to it first and then in the
     * others. A code label is a text offset and a data label a data offset.
     */
    int resolve(ObjFile from, String label, boolean code)
    {
        ObjFile def = from.symbols.containsKey(label) ? from : null;
        for (int i = 0; def == null && i < files.length; i++)
        {
            if (files[i].symbols.containsKey(label))
                def = files[i];
        }
        if (def == null)
            Msg.fatal("Link: Undefined label: " + label + " (in " + from.name + ")");

        int offset = ((Integer)def.symbols.get(label)).intValue();
        return (code ? def.textBase : def.dataBase) + offset;
    }

    /** Fills every instruction that a file's reference table lists with its label's address. */
    void patch(ObjFile f)
    {
        String label = null;
        StringTokenizer st = new StringTokenizer(f.refTab);
        while (st.hasMoreTokens())
        {
            String token = st.nextToken();
            if (token.endsWith(":"))
            {
                label = token.substring(0, token.length() - 1);
                continue;
            }
            int offset = Integer.parseInt(token);
            int ins = readWord(f.text, offset);
            int op = (ins >> 26) & 0x3f;

            if (op == 0x2 || op == 0x3)             // J, JAL: the word target
                ins |= (resolve(f, label, true) >> 2) & 0x3ffffff;
            else if (op >= 0x4 && op <= 0x7)        // BEQ, BNE, BLEZ, BGTZ: words from the next instruction
                ins |= ((resolve(f, label, true) - (f.textBase + offset + 4)) >> 2) & 0xffff;
            else                                    // any other: the 16-bit immediate
                ins |= resolve(f, label, false) & 0xffff;

            writeWord(f.text, offset, ins);
        }
    }

    static int readWord(byte b[], int i)
    {
        return ((b[i] & 0xff) << 24) | ((b[i + 1] & 0xff) << 16) | ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
    }

    static void writeWord(byte b[], int i, int value)
    {
        b[i] = (byte)(value >> 24);
        b[i + 1] = (byte)(value >> 16);
        b[i + 2] = (byte)(value >> 8);
        b[i + 3] = (byte)value;
    }

    void link(String fileNames[], String outName) throws IOException
    {
        files = new ObjFile[fileNames.length];
        int textSize = 0;
        for (int i = 0; i < files.length; i++)
        {
            files[i] = new ObjFile(fileNames[i]);
            files[i].textBase = textSize;
            textSize += files[i].text.length;
        }
        int dataSize = 0;
        for (int i = 0; i < files.length; i++)
        {
            files[i].dataBase = textSize + dataSize;
            dataSize += files[i].data.length;
        }
        for (int i = 0; i < files.length; i++)
            patch(files[i]);

        DataOutputStream out = new DataOutputStream(new FileOutputStream(outName));
        out.writeInt(0x6666abc1);
        out.writeInt(textSize);
        out.writeInt(dataSize);
        out.writeInt(stackSize);
        out.writeInt(heapSize);
        out.writeInt(0);            // entry point: the first file's first instruction
        for (int i = 0; i < files.length; i++)
            out.write(files[i].text);
        for (int i = 0; i < files.length; i++)
            out.write(files[i].data);
        out.close();
    }

    public static void main(String args[]) throws Exception
    {
        if (args.length == 0)
            Msg.fatal("Link: No input files.");

        if (args[0].equals("--version")) {
            System.err.println("Version: " + Version.getFullVersion());
            System.exit(0);
        }

        new Link().link(args, outFileName);
    }
}
