/*
 * A right-aligned ListItem placed at y=100 must draw its first two items at or below that top and
 * keep "a" to the left of "ccc".
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class RowsTest {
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
}
