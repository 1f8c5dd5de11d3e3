/*
 * Drives the Swing debugger window through its action commands and a synthetic mouse event on the
 * event thread, then checks the simulated machine's program counter, registers, breakpoints and
 * runner thread. Both tests skip when no display is present, and both close the breakpoint window
 * and the main window at the end. The first test builds a small executable in memory and loads it
 * into a machine it creates. The second starts the program through its entry point in bare mode
 * and finds the window among the open frames.
 */
package sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static util.Exec.itype;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import util.Exec;

/** The Swing debugger on a real display (Xvfb in CI). */
public class UITest {
    @Test
    public void buttonsAndBreakpointsDriveTheMachine() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // Four ori instructions load 1 to 4 into registers 8 to 11 at addresses 0, 4, 8 and 12,
        // and the word at 16 puts 10 in register 2; each word takes 4 bytes, so row n of the
        // instruction list is address 4n.
        int text[] = { itype(13, 0, 8, 1), itype(13, 0, 9, 2), itype(13, 0, 10, 3), itype(13, 0, 11, 4),
                       itype(13, 0, 2, 10), 12 };
        // The second header word is text.length * 4 = 24, the text's length in bytes; the text
        // words follow, then 16 zero bytes.
        File exe = Exec.write(Exec.tempDir(), "a.out", Exec.concat(
            Exec.words(0x6666abc1, text.length * 4, 16, 256, 256, 0), Exec.words(text), new byte[16]));
        // The terminal device polls System.in, which the test runner holds: give it an empty one.
        System.setIn(new java.io.ByteArrayInputStream(new byte[0]));
        Mips m = new Mips(0, Mips.defaultMemSize);
        m.exeLoad(exe.getPath(), 0);
        UI ui = new UI(m);
        ui.fileName = exe.getPath();

        // Stepping runs only the ori at address 0, so the PC moves to 4 and register 8 holds 1;
        // row 8 of the register list is the one that shows the PC.
        press(ui, "step");
        assertEquals(4, m.pc);
        assertEquals(1, m.regs[8]);
        assertTrue(m.getRegListModel().getElementAt(8).toString().startsWith("PC     = 00000004"));

        // A right-click on the row of address 12 sets a breakpoint there, and the window lists it.
        SwingUtilities.invokeAndWait(() -> {
            // Row index 3 is address 12 (3 * 4), and the click lands a few pixels inside that
            // row's cell bounds.
            java.awt.Rectangle row = ui.instructions.list.getCellBounds(3, 3);
            ui.instructions.list.dispatchEvent(new MouseEvent(ui.instructions.list, MouseEvent.MOUSE_CLICKED,
                0, InputEvent.BUTTON3_DOWN_MASK | InputEvent.BUTTON3_MASK, row.x + 5, row.y + 2, 1, true, MouseEvent.BUTTON3));
        });
        assertNotNull(m.breakPoints.get(new Integer(12)));
        assertEquals("0x0000000c: ori     $t3, $0, 4", ui.breaks.model.getElementAt(0));

        press(ui, "run");
        // Waits at most ten seconds for the run thread, which executes addresses 4 and 8 and then
        // stops at 12.
        ui.runner.join(10000);
        assertEquals(16, m.pc);          // stopped at the breakpoint, its instruction run
        assertEquals(4, m.regs[11]);

        // A second click on run while the program loops at 20 starts no second thread.
        m.mem.writeWord(20, 0x08000005);
        // The run continues from 16, and the jump word at 20 targets 20 itself, so the PC reaches
        // 20 and stays there while the thread keeps running.
        press(ui, "run");
        while (m.pc < 20) Thread.sleep(10);
        Thread first = ui.runner;
        press(ui, "run");
        assertTrue(ui.runner == first);
        press(ui, "stop");
        // The stop press must already have ended the thread by the time invokeAndWait returns, or
        // this check fails.
        assertTrue(!first.isAlive());

        press(ui, "reinitialize");
        assertEquals(0, m.pc);
        assertEquals(0, m.regs[8]);
        ui.breaks.dispose();
        ui.dispose();
    }

    @Test
    public void reinitializeReloadsTheBootFileInBareMode() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        File boot = Exec.write(Exec.tempDir(), "boot.o", Exec.words(itype(13, 0, 8, 7), itype(8, 8, 8, 1)));
        System.setIn(new java.io.ByteArrayInputStream(new byte[0]));
        // The boot file holds two words: an ori that puts 7 in register 8, then an addi that adds
        // 1 to register 8.
        UI.main(new String[] { "--bare", boot.getPath() });
        UI ui = null;
        // main does not return its window, so the test picks the displayable UI from among the
        // open frames.
        java.awt.Frame frames[] = java.awt.Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
            if (frames[i] instanceof UI && frames[i].isDisplayable()) ui = (UI) frames[i];
        Mips m = ui.machine;
        // Two passes show that reinitialize restores the bare-mode start state: the PC at 0x4000
        // and the COP_LENGTH entry at 0x10000. Each pass takes two steps, which leave the PC at
        // 0x4008 and register 8 at 7 + 1 = 8.
        for (int run = 0; run < 2; run++) {
            assertEquals(0x4000, m.pc);
            assertEquals(0x10000, m.cop0[Mips.COP_LENGTH]);
            press(ui, "step");
            press(ui, "step");
            assertEquals(0x4008, m.pc);
            assertEquals(8, m.regs[8]);
            press(ui, "reinitialize");
        }
        ui.breaks.dispose();
        ui.dispose();
    }

    /**
     * Calls the window's action handler with the button's command on the event thread and waits
     * for it, so the checks after a press see what the handler itself did.
     */
    static void press(UI ui, String button) throws Exception {
        SwingUtilities.invokeAndWait(() -> ui.actionPerformed(new ActionEvent(ui, ActionEvent.ACTION_PERFORMED, button)));
    }
}
