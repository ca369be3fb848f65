/*
 * Tests ArrowSelector: arrow keys and taps on its labels set selectedIndex, the Jobs page reaches
 * its selector with DOWN, and the right arrow image ends at the widget's right edge.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ArrowSelectorTest {
    private static ArrowSelector selector() throws Exception {
        Phone.start();
        ArrowSelector s = new ArrowSelector(null, new String[]{"Day", "Week", "Month", "Year"});
        s.setPosition(10, 20);
        return s;
    }

    @Test
    public void keysAndTapsChooseTheSegment() throws Exception {
        ArrowSelector s = selector();
        // Two RIGHTs from the start reach index 2, so the selection starts at 0.
        assertTrue(s.handleAction(Canvas.RIGHT, 0));
        assertTrue(s.handleAction(Canvas.RIGHT, 0));
        assertEquals(2, Pen.field(s, "selectedIndex"));
        assertTrue(s.handleAction(Canvas.LEFT, 0));
        assertEquals(1, Pen.field(s, "selectedIndex"));
        Pen p = new Pen();
        s.paint(p);
        String[] labels = {"Day", "Week", "Month", "Year"};
        // From Year down, each tap (starting at index 1) picks an index other than the current
        // one, so a tap that changed nothing would fail.
        for (int i = labels.length - 1; i >= 0; i--) {
            s.onPointerPressed(p.find(labels[i], -1).x + 1, s.getY() + 1);
            assertEquals(labels[i], i, Pen.field(s, "selectedIndex"));
        }
    }

    @Test
    public void downReachesTheJobsSelectorAndRightChooses() throws Exception {
        Phone.start();
        Account jobs = (Account) AppScreen.app.findPage("Jobs");
        AppScreen.app.show(jobs, true);
        Component kind = Phone.named(jobs, "kind");
        // Up to five DOWN presses, stopping once the kind selector has focus.
        for (int i = 0; i < 5 && jobs.focused != kind; i++)
            Phone.key(Phone.code(Canvas.DOWN));
        assertSame(kind, jobs.focused);
        Phone.key(Phone.code(Canvas.RIGHT));
        assertEquals(1, Pen.field(kind, "selectedIndex"));
    }

    @Test
    public void theRightArrowEndsAtTheRightEdge() throws Exception {
        ArrowSelector s = selector();
        Pen p = new Pen();
        s.paint(p);
        // The last mark painted is the right arrow image.
        Pen.Mark right = (Pen.Mark) p.marks.lastElement();
        assertEquals("image", right.s);
        assertEquals(s.getX() + s.getWidth(), right.x + right.w);
    }
}
