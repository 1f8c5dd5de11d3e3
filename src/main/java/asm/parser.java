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
    "" });

  /** Access to production table. */
  public short[][] production_table() {return _production_table;}

  /** Parse-action table. */
  protected static final short[][] _action_table = 
    unpackFromStrings(new String[] {
    "" });

  /** Access to parse-action table. */
  public short[][] action_table() {return _action_table;}

  /** <code>reduce_goto</code> table. */
  protected static final short[][] _reduce_table = 
    unpackFromStrings(new String[] {
    "" });

  /** Access to <code>reduce_goto</code> table. */
  public short[][] reduce_table() {return _reduce_table;}

  /** Instance of action encapsulation class. */
  protected CUP$parser$actions action_obj;

  /** Action encapsulation object initializer. */
  protected void init_actions()
    {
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


	Yylex lexer;

	public void setLexer( Yylex lex ) {
		lexer = lex;
	}

	public int getLine() {
		return lexer.getLine();
	}

	public AsmFile asmFile = new AsmFile();

   public void syntax_error(Symbol cur_token) {
           System.err.println( "Parse Error: line: " + (lexer.getLine()+1) + ": " + lexer.lastToken );
   }

   public void report_error(String message, Object info) {
      Msg.fatal( message );
   }

		//
		// Globals
		//
		
		static String  inFileName = null;
		static String outFileName = "out.o";
		static boolean    bare = false;
		static boolean verbose = false;
		static boolean     opt = false;

		public static void parseArgs( String[] args ) {
			if( args.length == 0 ) 
				Msg.fatal( "Assembler: No input file." );
				
			if( args[0].equals( "--version" ) ) {
				System.err.println( "Version: "+Version.getFullVersion() );
				System.exit( 0 );
			}

			for( int i = 0; i < args.length-1; i++ ) {
				if( args[i].equals( "--bare" ) ) bare = true;
				else if( args[i].equals( "--verbose" ) ) verbose = true;
				else if( args[i].equals( "" ) ) opt = true;
				else Msg.fatal( "Unknown argument: "+args[i] );
			}

			inFileName = args[args.length-1];
			outFileName = inFileName.substring( 0, inFileName.length()-1 ) + "";
		}

	public static void main( String[] args ) throws Exception {
		parseArgs( args );
		FileInputStream input = null;
		try {
			input = new FileInputStream( inFileName );
		} catch( FileNotFoundException ex ) {
			Msg.fatal( "Asm: File not found: " + inFileName );
		}
		Yylex lex = new Yylex( input );
		parser p = new parser( lex );
		p.setLexer( lex );
		p.parse();
		
		if( verbose ) p.asmFile.print();
		DataOutputStream out = new DataOutputStream( 
								new FileOutputStream( outFileName ) );
		p.asmFile.asm( out, bare, opt );
		out.close();
	}
}
