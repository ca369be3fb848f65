/*
 * Checks Carousel's label list and selection. One test adds labels and a child, scrolls, clears,
 * then adds labels and an image and reads the private captions vector through Pen.field. The other
 * selects pages by index and checks their selected flags.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class CarouselTest {
    @Test
    public void addedLabelsKeepTheirOrderAndClearDropsTheOldCaptions() throws Exception {
        Phone.start();
        Carousel c = new Carousel("c", new String[0], null);
        c.setSize(100, 40);
        c.addLabel("x");
        c.addLabel("y");
        assertArrayEquals(new String[]{"x", "y"}, c.getLabels());
        c.addChild(new Menu("k"));
        assertEquals(1, c.getChildren().length);
        c.scroll(1, 1);
        c.clear();
        c.addLabel("New");
        c.addImage(Image.createImage(10, 10));
        c.paint(new Pen());
        c.addLabel("");
        c.addLabel("Last");
        java.util.Vector captions = (java.util.Vector) Pen.field(c, "captions");
        // Three captions remain after clear, with New first and Last third, so the earlier labels
        // x and y are gone.
        assertEquals(3, captions.size());
        assertEquals("New", ((String[]) captions.elementAt(0))[0]);
        assertEquals("Last", ((String[]) captions.elementAt(2))[0]);
    }

    @Test
    public void aChosenPageIsTheOnlyOneSelected() throws Exception {
        Phone.start();
        Menu[] pages = {new Menu("a"), new Menu("b"), new Menu("c")};
        Carousel c = new Carousel("m", new String[]{"a", "b", "c"}, pages);
        c.setSelectedIndex(2);
        c.setSelectedIndex(0);
        // Selecting index 2 and then 0 must leave only the first page flagged, so each selection
        // clears the previous one.
        assertTrue(pages[0].selected && !pages[2].selected);
        assertEquals(3, ((java.util.Vector) Pen.field(c, "captions")).size());
    }
}
