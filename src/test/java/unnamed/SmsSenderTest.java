/*
 * Sending to "+" alone must fail with the message "Invalid phone number".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SmsSenderTest {
    @Test
    public void aPlusAloneIsNoNumber() {
        try {
            new SmsSender(AppScreen.app).send("+", "x");
            // fail() throws an AssertionError, which is an Error and not an Exception, so the
            // catch below does not swallow it.
            fail("sent to +");
        } catch (Exception e) {
            assertEquals("Invalid phone number", e.getMessage());
        }
    }
}
