/*
 * Checks that LoadQueue serves each queued page with its own target and data. P and W are stubs
 * that append each call they receive to the shared calls buffer. The four enqueue calls cover four
 * cases: a component with a Vector, a component with an image path, no target at all, and a string
 * target. The test waits for four entries and then compares the whole log.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LoadQueueTest {
    /**
     * It is static and this class never clears it, so the expected log assumes it is empty when
     * the test starts.
     */
    static final StringBuffer calls = new StringBuffer();

    static class P extends AppScreen {
        P(String name) {
            super(AppScreen.app, name);
        }

        public void populate(Component c, Vector items) {
            calls.append(getName() + ".populate(" + c.getName() + "," + items.elementAt(0) + ") ");
        }

        public void showScreen(int id) {
            calls.append(getName() + ".showScreen(" + id + ") ");
        }

        public void executeCommand(String command) {
            calls.append(getName() + ".run(" + command + ") ");
        }

        public void repaint() {
            calls.append(getName() + ".repaint ");
        }

        /**
         * Does nothing, which keeps loading updates out of the log.
         */
        public void setLoading(boolean loading) {
        }
    }

    static class W extends Component {
        W(String name) {
            super(name);
        }

        public void setImage(Image image) {
            calls.append(getName() + ".setImage ");
        }
    }

    @Test
    public void eachPageIsServedWithItsOwnTargetAndData() throws Exception {
        Phone.start();
        LoadQueue queue = new LoadQueue();
        Vector v1 = new Vector();
        v1.addElement("v1");
        queue.enqueue(new P("P1"), new W("w1"), v1);
        queue.enqueue(new P("P2"), new W("w2"), "/res/default.png");
        queue.enqueue(new P("P3"), null, null);
        queue.enqueue(new P("P4"), "0", null);
        queue.start();
        Phone.waitFor("four calls", new Phone.Check() {
            public boolean ok() {
                // Splitting on spaces counts the logged calls, since every entry ends with exactly
                // one space.
                return calls.toString().split(" ").length == 4;
            }
        });
        // Vector data goes to populate, an image path to the component's setImage, a null target
        // to repaint and the string 0 to showScreen(0), all in queue order.
        assertEquals("P1.populate(w1,v1) w2.setImage P3.repaint P4.showScreen(0) ", calls.toString());
    }
}
