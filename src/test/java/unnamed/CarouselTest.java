package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class CarouselTest {
    @Test
    public void labelLayoutAndHintTakeTheirArgument() throws Exception {
        Phone.start();
        Carousel c = new Carousel("c", new String[]{"a", "b"}, null);
        assertEquals("b", c.getLabel(1));
        c.setLayout(0);
        c.setLayout(1);
        assertEquals(1, c.getLayout());
        c.showHint(false, 0, 10);
        assertEquals(Boolean.FALSE, Pen.field(c, "hintShown"));
    }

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
