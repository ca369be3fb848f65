/*
 * Tests BannerItem with 20 by 30 images in a 240 by 100 banner: the centre index for a position,
 * clear dropping old captions, the zoomed centre image and its faded reflection, and painting with
 * an empty slot.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BannerItemTest {
    private static BannerItem banner(int count) throws Exception {
        Phone.start();
        Image[] images = new Image[count];
        for (int i = 0; i < count; i++)
            images[i] = Image.createImage(20, 30);
        BannerItem b = new BannerItem("b", null, images);
        b.setSize(240, 100);
        return b;
    }

    @Test
    public void theCentreIndexIsTheImagePaintPutsInTheMiddle() throws Exception {
        BannerItem b = banner(8);
        b.position = 10;
        assertEquals(5, b.getCenterIndex());
    }

    @Test
    public void clearDropsTheWrappedCaptions() throws Exception {
        BannerItem b = banner(0);
        b.addItem("Old", Image.createImage(20, 30));
        b.clear();
        b.addItem("New", Image.createImage(20, 30));
        Pen p = new Pen();
        b.paint(p);
        assertNotNull(p.find("New", -1));
        assertNull(p.find("Old", -1));
    }

    @Test
    public void theSelectZoomWidensTheCentreImageAndItsReflectionFades() throws Exception {
        BannerItem b = banner(8);
        b.position = 2;
        b.selectProgress = b.focusRange;
        Pen p = new Pen();
        b.paint(p);
        Pen.Mark column = p.find("rgb", 120);
        // At full select progress the column is expected to be 30 * 240 / 20 = 360 high, the 20 by
        // 30 image scaled to the whole 240 width.
        assertEquals(30 * 240 / 20, column.h);
        Pen.Mark reflection = (Pen.Mark) p.marks.elementAt(p.marks.indexOf(column) + 1);
        // The mark right after it is the reflection, with alpha on and the alpha byte of its entry
        // at index h - 1 below 100.
        assertTrue(reflection.alpha && reflection.rgb[reflection.h - 1] >>> 24 < 100);
    }

    @Test
    public void anEmptySlotIsSkipped() throws Exception {
        BannerItem b = banner(3);
        b.setImage(null, 1);
        Pen p = new Pen();
        b.paint(p);
        assertNotNull(p.find("rgb", 120));
    }
}
