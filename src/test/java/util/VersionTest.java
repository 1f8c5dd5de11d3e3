/*
 * Launches each of four main classes with --version in a child process and checks that its whole
 * output equals the version line built from Version.getFullVersion.
 */
package util;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/** sim.Mips, asm.Asm, link.Link and comp.Scc answer --version with the toolchain's version. */
public class VersionTest {
    @Test
    public void eachProgramPrintsTheVersion() throws Exception {
        File dir = Exec.tempDir();
        String mains[] = { "sim.Mips", "asm.Asm", "link.Link", "comp.Scc" };
        for (int i = 0; i < mains.length; i++) {
            // The main class name serves as the assertion message, naming the program that failed.
            assertEquals(mains[i], "Version: " + Version.getFullVersion() + "\n",
                         Exec.ok(dir, "", mains[i], "--version"));
        }
    }
}
