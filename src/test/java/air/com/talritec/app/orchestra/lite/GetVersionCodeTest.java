/*
 * Captures standard output while GetVersionCode.main runs with no arguments, then checks that it
 * printed exactly 0.0.9 and one line separator.
 */
package air.com.talritec.app.orchestra.lite;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;

public class GetVersionCodeTest {
    @Test
    public void printsTheVersion() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            GetVersionCode.main(new String[0]);
        } finally {
            // Restored in finally so that a throwing main does not leave later tests writing into
            // the buffer.
            System.setOut(out);
        }
        assertEquals("0.0.9" + System.lineSeparator(), printed.toString());
    }
}
