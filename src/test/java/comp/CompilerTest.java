/*
 * Writes C sources and passes each one through build, which runs the compiler, assembler, linker
 * and simulator in turn. The program's printed text is then compared with values worked out by
 * hand. Other checks cover the HTML the compiler writes next to its output, the same run with the
 * assembler's -O, and the message and non-zero exit code for each kind of compile error.
 */
package comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import util.Exec;

/** comp.Scc, then asm.Asm, link.Link (after lib/runtime.s) and sim.Mips, as a user runs them. */
public class CompilerTest {
    static final String PROGRAM =
        "int unset, total = 5;\n" +
        "int neg = -3;\n" +
        "char *hello = \"hello\\n\";\n" +
        "int nums[10];\n" +
        "char name[20];\n" +
        "extern int elsewhere;\n" +
        "\n" +
        "fact(int n) {\n" +
        "    if (n <= 1) {\n" +
        "        return 1;\n" +
        "    }\n" +
        "    return n * fact(n - 1);\n" +
        "}\n" +
        "\n" +
        "int sum(int *a, int n) {\n" +
        "    int i, s;\n" +
        "    i = 0;\n" +
        "    s = 0;\n" +
        "    while (i < n) {\n" +
        "        s = s + a[i];\n" +
        "        i = i + 1;\n" +
        "    }\n" +
        "    return s;\n" +
        "}\n" +
        "\n" +
        "int main() {\n" +
        "    int i;\n" +
        "    char buf[8];\n" +
        "    print_string(hello);\n" +
        "    print_int(fact(5));\n" +
        "    print_string(\" \");\n" +
        "    i = 0;\n" +
        "    while (i < 10) {\n" +
        "        nums[i] = i * i;\n" +
        "        i = i + 1;\n" +
        "    }\n" +
        "    print_int(sum(nums, 10));\n" +
        "    print_string(\"\\n\");\n" +
        "    read_string(name, 20);\n" +
        "    buf[0] = name[1];\n" +
        "    buf[1] = 0;\n" +
        "    print_string(buf);\n" +
        "    int x = read_int();\n" +
        "    {}\n" +
        "    if (x > 50) { print_string(\" big\"); } else { print_string(\" small\"); }\n" +
        "    print_int(total + neg + unset);\n" +
        "    return 0;\n" +
        "}\n";

    /** Compiles, assembles (with the options given), links after the runtime and runs. */
    static String build(File dir, String source, String input, String... asmOptions) throws Exception {
        Exec.write(dir, "prog.c", source);
        // The compiler writes prog.s, which the assembler reads below, and out.html, which a test
        // reads.
        Exec.ok(dir, "", "comp.Scc", "prog.c");
        // The runtime source is read from lib/runtime.s under the basedir system property.
        Exec.write(dir, "runtime.s", Files.readAllBytes(new File(System.getProperty("basedir"), "lib/runtime.s").toPath()));
        Exec.ok(dir, "", "asm.Asm", "runtime.s");
        // The assembler options go before the file name, and an empty list assembles prog.s with
        // no options.
        String args[] = new String[asmOptions.length + 1];
        System.arraycopy(asmOptions, 0, args, 0, asmOptions.length);
        args[asmOptions.length] = "prog.s";
        Exec.ok(dir, "", "asm.Asm", args);
        // runtime.o is linked first, ahead of the program.
        Exec.ok(dir, "", "link.Link", "runtime.o", "prog.o");
        Exec.write(dir, "input", input);
        Exec.write(dir, "cmds", "r\n");
        // The r command runs the program, with its reads taken from the input file.
        String out = Exec.ok(dir, "", "sim.Mips", "--cmdFile", "cmds", "--dataFile", "input", "a.out");
        assertTrue(out, out.contains("Syscall: Exit"));
        // What the program printed, up to the newline that the exit syscall prints.
        return out.substring(out.indexOf("> ") + 2, out.indexOf("Syscall: Exit"));
    }

    @Test
    public void compiledProgramRunsInTheSimulator() throws Exception {
        File dir = Exec.tempDir();
        // hello comes first, then fact(5) = 120 and 0 + 1 + 4 + ... + 81 = 285, then o, the
        // character at name[1] of world. Next, 100 > 50 gives big, and total + neg + unset = 5 - 3
        // + 0 = 2.
        String expected = "hello\n120 285\no big2\n";
        assertEquals(expected, build(dir, PROGRAM, "world\n100\n"));
        String html = new String(Files.readAllBytes(new File(dir, "out.html").toPath()));
        assertTrue(html, html.startsWith("<html><head></head><body><b>module</b>"));
        assertTrue(html, html.contains("<b>function</b> fact"));
        assertTrue(html, html.contains("<b>while</b> (i &lt; n)"));
        // The optimized assembly computes the same.
        assertEquals(expected, build(dir, PROGRAM, "world\n100\n", "-O"));
    }

    @Test
    public void operatorsAndComparisons() throws Exception {
        String tests[] = {
            "a + b", "a - b", "a * b", "a / b", "a % b", "-a", "a << 3", "a >> 2", "a & b", "a | b", "a ^ b",
            "a == b", "a != b", "a < b", "a > b", "a <= b", "a >= b", "a == a", "a <= a", "a >= a",
            "(a + b) * 2 - b / (1 + 1)", "a - b - 1", "1 + 2 * 3 << 1 == 14 & 1 | 4 ^ 6" };
        StringBuffer src = new StringBuffer("int main() {\n    int a, b;\n    a = read_int();\n    b = read_int();\n");
        for (int i = 0; i < tests.length; i++)
            src.append("    print_int(" + tests[i] + ");\n    print_string(\" \");\n");
        src.append("    return 0;\n}\n");
        // With a = -23 and b = 4, division truncates toward zero, giving -5 remainder -3, and a >>
        // 2 = -6 keeps the sign. Also -23 & 4 = 0 and comparisons print 1 or 0. The last
        // expression, under C precedence, is ((1 + 6) << 1 == 14) & 1 | (4 ^ 6) = 1 | 2 = 3.
        String expected = "-19 -27 -92 -5 -3 23 -184 -6 0 -19 -19 0 1 1 0 1 0 1 1 1 -40 -28 3 \n";
        assertEquals(expected, build(Exec.tempDir(), src.toString(), "-23\n4\n"));
    }

    @Test
    public void liveRegistersSurviveCalls() throws Exception {
        String src =
            "twice(int v) { return v + v; }\n" +
            "add3(int x, int y, int z) { return x * 100 + y * 10 + z; }\n" +
            "int main() {\n" +
            "    int k;\n" +
            "    k = 3;\n" +
            "    print_int(k + twice(k + twice(1)) * 2 + add3(1, twice(k), k - 1));\n" +
            "    return 0;\n" +
            "}\n";
        // twice(1) = 2 and twice(5) = 10, so the first part is 3 + 20 = 23, and add3(1, 6, 2) =
        // 162, giving 185. This holds only if k and each partial sum survive the calls between
        // them.
        assertEquals("185\n", build(Exec.tempDir(), src, ""));
    }

    @Test
    public void pointersIndexIntsAndChars() throws Exception {
        String src =
            "char letters[6];\n" +
            "setAt(char *s, int i, int c) { s[i] = c; }\n" +
            "int get(int *p, int i) { return p[i]; }\n" +
            "int main() {\n" +
            "    int v[3];\n" +
            "    v[0] = 7; v[1] = -8; v[2] = 9;\n" +
            "    letters[0] = 65;\n" +
            "    setAt(letters, 1, 66);\n" +
            "    setAt(letters, 2, letters[0] + 2);\n" +
            "    print_string(letters);\n" +
            "    print_int(get(v, 1) * get(v, 2));\n" +
            "    return 0;\n" +
            "}\n";
        // letters gets 65, 66 and 65 + 2, printing ABC, and get(v, 1) * get(v, 2) = -8 * 9 = -72.
        assertEquals("ABC-72\n", build(Exec.tempDir(), src, ""));
    }

    @Test
    public void errorsStopTheCompileWithTheirMessage() throws Exception {
        File dir = Exec.tempDir();
        // Each source is paired with text the compiler must print when it exits non-zero.
        String cases[][] = {
            { "int main() { int x; x = ; }\n", "Expression Syntax Error" },
            { "int main() { int x; x = 1 }\n", "Syntax error: line 1" },
            { "float y;\nint main() { }\n", "Unknown type: float" },
            { "int main() {\n  return y;\n}\n", "Undefined name: y" },
            { "int main() { int x; int x; }\n", "Multiply defined name: x" },
            { "int g = \"s\" + 1;\n", "Syntax error" },
            { "int main() { x = 1 @ 2; }\n", "illegal character: @" } };
        for (int i = 0; i < cases.length; i++) {
            Exec.write(dir, "e.c", cases[i][0]);
            Exec e = Exec.run(dir, "", "comp.Scc", "e.c");
            assertNotEquals(cases[i][1], 0, e.code);
            assertTrue(e.out, e.out.contains(cases[i][1]));
        }
    }
}
