package comp;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import java_cup.runtime.Symbol;

import util.Msg;
import util.Version;

/**
 * desc:   front end for the Simple C Compiler. 
 *
 */

public class Scc {
    /**
     * One bank of 16 temporaries is shared by the whole compilation.
     */
    public static RegBank bank = new RegBank(16);
    public static void main(String arg[]) throws Exception {
        String progName;
        FileInputStream in = null;
        parser P;

        if (arg.length == 0)  Msg.fatal("Compiler: No input file.");

        /* Get compiler version information */
        if (arg[0].equals("--version")) {
            System.err.println("Version: " + Version.getFullVersion());
            System.exit(0);
        }

        /* Build a parser on the input program */
        progName = arg[0];
        try  {
            in = new FileInputStream(progName);
        } catch(FileNotFoundException e1)  {
            Msg.fatal("Comp: File not found: " + progName);
        }
    
        Node.reset();
        Yylex yy = new Yylex(in);
        P = new parser(yy);
        P.lexer = yy;
    
        /* Parse and catch any errors */
        Symbol root = null; /* returned symbol */
        try    {
            root = P.parse();  /* do the parse */
        } catch (Throwable e) {
            Msg.fatal("Comp: " + e);
        }

        // The parser's root symbol carries the Module for the whole program.
        Module module = (Module) root.value;

        // DO HTML
        PrintStream fout = new PrintStream( new FileOutputStream( "out.html" ) );
        fout.print( "<html><head></head><body>" );
        module.asHTML( fout );
        fout.println( "</body></html>" );

        // DO CODE GEN
        String output_filename = arg[0].substring( 0, arg[0].length() - 1 ) + "s";
        PrintStream pstream = new PrintStream(new FileOutputStream(output_filename));
        // Must be set before codeGen(), because the Assembler writes to this stream.
        Assembler.out = pstream; // SET ASSEMBLER OUTPUT
        module.codeGen( new Scope( null ), bank );

        in.close();
        fout.close();
        pstream.close();
    } // end main(). 

} // end Scc.
