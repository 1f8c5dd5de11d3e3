/*
 * Builds the syntax tree for a small C-like language while an LR parse runs, one reduction at a
 * time. The parser calls the one dispatch method with a production number and the symbol stack.
 * Each case reads child values at fixed offsets below the top of the stack and returns a new
 * Symbol carrying a tree node and a source span. Lists of globals, functions, statements,
 * parameters, names and arguments grow by mutating the object made for their first element. Case
 * 10, case 49 and case 27 also write to shared tables through Node and parser.
 */
package comp;

import java.util.Stack;

import java_cup.runtime.lr_parser;

// ##############################################################
// ### parser action code                                     ###
// ##############################################################

class CUP$parser$actions {
    /**
     * Owning parser, read only by the error-recovery cases to report a message; it is set once by
     * the constructor.
     */
    private final parser parserRef;

    /**
     * Runs the action for production action_number, where top indexes the rightmost symbol of the
     * matched right-hand side and top-k is k symbols to its left. A k outside the length of the
     * production would read a symbol belonging to an enclosing rule, so offsets must match the
     * grammar exactly. Each result is built as Symbol(number, left, right, value), and results
     * with the same number feed the same parent rules.
     */
    public final java_cup.runtime.Symbol CUP$parser$do_action(int action_number, lr_parser cupParser, Stack stack, int top) throws Exception {
		// each case runs the action of one grammar production; the result spans its first to last symbol
		switch (action_number) {
			// A module with both a globals block and a function block: globals sit one symbol
			// below the functions.
			case 0 :
				{
	  	    		Module module = new Module();
	  	    		module.globals = (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value;
	  	    		module.funcDefs = (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value;

	  	    		return new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, module);
				}
			// Accept action: wraps the value of top-1 under symbol number 0 and calls done_parsing
			// so the parse loop stops. The symbol is built before that call and returned, which
			// makes the finished Module the parse result.
			case 1 :
				{
  	    			java_cup.runtime.Symbol s = new java_cup.runtime.Symbol(0, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
      				cupParser.done_parsing();
      				return s;
				}
			// Module with globals only; funcDefs is not assigned here.
			case 2 :
				{
					Module module = new Module();
					module.globals = (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value;
					return new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, module);
				}
			// Module with functions only; globals is not assigned here.
			case 3 :
				{
					Module module = new Module();
					module.funcDefs = (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value;
					return new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, module);
				}
			// Empty module: with no child symbols, both ends of the span take the right edge of
			// whatever is on top of the stack, giving a zero-width span.
			case 4 :
				{
					Module module = new Module();
					return new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)stack.elementAt(top)).right, ((java_cup.runtime.Symbol)stack.elementAt(top)).right, module);
				}
			// Left-recursive list step: the BlockNode that case 6 made for the first global is
			// extended in place and passed up, so three globals a, b, c yield one block [a, b, c]
			// in source order.
			case 5 :
				{
					((BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value).add((VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
					BlockNode globals = (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value;
					return new java_cup.runtime.Symbol(12, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, globals);
				}
			// First global of the list: creates the block that case 5 keeps appending to.
			case 6 :
				{
					BlockNode glbBlock = new BlockNode();
					glbBlock.add((VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
					return new java_cup.runtime.Symbol(12, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, glbBlock);
				}
			// Marks the declaration at top-1 as extern; the symbol at top-2 only widens the span,
			// and the VarDecl object itself is returned with its flag set.
			case 7 :
				{
	  	    		((VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value).isExtern = true;
	  	    		return new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
				}
			// Global with an integer initializer: declaration at top-3, literal at top-1.
			case 8 :
				{
					VarDecl decl = (VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-3)).value;
					decl.initWith(new ValNode((Integer)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value));
					return new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, decl);
				}
			// Negative integer initializer: the literal at top-1 is negated before wrapping, so a
			// literal 5 becomes ValNode(-5); the two symbols between the declaration at top-4 and
			// the literal are not read.
			case 9 :
				{
					VarDecl decl = (VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-4)).value;
					decl.initWith(new ValNode(new Integer(-((Integer)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value).intValue())));
					return new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)stack.elementAt(top-4)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, decl);
				}
			case 10 :
				{
					// String initializer: no init node is attached; the text is recorded through
					// Node.addString instead.
					VarDecl decl = (VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-3)).value;
					// The string is registered under the last entry of decl.names. In a declaration
					// listing several names, only the last one is tied to the text.
					Node.addString((String)decl.names.get(decl.names.size() - 1), (String)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
					return new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, decl);
				}
			// Plain global declaration without initializer; the symbol at top-0 only extends the
			// span.
			case 11 :
				{
					return new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
				}
			case 12 :
				{
	  	    		((BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value).add((FuncDefNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	  	    		BlockNode funcs = (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value;
	      			return new java_cup.runtime.Symbol(13, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, funcs);
				}
			case 13 :
				{
					// Starts the function list with its first definition.
					BlockNode fns = new BlockNode();
					fns.add((FuncDefNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
					return new java_cup.runtime.Symbol(13, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, fns);
				}
			case 14 :
				{
					// Function definition: name at top-4, parameter list at top-2, body block at
					// top-0; the symbols at top-3 and top-1 are not read.
					FuncDefNode funcDef = new FuncDefNode((String)((java_cup.runtime.Symbol)stack.elementAt(top-4)).value, (ParmList)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	      			return new java_cup.runtime.Symbol(11, ((java_cup.runtime.Symbol)stack.elementAt(top-4)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, funcDef);
				}
			case 15 :
				{
					// Same node as case 14 from the same offsets, but the span starts one symbol
					// earlier at top-5, which this rule matches and does not read.
					FuncDefNode funcDef = new FuncDefNode((String)((java_cup.runtime.Symbol)stack.elementAt(top-4)).value, (ParmList)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	      			return new java_cup.runtime.Symbol(11, ((java_cup.runtime.Symbol)stack.elementAt(top-5)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, funcDef);
				}
			case 16 :
				{
					// Error recovery for a function: reports with no extra info and returns a null
					// value, which is what the enclosing function-list rule receives.
					parserRef.report_error("Function Syntax Error", null);
					return new java_cup.runtime.Symbol(11, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, null);
				}
			// Empty body between two symbols yields a fresh empty BlockNode rather than null.
			case 17 :
				{
					BlockNode block = new BlockNode();
					return new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, block);
				}
			// Non-empty body: returns the statement block from top-1 unchanged.
			case 18 :
				{
					return new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
				}
			case 19 :
				{
					((BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value).add((Node)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	      			BlockNode stmts = (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value;
	      			return new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, stmts);
				}
			case 20 :
				{
					// Starts the statement list with its first statement.
					BlockNode stmts = new BlockNode();
					stmts.add((Node)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
					return new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, stmts);
				}
			case 21 :
				{
					// Pointer parameter: the type text at top-2 gets "*" appended, so "int"
					// becomes "int*"; the name is at top-0.
					VarDecl parm = new VarDecl((String)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value + "*", (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    			return new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, parm);
				}
			case 22 :
				{
					// Plain parameter: type at top-1, name at top-0.
					VarDecl parm = new VarDecl((String)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value, (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    			return new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, parm);
				}
			case 23 :
				{
					// Parameter error recovery: reports and returns a null value for the parameter
					// list to receive.
					parserRef.report_error("Parameter List Syntax Error", null);
					return new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, null);
				}
			case 24 :
				{
	  	    		((ParmList)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value).add((VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	  	    		ParmList parms = (ParmList)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value;
	      			return new java_cup.runtime.Symbol(5, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, parms);
				}
			case 25 :
				{
					// First parameter starts a new ParmList.
					ParmList parms = new ParmList();
	    				parms.add((VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	      				return new java_cup.runtime.Symbol(5, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, parms);
				}
			case 26 :
				{
					// No parameters: an empty ParmList with a zero-width span at the right edge of
					// the stack top, so function rules never see a null list here.
					ParmList parms = new ParmList();
	    				return new java_cup.runtime.Symbol(5, ((java_cup.runtime.Symbol)stack.elementAt(top)).right, ((java_cup.runtime.Symbol)stack.elementAt(top)).right, parms);
				}
			case 27 :
				{
					// Plain assignment: besides building the node, stores the assigned expression
					// under the variable name in parser.symbols, which is reached through the
					// class name and so is shared across parser instances. Only this form records
					// an entry; the array-element form in case 28 does not.
					String name = (String)((java_cup.runtime.Symbol)stack.elementAt(top-3)).value;
	    				parser.symbols.put(name, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
					AssignNode assign = new AssignNode(new IdNode(name), (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
	    			return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, assign);
				}
			case 28 :
				{
					// Array element assignment: array name at top-6, index expression at top-4,
					// assigned value at top-1.
					ArrayRefNode element = new ArrayRefNode(new IdNode((String)((java_cup.runtime.Symbol)stack.elementAt(top-6)).value), (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-4)).value);
	    		AssignNode assign = new AssignNode(element, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
	      		return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-6)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, assign);
				}
			case 29 :
				{
					// Statement formed from the value at top-1 and one trailing symbol; the value
					// is passed through as the statement node.
					return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
				}
			case 30 :
				{
					// Local declaration with an initializer: the expression at top-1 is attached,
					// and the VarDecl itself becomes the statement node.
					VarDecl decl = (VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-3)).value;
	    				decl.initWith((ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
	    				return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, decl);
				}
			case 31 :
				{
					// Empty statement of two symbols: yields an empty BlockNode so the statement
					// list still gets a non-null node.
					BlockNode empty = new BlockNode();
	    				return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, empty);
				}
			case 32 :
				{
					// Call used as a statement: function name at top-4, argument list at top-2.
					CallNode call = new CallNode((String)((java_cup.runtime.Symbol)stack.elementAt(top-4)).value, (ArgList)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value);
	  				return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-4)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, call);
				}
			case 33 :
				{
					// If with else: condition at top-4, then-block at top-2, else-block at top-0;
					// the span begins at top-6.
					IfNode ifStmt = new IfNode((ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-4)).value, (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-6)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, ifStmt);
				}
			case 34 :
				{
					// If without else gets a new empty BlockNode as its else branch, so IfNode
					// always receives two non-null blocks from these two rules.
					IfNode ifStmt = new IfNode((ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value, new BlockNode());
	      			return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-4)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, ifStmt);
				}
			case 35 :
				{
					// While loop: condition at top-2, body block at top-0.
					WhileNode whileStmt = new WhileNode((ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	  	    		return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-4)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, whileStmt);
				}
			case 36 :
				{
					// Return with an expression at top-1; the span begins at top-2.
					ReturnNode returnStmt = new ReturnNode((ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
	  	    		return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, returnStmt);
				}
			case 37 :
				{
					// Statement error recovery: reports and returns a null value, which case 19 or
					// 20 then adds to the statement block as it does any other statement.
					parserRef.report_error("Statement Syntax Error", null);
					return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, null);
				}
			case 38 :
				{
					// Typed declaration: the name list built by cases 42 and 43 gets its type from
					// top-1, and that same VarDecl is returned.
					VarDecl decl = (VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value;
	    				decl.setType((String)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
	      				return new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, decl);
				}
			case 39 :
				{
					// Array declaration: a new VarDecl is made from the type at top-4 and the size
					// literal at top-1, then takes over the names field of the name-list VarDecl
					// at top-3. The field is assigned by reference, so both objects share one
					// names list afterward.
					VarDecl decl = new VarDecl((String)((java_cup.runtime.Symbol)stack.elementAt(top-4)).value, null, ((Integer)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value).intValue());
	    				decl.names = ((VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-3)).value).names;
	    				return new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)stack.elementAt(top-4)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, decl);
				}
			case 40 :
				{
					// Pointer declaration: type at top-2 gets "*" appended, so "char" becomes
					// "char*"; the symbol at top-1 is not read.
					VarDecl decl = (VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value;
	    				decl.setType((String)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value + "*");
	    				return new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, decl);
				}
			case 41 :
				{
					// Declaration error recovery: reports and returns a null value to the
					// enclosing rule.
					parserRef.report_error("Variable Declaration Syntax Error", null);
					return new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, null);
				}
			case 42 :
				{
					// Adds the name at top-0 to the VarDecl that case 43 made; for "a, b, c" the
					// names come out as [a, b, c], which is why case 10 picks c.
					VarDecl names = (VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value;
					names.add((String)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
					return new java_cup.runtime.Symbol(9, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, names);
				}
			case 43 :
				{
					// First name of a declaration list: a VarDecl holding only that name, with its
					// type filled in later by case 38 or 40.
					VarDecl names = new VarDecl((String)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(9, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, names);
				}
			case 44 :
				{
		    		((ArgList)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value).add((ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	      			return new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).value);
				}
			case 45 :
				{
		    		// First argument starts a new ArgList.
		    		ArgList args = new ArgList();
	    				args.add((ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	      				return new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, args);
				}
			case 46 :
				{
					// No arguments: an empty ArgList with a zero-width span, so calls always
					// receive a list object from this rule.
					ArgList args = new ArgList();
	    				return new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)stack.elementAt(top)).right, ((java_cup.runtime.Symbol)stack.elementAt(top)).right, args);
				}
			case 47 :
				{
					// Integer literal: the scanner value at top-0 is cast to Integer and wrapped
					// as it is.
					ValNode v = new ValNode((Integer)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, v);
				}
			case 48 :
				{
					// Identifier used as a value.
					IdNode id = new IdNode((String)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, id);
				}
			case 49 :
				{
					// String literal: takes one label from Node.getLabel, registers the text under
					// it and keeps both in the node. The label is fetched once and reused, so the
					// registration and the node refer to the same label.
					String label = Node.getLabel();
	    				Node.addString(label, (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				StringValNode sv = new StringValNode(label, (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, sv);
				}
			case 50 :
				{
					// Array element read: name at top-3, index expression at top-1.
					ArrayRefNode element = new ArrayRefNode(new IdNode((String)((java_cup.runtime.Symbol)stack.elementAt(top-3)).value), (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, element);
				}
			case 51 :
				{
					// Call used as an expression: name at top-3, arguments at top-1, the same
					// CallNode type as the statement form in case 32.
					CallNode call = new CallNode((String)((java_cup.runtime.Symbol)stack.elementAt(top-3)).value, (ArgList)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, call);
				}
			case 52 :
				{
					// unary minus is built as 0 - operand
					BinExprNode negate = new BinExprNode("-", 1, new ValNode(new Integer(0)), (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, negate);
				}
			case 53 :
				{
					// From here down, each binary rule reads its left operand at top-2 and its
					// right at top-0 and pairs the operator text with a fixed integer code. The
					// operator symbol at top-1 is not read, so text and code come from the case
					// alone.
					BinExprNode plus = new BinExprNode("+", 0, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, plus);
				}
			case 54 :
				{
					// Multiplication, code 3.
					BinExprNode times = new BinExprNode("*", 3, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, times);
				}
			case 55 :
				{
					// Division, code 4.
					BinExprNode divide = new BinExprNode("/", 4, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, divide);
				}
			case 56 :
				{
					// Binary subtraction, code 1.
					BinExprNode minus = new BinExprNode("-", 1, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, minus);
				}
			case 57 :
				{
					// Remainder, code 2.
					BinExprNode modulo = new BinExprNode("%", 2, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, modulo);
				}
			case 58 :
				{
					// Inequality, code 6.
					BinExprNode noneq = new BinExprNode("!=", 6, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, noneq);
				}
			case 59 :
				{
					// Equality, code 5.
					BinExprNode equal = new BinExprNode("==", 5, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, equal);
				}
			case 60 :
				{
					// Less-than, code 7.
					BinExprNode lt = new BinExprNode("<", 7, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, lt);
				}
			case 61 :
				{
					// Greater-than, code 8.
					BinExprNode gt = new BinExprNode(">", 8, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, gt);
				}
			case 62 :
				{
					// Less-or-equal, code 9.
					BinExprNode ltequal = new BinExprNode("<=", 9, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, ltequal);
				}
			case 63 :
				{
					// Greater-or-equal, code 10.
					BinExprNode gtequal = new BinExprNode(">=", 10, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, gtequal);
				}
			case 64 :
				{
					// Bitwise and, code 14.
					BinExprNode bitand = new BinExprNode("&", 14, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, bitand);
				}
			case 65 :
				{
					// Bitwise or, code 15.
					BinExprNode bitor = new BinExprNode("|", 15, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, bitor);
				}
			case 66 :
				{
					// Bitwise xor, code 16.
					BinExprNode bitxor = new BinExprNode("^", 16, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, bitxor);
				}
			case 67 :
				{
					// Left shift, code 11.
					BinExprNode shiftleft = new BinExprNode("<<", 11, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, shiftleft);
				}
			case 68 :
				{
					// Right shift, code 13; no case in this method produces code 12.
					BinExprNode shiftright = new BinExprNode(">>", 13, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, shiftright);
				}
			case 69 :
				{
					// Parenthesized expression: returns the inner value at top-1 with no wrapper
					// node, so grouping leaves no trace in the tree beyond the wider span.
					return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
				}
			case 70 :
				{
					// Expression error recovery: reports and returns a null value as the operand
					// the enclosing rule receives.
					parserRef.report_error("Expression Syntax Error", null);
					return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, null);
				}
			default:
				// Reached only for a number outside 0 to 70, which means the parse tables and
				// these actions disagree.
				throw new Exception("Invalid action number found in internal parse table");
        }
    }

	/**
	 * Binds the action table to one parser so the error cases can report through it.
	 */
	CUP$parser$actions(parser parser) {
		parserRef = parser;
	}
}
