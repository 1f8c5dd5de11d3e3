package comp;

import java.util.Stack;

import java_cup.runtime.lr_parser;

// ##############################################################
// ### parser action code                                     ###
// ##############################################################

class CUP$parser$actions {
    private final parser parserRef;

    /**
     * Runs the semantic action for one reduction. top indexes the last right-hand-side symbol, so
     * a production of n symbols reads top-(n-1) through top-0. This method only reads the stack
     * and never pops it. The first Symbol argument is the id of the left-hand nonterminal and must
     * match the parse tables.
     */
    public final java_cup.runtime.Symbol CUP$parser$do_action(int action_number, lr_parser cupParser, Stack stack, int top) throws Exception {
		int left, right;
		Object temp;

		// each case runs the action of one grammar production; the result spans its first to last symbol
		switch (action_number) {
			case 0 :
				{
	  	    		Module modver = new Module();
	  	    		modver.globals = (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value;
	  	    		modver.funcDefs = (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value;

	  	    		return new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)modver);
				}
			case 1 :
				{
  	    			// The start production. The Module comes from top-1, and the last symbol
  	    			// contributes only its right position. The result is built before done_parsing
  	    			// ends the parse loop, and it uses id 0.
  	    			java_cup.runtime.Symbol s = new java_cup.runtime.Symbol(0, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)(Module)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
      				cupParser.done_parsing();
      				return s;
				}
			// Only globals, or only functions. The other Module field is left as the Module
			// constructor sets it.
			case 2 :
				{
					Module modver = new Module();
					modver.globals = (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value;
					return new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)modver);
				}
			case 3 :
				{
					Module modver = new Module();
					modver.funcDefs = (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value;
					return new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)modver);
				}
			case 4 :
				{
					Module modver = new Module();
					// Empty production, so there is no symbol of its own to take positions from.
					// Both ends come from the right edge of the current stack top, giving a
					// zero-width span. Cases 26 and 46 use the same pattern.
					return new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)stack.elementAt(top)).right, ((java_cup.runtime.Symbol)stack.elementAt(top)).right, (Object)modver);
				}
			// Left-recursive list. The BlockNode already on the stack is extended in place and the
			// same object is returned, so elements keep source order and no copy is made. Cases
			// 12, 19, 24 and 44 follow the same rule.
			case 5 :
				{
					((BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value).add((VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
					BlockNode r = (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value;
					return new java_cup.runtime.Symbol(12, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)r);
				}
			case 6 :
				{
					BlockNode glbBlock = new BlockNode();
					glbBlock.add((VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
					return new java_cup.runtime.Symbol(12, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)glbBlock);
				}
			case 7 :
				{
	  	    		((VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value).isExtern = true;
	  	    		// Three symbols with the declaration in the middle. The flag is set on that
	  	    		// VarDecl, which is then returned as the value.
	  	    		return new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
				}
			case 8 :
				{
					// Four symbols: the declaration at top-3 and the integer literal at top-1 that
					// initializes it.
					VarDecl zo = (VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-3)).value;
					zo.initWith(new ValNode((Integer)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value));
					return new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)zo);
				}
			case 9 :
				{
					VarDecl zo = (VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-4)).value;
					// The literal at top-1 is negated in int arithmetic, so 5 becomes ValNode(-5).
					// Integer.MIN_VALUE would stay unchanged because its negation overflows back
					// to itself.
					zo.initWith(new ValNode(new Integer(-((Integer)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value).intValue())));
					return new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)stack.elementAt(top-4)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)zo);
				}
			case 10 :
				{
					VarDecl fr = (VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-3)).value;
					// The string is registered under the last entry of fr.names. In a declaration
					// listing several names, only the last one is tied to the text.
					Node.addString((String)fr.names.get(fr.names.size() - 1), (String)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
					return new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)fr);
				}
			case 11 :
				{
					return new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)(VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
				}
			case 12 :
				{
	  	    		((BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value).add((FuncDefNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	  	    		BlockNode z = (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value;
	      			return new java_cup.runtime.Symbol(13, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)z);
				}
			case 13 :
				{
					BlockNode fns = new BlockNode();
					fns.add((FuncDefNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
					return new java_cup.runtime.Symbol(13, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)fns);
				}
			case 14 :
				{
					// Five symbols: name at top-4, parameters at top-2, body at top-0.
					FuncDefNode fds = new FuncDefNode((String)((java_cup.runtime.Symbol)stack.elementAt(top-4)).value, (ParmList)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	      			return new java_cup.runtime.Symbol(11, ((java_cup.runtime.Symbol)stack.elementAt(top-4)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)fds);
				}
			case 15 :
				{
					FuncDefNode fds = new FuncDefNode((String)((java_cup.runtime.Symbol)stack.elementAt(top-4)).value, (ParmList)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	      			// Same node as case 14, but this production has one more leading symbol. The
	      			// span starts at top-5, while name, parameters and body keep their offsets.
	      			return new java_cup.runtime.Symbol(11, ((java_cup.runtime.Symbol)stack.elementAt(top-5)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)fds);
				}
			case 16 :
				{
					// Error-recovery production. It reports with no position info and yields a
					// null value. The list actions add such a null as it stands, so lists built
					// above an error can hold null entries. After case 70, expression nodes can
					// hold null operands. Cases 23, 37, 41 and 70 behave the same way.
					parserRef.report_error("Function Syntax Error", null);
					return new java_cup.runtime.Symbol(11, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)null);
				}
			case 17 :
				{
					BlockNode bloc = new BlockNode();
					// Two symbols with nothing between them give a new empty block, so a body is
					// never null from this action.
					return new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)bloc);
				}
			case 18 :
				{
					return new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)(BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
				}
			case 19 :
				{
					((BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value).add((Node)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	      			BlockNode q = (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value;
	      			return new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)q);
				}
			case 20 :
				{
					BlockNode nd = new BlockNode();
					nd.add((Node)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
					return new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)nd);
				}
			case 21 :
				{
					// Pointer parameter: '*' is appended to the type text, so int becomes int*.
					// Case 40 does the same for declarations.
					VarDecl vg = new VarDecl((String)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value + "*", (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    			return new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)vg);
				}
			case 22 :
				{
					VarDecl wo = new VarDecl((String)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value, (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    			return new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)wo);
				}
			case 23 :
				{
					parserRef.report_error("Parameter List Syntax Error", null);
					return new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)null);
				}
			case 24 :
				{
	  	    		((ParmList)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value).add((VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	  	    		ParmList gg = (ParmList)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value;
	      			return new java_cup.runtime.Symbol(5, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)gg);
				}
			case 25 :
				{
					ParmList gg = new ParmList();
	    				gg.add((VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	      				return new java_cup.runtime.Symbol(5, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)gg);
				}
			case 26 :
				{
					ParmList gg = new ParmList();
	    				return new java_cup.runtime.Symbol(5, ((java_cup.runtime.Symbol)stack.elementAt(top)).right, ((java_cup.runtime.Symbol)stack.elementAt(top)).right, (Object)gg);
				}
			case 27 :
				{
					String eldername = (String)((java_cup.runtime.Symbol)stack.elementAt(top-3)).value;
	    				// The same ExprNode object goes into the static parser.symbols table under
	    				// the assigned name and into the AssignNode, so both refer to one node.
	    				// Only plain-name assignments are recorded there; the array form in case
	    				// 28 is not.
	    				parser.symbols.put(eldername, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
					AssignNode ogigwo = new AssignNode(new IdNode(eldername), (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
	    			return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)ogigwo);
				}
			case 28 :
				{
					// Array element assignment: name at top-6, index at top-4, value at top-1,
					// seven symbols in all.
					ArrayRefNode er = new ArrayRefNode(new IdNode((String)((java_cup.runtime.Symbol)stack.elementAt(top-6)).value), (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-4)).value);
	    		AssignNode asd = new AssignNode(er, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
	      		return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-6)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)asd);
				}
			case 29 :
				{
					// A declaration used as a statement passes its VarDecl through; the trailing
					// symbol only extends the span. Case 11 does the same for globals.
					return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)(VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
				}
			case 30 :
				{
					VarDecl bruh = (VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-3)).value;
	    				bruh.initWith((ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
	    				return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)bruh);
				}
			case 31 :
				{
					// This two-symbol statement yields an empty BlockNode rather than null, so the
					// statement list receives a real node.
					BlockNode dum = new BlockNode();
	    				return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)dum);
				}
			case 32 :
				{
					CallNode p = new CallNode((String)((java_cup.runtime.Symbol)stack.elementAt(top-4)).value, (ArgList)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value);
	  				return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-4)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)p);
				}
			case 33 :
				{
					IfNode ton = new IfNode((ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-4)).value, (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				// Seven symbols: condition at top-4, then-block at top-2, else-block at
	    				// top-0. The span starts at top-6.
	    				return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-6)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)ton);
				}
			case 34 :
				{
					// With no else part an empty BlockNode is supplied, so both actions hand
					// IfNode a block object for each branch.
					IfNode ton = new IfNode((ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value, new BlockNode());
	      			return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-4)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)ton);
				}
			case 35 :
				{
					WhileNode hue = new WhileNode((ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (BlockNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	  	    		return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-4)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)hue);
				}
			case 36 :
				{
					ReturnNode yuh = new ReturnNode((ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
	  	    		return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)yuh);
				}
			case 37 :
				{
					left = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
					right = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
					temp = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).value;
					parserRef.report_error("Statement Syntax Error", null);
					return new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)null);
				}
			case 38 :
				{
					VarDecl lnm = (VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value;
	    				// The type from top-1 is set once on the VarDecl that holds all collected
	    				// names.
	    				lnm.setType((String)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
	      				return new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)lnm);
				}
			case 39 :
				{
					// Array declaration. The VarDecl gets null as its second argument and the size
					// from top-1. It then takes the names list by reference from the name-list
					// VarDecl at top-3, which is not used further.
					VarDecl ook = new VarDecl((String)((java_cup.runtime.Symbol)stack.elementAt(top-4)).value, null, ((Integer)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value).intValue());
	    				ook.names = ((VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-3)).value).names;
	    				return new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)stack.elementAt(top-4)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)ook);
				}
			case 40 :
				{
					VarDecl ele = (VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value;
	    				ele.setType((String)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value + "*");
	    				return new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)ele);
				}
			case 41 :
				{
					parserRef.report_error("Variable Declaration Syntax Error", null);
					return new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)null);
				}
			case 42 :
				{
					// Each further name is appended to the VarDecl started by case 43, so names
					// keep source order. The type is set later on the whole list by case 38 or 40.
					VarDecl vak = (VarDecl)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value;
					vak.add((String)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
					return new java_cup.runtime.Symbol(9, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)vak);
				}
			case 43 :
				{
					VarDecl lk = new VarDecl((String)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(9, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)lk);
				}
			case 44 :
				{
		    		((ArgList)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value).add((ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	      			return new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value);
				}
			case 45 :
				{
		    		ArgList gg = new ArgList();
	    				gg.add((ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	      				return new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)gg);
				}
			case 46 :
				{
					ArgList og = new ArgList();
	    				return new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)stack.elementAt(top)).right, ((java_cup.runtime.Symbol)stack.elementAt(top)).right, (Object)og);
				}
			case 47 :
				{
					ValNode v = new ValNode((Integer)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)v);
				}
			case 48 :
				{
					IdNode rg = new IdNode((String)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)rg);
				}
			case 49 :
				{
					// One label is fetched and used twice, so the string table entry and the
					// StringValNode share the same key.
					String op = Node.getLabel();
	    				Node.addString(op, (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				StringValNode sv = new StringValNode(op, (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)sv);
				}
			case 50 :
				{
					ArrayRefNode er = new ArrayRefNode(new IdNode((String)((java_cup.runtime.Symbol)stack.elementAt(top-3)).value), (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)er);
				}
			case 51 :
				{
					// Four symbols here, while the statement form in case 32 has one more trailing
					// symbol. The name and arguments sit one offset deeper there.
					CallNode cl = new CallNode((String)((java_cup.runtime.Symbol)stack.elementAt(top-3)).value, (ArgList)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)cl);
				}
			case 52 :
				{
					// unary minus is built as 0 - operand
					BinExprNode nul = new BinExprNode("-", 1, new ValNode(new Integer(0)), (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				// The span starts at top-1, one symbol before the operand.
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)nul);
				}
			// Each binary operator passes a fixed integer code with its text: + 0, - 1, % 2, * 3,
			// / 4, == 5, != 6, < 7, > 8, <= 9, >= 10, << 11, >> 13, & 14, | 15, ^ 16. No action
			// here uses 12, and unary minus reuses 1.
			case 53 :
				{
					BinExprNode plu = new BinExprNode("+", 0, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)plu);
				}
			case 54 :
				{
					BinExprNode ipla = new BinExprNode("*", 3, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)ipla);
				}
			case 55 :
				{
					BinExprNode slar = new BinExprNode("/", 4, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)slar);
				}
			case 56 :
				{
					BinExprNode mina = new BinExprNode("-", 1, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)mina);
				}
			case 57 :
				{
					BinExprNode boga = new BinExprNode("%", 2, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)boga);
				}
			case 58 :
				{
					BinExprNode noneq = new BinExprNode("!=", 6, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)noneq);
				}
			case 59 :
				{
					BinExprNode eqal = new BinExprNode("==", 5, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)eqal);
				}
			case 60 :
				{
					BinExprNode lt = new BinExprNode("<", 7, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)lt);
				}
			case 61 :
				{
					BinExprNode gt = new BinExprNode(">", 8, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)gt);
				}
			case 62 :
				{
					BinExprNode ltequal = new BinExprNode("<=", 9, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)ltequal);
				}
			case 63 :
				{
					BinExprNode gtequal = new BinExprNode(">=", 10, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)gtequal);
				}
			case 64 :
				{
					BinExprNode bitand = new BinExprNode("&", 14, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)bitand);
				}
			case 65 :
				{
					BinExprNode bitor = new BinExprNode("|", 15, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)bitor);
				}
			case 66 :
				{
					BinExprNode xio = new BinExprNode("^", 16, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)xio);
				}
			case 67 :
				{
					BinExprNode barlam = new BinExprNode("<<", 11, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)barlam);
				}
			case 68 :
				{
					BinExprNode rhio = new BinExprNode(">>", 13, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-2)).value, (ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-0)).value);
	    				return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)rhio);
				}
			case 69 :
				{
					// The outer two symbols only widen the span; the inner ExprNode is returned as
					// it is. Case 18 does the same for blocks.
					return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)(ExprNode)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value);
				}
			case 70 :
				{
					left = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
					right = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
					temp = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).value;
					parserRef.report_error("Expression Syntax Error", null);
					return new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, (Object)null);
				}
			default:
				// Reached only when the tables produce an action number that has no case here.
				throw new Exception("Invalid action number found in internal parse table");
        }
    }

	CUP$parser$actions(parser parser) {
		// Kept so actions can call report_error on this parser instance; the symbols table is
		// reached statically instead.
		parserRef = parser;
	}
}
