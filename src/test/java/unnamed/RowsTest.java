package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class RowsTest {
    @Test
    public void listItemGivesTheAskedItemAndWrapsATwoItemRightAlignedRow() throws Exception {
        Phone.start();
        ListItem r = new ListItem(new Object[]{"a", "b"});
        assertEquals("b", r.getItem(1));
        r.rightAligned = true;
        r.setSize(100, 40);
        r.rewrap(true);
    }

    @Test
    public void rightAlignedListItemDrawsItsFirstItemsInsideTheRow() throws Exception {
        Phone.start();
        ListItem r = new ListItem(new Object[]{"a", "b", "ccc"});
        r.rightAligned = true;
        r.setSize(100, 50);
        r.setPosition(0, 100);
        Pen p = new Pen();
        r.paint(p);
        assertTrue(p.find("a", -1).y >= 100);
        assertTrue(p.find("b", -1).y >= 100);
        assertTrue(p.find("a", -1).x < p.find("ccc", -1).x);
    }

    @Test
    public void multiColumnRowGivesTheAskedItemAndShowsAReversedIndicatorOnlyWhenFocused() throws Exception {
        Phone.start();
        MultiColumnRow r = new MultiColumnRow(new Object[]{"t", "s", "x"});
        assertEquals("s", r.getItem(1));
        final int[] painted = {0};
        r.setStyle(new LinkItem("l"));
        r.attach(new Component() {
            public void paint(Graphics g) {
                painted[0]++;
            }
        }, true);
        r.setSize(200, 40);
        r.paint(new Pen());
        assertEquals(0, painted[0]);
        r.setFocused(true);
        r.paint(new Pen());
        assertEquals(1, painted[0]);
    }
}
