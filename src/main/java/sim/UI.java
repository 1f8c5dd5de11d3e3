package sim;

import asm.AsmIns;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

import util.Msg;
import util.Util;
import util.Version;

/*
 * Class to display information about the status of the simulator.
 */
public class UI extends JFrame implements ActionListener, Observer {
	// machine related data
	Mips machine;

	// everything goes here for the frame
	Container contentPane;

	// buttons that need actionListener's
	JButton runButton, stepButton, stopButton, setBreakButton,
		showBreakButton;
	JButton loadButton, reinitButton;
	
	// The directory the file chooser starts in.
	File workingDir;

	// panes that show the machine/program state
	MemoryPane instructions;

	MemoryPane data;

	MemoryPane stack;

	JList regList;

	// a subwindow for setting breakpoints and resume/step to particular points
	// in the program
	BreakPointWindow breaks;

	// A few constants
	Font mFont = new Font("MonoSpaced", Font.PLAIN, 12);

	Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);

	Thread runner = null;

	String fileName = null;

	private final void initTextAreas() {
		Container memPanel = new JPanel();
		memPanel.setLayout(new BorderLayout());
		// instructions first
		instructions = new MemoryPane(this, machine.getInsMemListModel(), 8);
		instructions.list.addMouseListener(new InsMouseListener(this));
		memPanel.add((new LabeledPanel(this, "Instructions", instructions)),
				"North");
		// and the data next in center of grid
		data = new MemoryPane(this, machine.getGlobalMemListModel(), 6);
		memPanel.add(new LabeledPanel(this, "Global Data", data), "Center");
		// then the stack
		stack = new MemoryPane(this, machine.getStackMemListModel(), 6);
		memPanel.add(new LabeledPanel(this, "Stack Data", stack), "South");
		// register window has a box like others above
		regList = new JList(machine.getRegListModel());
		regList.setFont(mFont);
		regList.setBorder(BorderFactory.createLineBorder(Color.black));
		contentPane.add(
				new LabeledPanel(this, "Registers", regList), "Center");
		contentPane.add(memPanel, "North");
		updateTextAreas();
	}

	private final void initButtons() {
		JPanel tempP = new JPanel();
		tempP.setBorder(BorderFactory.createLineBorder(Color.black));
		runButton = new JButton("run");
		stepButton = new JButton("step");
		stopButton = new JButton("stop");
		showBreakButton = new JButton("breakpoints");
		// loading files
		loadButton = new JButton("load");
		reinitButton = new JButton("reinitialize");
		runButton.addActionListener(this);
		stepButton.addActionListener(this);
		stopButton.addActionListener(this);
		showBreakButton.addActionListener(this);
		loadButton.addActionListener(this);
		reinitButton.addActionListener(this);
		tempP.add(runButton);
		tempP.add(stepButton);
		tempP.add(stopButton);
		tempP.add(reinitButton);
		tempP.add(showBreakButton);
		tempP.add(loadButton);

		contentPane.add(tempP, "South");
	}

	private final void updateTextAreas() {
		// set the position where the program counter is
		instructions.list.ensureIndexIsVisible(machine.pc / 4);
		instructions.list.setSelectedIndex(machine.pc / 4);
		instructions.repaint();
		data.repaint();
		stack.repaint();
		regList.repaint();
	}

	public void actionPerformed(ActionEvent event) {
		String type = event.getActionCommand();
		if (type.equals("step")) {
			// Any running thread is stopped first so a single step does not overlap with a run in
			// progress.
			stopMachine();
			machine.step(1);
			updateTextAreas();
		} else if (type.equals("stop")) {
			stopMachine();
		} else if (type.equals("breakpoints")) {
			breaks.setVisible(true);
		} else if (type.equals("load")) {
			stopMachine();
			JFileChooser loadChooser = new JFileChooser(workingDir);
			loadChooser.setFileFilter(new ExeFileFilter(this));

			int returnVal = loadChooser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// Load the program
				machine.initialize(true);
				breaks.updateBreaks();
				try {
					// The whole path is kept, so a file outside the working folder loads too, and
					// reinitialize reloads it later.
					fileName = loadChooser.getSelectedFile().getPath();
					machine.exeLoad(fileName, 0);
				} catch (IOException e) {
					System.err.println(e);
				}
				updateTextAreas();
			}
		} else if (type.equals("reinitialize")) {
			stopMachine();
			// Reloads whichever file was last loaded, or the file given on the command line if
			// nothing was loaded through the dialog, the way it was loaded: a boot file in bare
			// mode, an executable otherwise.
			boolean bare = machine.bare;
			machine.initialize(false);
			try {
				if (bare) {
					machine.bare = true;
					machine.biosLoad(fileName);
				} else
					machine.exeLoad(fileName, 0);
			} catch (IOException e) {
				System.err.println(e);
			}
			updateTextAreas();
		}

		else if (type.equals("run")) {
			// A click while a run is in progress is ignored, so only one thread runs the machine.
			if (runner != null && runner.isAlive())
				return;
			// The wait cursor is set here on the event thread and reset by the runner thread only
			// after machine.run() returns.
			setCursor(waitCursor);
			// Each run starts a new thread; the runner field keeps only the newest one, which is
			// the one stopMachine joins.
			runner = new Thread() {
				public final void run() {
					machine.run();
					setCursor(Cursor.getDefaultCursor());
				}
			};
			runner.start();
		} else {
			System.out.println("run");
			// Default Case
		}
	}

	/**
	 * Spawns a new thread to execute the machine, sets the cursor to busy.
	 * Synchronized. Not used.
	 */
	private final synchronized void runMachine() {
		setCursor(waitCursor);
		runner = new Thread() {
			public final void run() {
				machine.run();
				setCursor(Cursor.getDefaultCursor());
			}
		};
		runner.start();
	}

	/**
	 * Stops the machine and waits for the running thread to finish.
	 */
	private final void stopMachine() {
		// The flag is cleared before joining; join blocks the calling thread until the latest
		// runner's run() has returned.
		machine.running = false;
		try {
			if (runner != null)
				// wait for the runner to finish.
				runner.join();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * This gets called whenever the machine has notified it observers that it
	 * did something interesting. The graphics are only refreshed while the
	 * machine is stopped.
	 */
	public void update(Observable o, Object args) {
		// Notifications that arrive during a run are ignored, so the panes show the state only
		// once the machine has stopped.
		if (machine.running == false) {
			updateTextAreas();
		}
	}

	public static void main(String args[]) throws IOException {
		Mips mips = new Mips(0, Mips.defaultMemSize);
		if (args.length == 0) {
			Msg.fatal("Sim:  no files to load.");
		}
		// Bare mode needs exactly one more argument, the file passed to biosLoad.
		if (args[0].equals("--bare")) {
			if (args.length == 2) {
				mips.bare = true;
				mips.biosLoad(args[1]);
			} else
				Msg.fatal("Sim: wrong number of arguments");
		} else {
			mips.exeLoad(args[0], 0);
		}

		// use the system look and feel
		try {
			// If the system look and feel cannot be set, the default one stays in place.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception exc) {
		}

		// create the UI
		UI ui = new UI(mips);
		// Set after construction because the constructor does not take a file name: the file
		// that was loaded, the boot file in bare mode.
		ui.fileName = mips.bare ? args[1] : args[0]; // used by reinitialize
	}

	public UI(Mips machine) {
		super("Mips Machine v" + Version.getFullVersion());
		this.machine = machine;
		machine.addObserver(this);
		String userDir = System.getProperties().getProperty("user.dir");
		System.out.println(userDir);
		workingDir = new File(userDir);
		contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());
		initButtons();
		initTextAreas();
		// Created after the panes; the instruction list's right-click handler calls
		// breaks.updateBreaks, so it must exist before the window is shown.
		breaks = new BreakPointWindow(this);
		// shut the machine down when the window closes
		addWindowListener(new WindowAdapter() {
			public final void windowClosing(WindowEvent event) {
				// The machine is shut down before the JVM exits.
				machine.quit();
				System.exit(0);
			}
		});
		setContentPane(contentPane);
		pack();
		setVisible(true);
	}

	/**
	 * Toggles a breakpoint when an instruction is right-clicked.
	 */
	static class InsMouseListener extends MouseAdapter {
		private final UI owner;

		public void mouseClicked(MouseEvent event) {
			// Only right-clicks toggle breakpoints; other buttons fall through and do nothing.
			if ((event.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
				// Converts the clicked row back to a byte address, the inverse of pc / 4 in
				// updateTextAreas; row 3 gives address 12.
				int addr = owner.instructions.list
						.locationToIndex(event.getPoint()) * 4;
				// The breakpoint map is keyed by byte address, so the key must match the address
				// computed above for the toggle to find an existing entry.
				Integer old = (Integer) owner.machine.breakPoints.get(new Integer(addr));
				// is this a breakpoint?
				System.out.println(old);
				if (old == null) {
					System.out.println("Adding breakpoint at: " + addr);
					// no breakpoint set
					owner.machine.addBreakPoint(addr);
					owner.breaks.updateBreaks();
				} else {
					System.out.println("Deleting breakpoint at: " + addr);
					// remove the existing breakpoint
					owner.machine.deleteBreakPoint(addr);
					owner.breaks.updateBreaks();
				}
				owner.instructions.repaint();
			}
		}

		// Pointer to owner
		InsMouseListener(UI inOwner) {
			super();
			owner = inOwner;
		}
	}

	/**
	 * A panel with a label above a component.
	 */
	static class LabeledPanel extends JPanel {
		// Pointer to owner
		private final UI owner;

		LabeledPanel(UI inOwner, String inLabel, JComponent theComponent) {
			super();
			owner = inOwner;
			this.setLayout(new BorderLayout());
			JLabel label = new JLabel(inLabel);
			this.add(label, "North");
			this.add(theComponent, "South");
		}
	}

	/**
	 * A memory pane is a scrollable view of a region of machine memory.
	 */
	static class MemoryPane extends JScrollPane {
		// the contents
		JList list;

		ListModel model;

		JPanel panel;

		// Pointer to owner
		private final UI owner;

		MemoryPane(UI inOwner, ListModel theModel, int lines) {
			owner = inOwner;
			model = theModel;
			list = new JList(theModel);
			list.setFont(owner.mFont);
			// Sets the pane height in rows: 8 for instructions, 6 each for global data and the
			// stack.
			list.setVisibleRowCount(lines);
			this.setBorder(BorderFactory.createLineBorder(Color.black));
			getViewport().setView(list);
		}
	}

	/**
	 * A window listing the current breakpoints.
	 */
	static class BreakPointWindow extends JFrame {
		// the scrollpane/viewport of the breakpoints
		JScrollPane pane;

		// list of breakpoints in scrollable window
		JList breakPoints;

		BreakPoints model;

		// Pointer to owner
		final UI owner;

		static class BreakPoints extends AbstractListModel {
			Object breaks[];

			// Pointer to owner
			private final BreakPointWindow window;

			// Pointer to owner's owner
			private final UI owner;

			public void updateMe() {
				// Takes a snapshot of the breakpoint addresses, so rows reflect machine changes
				// only after updateBreaks calls this again.
				breaks = owner.machine.breakPoints.keySet().toArray();
			}

			@Override
			public int getSize() {
				// The list always reports 100 rows; rows at or beyond the number of breakpoints
				// render as empty strings.
				return 100;
			}

			@Override
			public Object getElementAt(int which) {
				// load the breakpoints on first use
				if (breaks == null) {
					updateMe();
				}

				if (which < breaks.length) {
					// get the breakpoint
					Integer bkpt = (Integer) breaks[which];
					// get the corresponding instruction
					Integer in = (Integer) owner.machine.breakPoints.get(bkpt);
					// create printable string
					return "0x" + Util.paddedHexString(bkpt.intValue())
							+ ": " + AsmIns.decodeIns(in.intValue());
				} else
					return "";
			}

			BreakPoints(BreakPointWindow parent) {
				super();
				window = parent;
				owner = parent.owner;
				breaks = null;
			}
		}

		/**
		 * function called when breakpoints have been updated within machine, so
		 * we know that this is the case,
		 */
		public void updateBreaks() {
			// The snapshot must be refreshed before repainting, or the rows would still show the
			// old breakpoints.
			model.updateMe();
			breakPoints.repaint();
		}

		public BreakPointWindow(UI owner) {
			super("BreakPoints");
			this.owner = owner;
			model = new BreakPoints(this);
			Vector list = new Vector();
			list.add("alex");
			list.add("sam");
			breakPoints = new JList(model);
			breakPoints.setFont(owner.mFont);
			// size the cells to fit a decoded instruction
			breakPoints
					.setPrototypeCellValue("0x00000000: add  $0, $0, $0        ");
			// force it to have a scroll pane
			pane = new JScrollPane(breakPoints);
			this.getContentPane().add(pane);
			this.pack();
			breakPoints.addMouseListener(new MouseAdapter() {
				// if someone clicks on a breakpoint scroll and highlight the
				// actual instruction
				public final void mouseClicked(MouseEvent event) {
					int which = breakPoints.locationToIndex(event.getPoint());
					if (which < model.breaks.length) {
						Integer bkptAddress = (Integer) model.breaks[which];
						// scroll to the breakpoint address
						owner.instructions.list.ensureIndexIsVisible(bkptAddress
								.intValue() / 4);
						owner.instructions.list.setSelectedIndex(bkptAddress
								.intValue() / 4);
					}
				}
			});
		}
	}
	static class ExeFileFilter extends FileFilter {
		private final UI owner;

		public boolean accept(File f) {
			// Directories are accepted so the chooser can still navigate; "image" and "boot" must
			// match the whole name exactly.
			return f.isDirectory() 
					|| f.getName().endsWith(".exe")
					|| f.getName().endsWith(".out")
					|| f.getName().equals("image")
					|| f.getName().equals("boot");
		}

		public String getDescription() {
			return "*.exe *.out image boot";
		}

		ExeFileFilter(UI inOwner) {
			super();
			owner = inOwner;
		}
	}
}
