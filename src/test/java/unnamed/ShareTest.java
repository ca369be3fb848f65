/*
 * Shares a News item by SMS through the Share page, then retries with the malformed number "12a"
 * and expects a refusal.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import stubs.SmsRadio;

public class ShareTest {
    @Test
    public void shareSendsTheItemBySmsAndRefusesABadNumber() throws Exception {
        DetailScreen detail = DetailTest.open("News", "links", "Add to Fantasy");
        DetailTest.choose(detail, "Share");
        Phone.waitFor("the share page", new Phone.Check() {
            public boolean ok() {
                // The check reads components.elementAt(1) after only checking for size > 0. If
                // just one component exists yet, that throws, and waitFor catches the
                // RuntimeException and polls again.
                return Phone.shown().getName().equals("Share") && Phone.shown().components.size() > 0
                        && ((Component) Phone.shown().components.elementAt(1)).getText().startsWith("Traffic updates");
            }
        });
        Account share = (Account) Phone.shown();
        assertEquals("Traffic updates by  (News)", ((Component) share.components.elementAt(1)).getText());
        Phone.named(share, "number").setText("+15551234");
        Phone.fire(share, Phone.named(share, "Send"));
        assertTrue(DetailTest.message().indexOf("SMS sent to +15551234.") >= 0);
        // SmsRadio records each sent text as "number|text", so this is the exact number and
        // message body that were sent.
        assertEquals("+15551234|Traffic updates -  (News)", SmsRadio.sent().lastElement());

        AppScreen.app.show(share, true);
        Phone.named(share, "number").setText("12a");
        Phone.fire(share, Phone.named(share, "Send"));
        assertTrue(DetailTest.message().indexOf("Invalid phone number") >= 0);
        // Still 1 means "12a" sent nothing. The count counts every send in this JVM, which is one
        // per test class according to Phone.
        assertEquals(1, SmsRadio.sent().size());
    }
}
