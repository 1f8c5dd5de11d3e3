/*
 * Command-line driver for the assembler. parseArgs fills the static option fields and derives the
 * output name. main then lexes and parses the named source into p.asmFile, optionally prints its
 * listing, and writes the object file through AsmFile.asm using the bare and optimize flags.
 */
package asm;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import util.Msg;
import util.Version;

public class Asm 
{
    static String inFileName = null;
    /**
     * Replaced in parseArgs by a name derived from the input file name.
     */
    static String outFileName = "out.o";

    /**
     * bare writes only the instruction words, with no header, tables or data segment; opt runs
     * AsmFile.optimize before encoding the output.
     */
    static boolean bare = false;
    static boolean verbose = false;
    static boolean opt = false;

    public static void parseArgs(String args[])
    {
        if (args.length == 0)
        {
            Msg.fatal("Assembler: No input file.");
        }

        // --version is recognised only as the first argument; anywhere else it is an unknown
        // option or is taken as the input name.
        if (args[0].equals("--version")) {
          System.err.println ("Version: " + Version.getFullVersion());
          System.exit(0);
        }

        // Every argument except the last is an option, and the last is always taken as the input
        // file, so "--bare prog.s" yields the output name "prog.o".
        for (int i = 0; i < args.length - 1; i++)
        {
            if (args[i].equals("--bare"))
            {
                bare = true;
            } 
            else
            if (args[i].equals("--verbose"))
            {
                verbose = true;
            }
            else
            if (args[i].equals("-O"))
            {
                opt = true;
            }
            else
            {
                Msg.fatal("Unknown argument: " + args[i]);
            }
        }

        inFileName = args[args.length - 1];
        
        // Build outFilename by replacing the last character in string (i.e. 's') with
        // with an 'o':
        outFileName = inFileName.substring(0, inFileName.length() - 1) + "o";
    }
    
    public static void main(String args[]) throws Exception
    {
        parseArgs(args);

        FileInputStream inStream = null;
        try {
            inStream = new FileInputStream(inFileName);
        } catch(FileNotFoundException e) {
            Msg.fatal("Asm: File not found: " + inFileName);
        }

        Yylex lexer = new Yylex(inStream);
        parser p = new parser(lexer);

        p.setLexer(lexer);
        p.parse();

        // The listing is printed before asm runs, so with -O it shows the instructions as they
        // were before optimization.
        if (verbose)
            p.asmFile.print();

        DataOutputStream outStream = new DataOutputStream(new FileOutputStream(outFileName));

        p.asmFile.asm(outStream, bare, opt);

        inStream.close();
        outStream.close();
    }
}
