package unnamed;

import static org.junit.Assert.*;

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
        c.clear();
        c.addLabel("New");
        java.util.Vector captions = (java.util.Vector) Pen.field(c, "captions");
        assertEquals(1, captions.size());
        assertEquals("New", ((String[]) captions.elementAt(0))[0]);
    }
}
