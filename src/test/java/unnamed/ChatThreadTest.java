/*
 * Exercises ChatThread's layout and painting. chat builds one at a given width and adds three
 * messages. Pen records every string, image and rectangle that is drawn, and the tests read those
 * marks to check the sender, the time, the wrapped text and where the scroll thumb sits. They also
 * read private fields for the wrapped lines and the thumb length.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ChatThreadTest {
    private static ChatThread chat(int width) throws Exception {
        Phone.start();
        ChatThread c = new ChatThread(0);
        c.layoutChanged(width, 100);
        c.addMessage("ann", "10:00", "hello there, how are you today");
        c.addMessage("bob", "10:05", "fine");
        c.addMessage("cy", "10:09", "ok");
        return c;
    }

    @Test
    public void messagesShowWithSenderTimeWrappedTextAndBalloonAndDownMovesTheThumb() throws Exception {
        ChatThread c = chat(120);
        Pen p = new Pen();
        c.paint(p);
        assertNotNull(p.find("ann", -1));
        assertNotNull(p.find("(10:00)", -1));
        assertNotNull(p.find("image", -1));
        String text = "";
        // Joins every non-empty string drawn after the first time stamp and skips rects. Matching
        // the full message shows nothing was lost in wrapping, and the next assertion shows no
        // single line held all of it.
        for (int i = p.marks.indexOf(p.find("(10:00)", -1)) + 1; i < p.marks.size(); i++) {
            String s = ((Pen.Mark) p.marks.elementAt(i)).s;
            if (!s.equals("rect") && s.length() > 0)
                text += (text.length() > 0 ? " " : "") + s;
        }
        assertEquals("hello there, how are you today", text);
        assertTrue(p.find("hello there, how are you today", -1) == null);
        // The first rect drawn is taken as the scroll thumb, and after DOWN its y must be larger.
        int thumb = p.find("rect", -1).y;
        assertTrue(c.handleAction(Canvas.DOWN, 0));
        p = new Pen();
        c.paint(p);
        assertNotNull(p.find("fine", -1));
        assertTrue(p.find("bob", -1) != null && p.find("(10:05)", -1) != null);
        assertTrue(p.find("rect", -1).y > thumb);
    }

    @Test
    public void aHardCutKeepsEveryCharacter() throws Exception {
        Phone.start();
        ChatThread c = new ChatThread(0);
        // The width leaves room for about eight letters beside a 30 px margin, so the 26-letter
        // word, which has no spaces, has to be cut mid-word.
        c.layoutChanged(30 + Page.defaultFont.stringWidth("abcdefgh"), 100);
        c.addMessage("ann", "10:00", "abcdefghijklmnopqrstuvwxyz");
        Vector lines = (Vector) Pen.field(c, "wrappedLines");
        String joined = "";
        for (int i = 0; i < lines.size(); i++)
            joined += lines.elementAt(i);
        assertEquals("abcdefghijklmnopqrstuvwxyz", joined);
    }

    @Test
    public void aRelayoutAfterScrollingKeepsTheScrollBar() throws Exception {
        ChatThread c = chat(200);
        c.handleAction(Canvas.DOWN, 0);
        // Laying out again at the same size after scrolling must still give a positive thumb
        // length.
        c.layoutChanged(200, 100);
        assertTrue(((Integer) Pen.field(c, "thumbLength")).intValue() > 0);
    }
}
