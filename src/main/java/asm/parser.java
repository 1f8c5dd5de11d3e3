/*
 * Parses assembly source with table-driven LR parsing and writes the assembled output file. The
 * static main method reads the command-line flags into static fields, opens the input file and
 * builds a Yylex lexer. The same lexer is handed to the parser both as its token Scanner and
 * through setLexer, so error messages can show the line and the last token. During parsing,
 * do_action passes each reduction to action_obj. Afterwards asmFile is optionally printed and then
 * written out through asm with the bare and opt flags.
 */
package asm;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Stack;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import util.Msg;
import util.Version;

public class parser extends lr_parser {

  /** Default constructor. */
  public parser() {super();}

  /** Constructor which sets the default scanner. */
  public parser(Scanner s) {super(s);}

  /** Production table. */
  protected static final short _production_table[][] = 
    unpackFromStrings(new String[] {
    "\000\030\000\002\002\003\000\002\002\004\000\002\003" +
    "\004\000\002\003\003\000\002\004\003\000\002\004\004" +
    "\000\002\004\004\000\002\004\004\000\002\004\005\000" +
    "\002\004\004\000\002\004\006\000\002\004\006\000\002" +
    "\004\006\000\002\005\003\000\002\006\010\000\002\006" +
    "\010\000\002\006\010\000\002\006\011\000\002\006\006" +
    "\000\002\006\006\000\002\006\004\000\002\006\004\000" +
    "\002\006\004\000\002\006\003" });

  /** Access to production table. */
  public short[][] production_table() {return _production_table;}

  /** Parse-action table. */
  protected static final short[][] _action_table = 
    unpackFromStrings(new String[] {
    "\000\052\000\014\007\010\010\004\011\013\016\011\020" +
    "\006\001\002\000\004\007\054\001\002\000\004\002\053" +
    "\001\002\000\014\007\ufff4\012\043\013\044\014\042\016" +
    "\ufff4\001\002\000\004\007\041\001\002\000\016\002\ufffd" +
    "\007\ufffd\010\ufffd\011\ufffd\016\ufffd\020\ufffd\001\002\000" +
    "\012\007\uffea\015\025\016\023\017\024\001\002\000\006" +
    "\007\020\016\011\001\002\000\004\007\017\001\002\000" +
    "\016\002\001\007\010\010\004\011\013\016\011\020\006" +
    "\001\002\000\016\002\ufffe\007\ufffe\010\ufffe\011\ufffe\016" +
    "\ufffe\020\ufffe\001\002\000\016\002\uffff\007\uffff\010\uffff" +
    "\011\uffff\016\uffff\020\uffff\001\002\000\016\002\ufffb\007" +
    "\ufffb\010\ufffb\011\ufffb\016\ufffb\020\ufffb\001\002\000\016" +
    "\002\ufffa\007\ufffa\010\ufffa\011\ufffa\016\ufffa\020\ufffa\001" +
    "\002\000\004\007\022\001\002\000\016\002\ufff9\007\ufff9" +
    "\010\ufff9\011\ufff9\016\ufff9\020\ufff9\001\002\000\004\007" +
    "\uffec\001\002\000\006\004\026\007\uffeb\001\002\000\004" +
    "\007\uffed\001\002\000\010\015\031\016\027\017\030\001" +
    "\002\000\004\007\uffee\001\002\000\004\004\035\001\002" +
    "\000\006\006\032\007\uffef\001\002\000\004\017\033\001" +
    "\002\000\004\005\034\001\002\000\004\007\ufff0\001\002" +
    "\000\010\015\040\016\036\017\037\001\002\000\004\007" +
    "\ufff1\001\002\000\004\007\ufff3\001\002\000\004\007\ufff2" +
    "\001\002\000\016\002\ufff8\007\ufff8\010\ufff8\011\ufff8\016" +
    "\ufff8\020\ufff8\001\002\000\004\015\051\001\002\000\004" +
    "\021\047\001\002\000\004\015\045\001\002\000\004\007" +
    "\046\001\002\000\016\002\ufff6\007\ufff6\010\ufff6\011\ufff6" +
    "\016\ufff6\020\ufff6\001\002\000\004\007\050\001\002\000" +
    "\016\002\ufff5\007\ufff5\010\ufff5\011\ufff5\016\ufff5\020\ufff5" +
    "\001\002\000\004\007\052\001\002\000\016\002\ufff7\007" +
    "\ufff7\010\ufff7\011\ufff7\016\ufff7\020\ufff7\001\002\000\004" +
    "\002\000\001\002\000\016\002\ufffc\007\ufffc\010\ufffc\011" +
    "\ufffc\016\ufffc\020\ufffc\001\002" });

  /** Access to parse-action table. */
  public short[][] action_table() {return _action_table;}

  /** <code>reduce_goto</code> table. */
  protected static final short[][] _reduce_table = 
    unpackFromStrings(new String[] {
    "\000\052\000\014\002\004\003\013\004\014\005\011\006" +
    "\006\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\004\006\020\001\001\000\002\001\001\000\010" +
    "\004\015\005\011\006\006\001\001\000\002\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\002\001\001\000\002\001\001\000\002\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\002\001\001\000\002\001\001\000\002\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001" });

  /** Access to <code>reduce_goto</code> table. */
  public short[][] reduce_table() {return _reduce_table;}

  /** Instance of action encapsulation class. */
  protected CUP$parser$actions action_obj;

  /** Action encapsulation object initializer. */
  protected void init_actions()
    {
      // The action object gets this parser so that reduction code can reach its members;
      // lr_parser.parse calls init_actions before it reads any tokens, and do_action depends on
      // that.
      action_obj = new CUP$parser$actions(this);
    }

  /** Invoke a user supplied parse action. */
  public Symbol do_action(
    int                        act_num,
    lr_parser                  parser,
    Stack                      stack,
    int                        top)
    throws java.lang.Exception
  {
    /* call code in generated class */
    return action_obj.CUP$parser$do_action(act_num, parser, stack, top);
  }

  /** Indicates start state. */
  public int start_state() {return 0;}
  /** Indicates start production. */
  public int start_production() {return 1;}

  /** <code>EOF</code> Symbol index. */
  public int EOF_sym() {return 0;}

  /** <code>error</code> Symbol index. */
  public int error_sym() {return 1;}


	/**
	 * Kept apart from the Scanner given to the constructor because error reporting needs getLine
	 * and lastToken. It stays null until setLexer is called, so setLexer must run before parse.
	 */
	Yylex lexer;

	public void setLexer( Yylex lex ) {
		lexer = lex;
	}

	public int getLine() {
		// The lexer's line count is shown to users only after syntax_error adds one to it.
		return lexer.getLine();
	}

	/**
	 * Each parser owns one AsmFile; main reads it after parse returns.
	 */
	public AsmFile asmFile = new AsmFile();

   public void syntax_error(Symbol cur_token) {
           // Only prints a message and does not call report_error, so a syntax error reaches
           // Msg.fatal only when lr_parser reports it through report_error.
           System.err.println( "Parse Error: line: " + (lexer.getLine()+1) + ": " + lexer.lastToken );
   }

   public void report_error(String message, Object info) {
      // The info argument is ignored; every reported error goes to Msg.fatal with just the
      // message.
      Msg.fatal( message );
   }

		//
		// Globals
		//
		
		static String  inFileName = null;
		/**
		 * This default is always replaced by parseArgs when it reaches its last line.
		 */
		static String outFileName = "out.o";
		static boolean    bare = false;
		static boolean verbose = false;
		static boolean     opt = false;

		/**
		 * Every argument except the last is a flag; the last is always the input file.
		 */
		public static void parseArgs( String[] args ) {
			// An empty argument list is reported as fatal before args[0] is read.
			if( args.length == 0 ) 
				Msg.fatal( "Assembler: No input file." );
				
			// The version request is honoured only as the first argument, and it exits with status
			// 0 before any input is handled.
			if( args[0].equals( "--version" ) ) {
				System.err.println( "Version: "+Version.getFullVersion() );
				System.exit( 0 );
			}

			// The loop stops before the last argument. For example, {"--bare", "--verbose",
			// "prog.s"} sets bare and verbose and leaves "prog.s" as the input. Repeating a flag
			// has no further effect, and any other text is fatal.
			for( int i = 0; i < args.length-1; i++ ) {
				if( args[i].equals( "--bare" ) ) bare = true;
				else if( args[i].equals( "--verbose" ) ) verbose = true;
				else if( args[i].equals( "" ) ) opt = true;
				else Msg.fatal( "Unknown argument: "+args[i] );
			}

			// Even a flag-like last argument is taken as the file name, so a single "--bare" is
			// treated as the input name.
			inFileName = args[args.length-1];
			// The output name is the input name with its final character dropped; "prog.s" gives
			// "prog.".
			outFileName = inFileName.substring( 0, inFileName.length()-1 ) + "";
		}

	public static void main( String[] args ) throws Exception {
		parseArgs( args );
		FileInputStream input = null;
		try {
			input = new FileInputStream( inFileName );
		} catch( FileNotFoundException ex ) {
			// A missing input file is reported as fatal with the name that was tried.
			Msg.fatal( "Asm: File not found: " + inFileName );
		}
		Yylex lex = new Yylex( input );
		parser p = new parser( lex );
		// The lexer is given a second time so that getLine and syntax_error can reach its concrete
		// methods.
		p.setLexer( lex );
		p.parse();
		
		// The verbose listing is printed before anything is written.
		if( verbose ) p.asmFile.print();
		DataOutputStream out = new DataOutputStream( 
								new FileOutputStream( outFileName ) );
		// The bare and opt flags from parseArgs decide how asmFile writes its bytes.
		p.asmFile.asm( out, bare, opt );
		// Closing the stream flushes any buffered output to the file.
		out.close();
	}
}
