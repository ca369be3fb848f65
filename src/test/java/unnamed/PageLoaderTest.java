/*
 * Runs PageLoader on a PageData and checks how image URLs in the lines are fetched, resized and
 * cut from the text. load builds data for a 32 px page, runs the loader thread, joins it for up to
 * five seconds and fails if it is still alive. image reads the image kept for a given line number.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PageLoaderTest {
    static final String SERVER = "http://widgets.example:8080/";

    /** Runs a loader over the lines (images 64 px wide from the server, page 32 px wide). */
    private static PageData load(String url, String... lines) throws Exception {
        Phone.start();
        PageData data = new PageData(null, null, lines, null, url, 32);
        PageLoader loader = new PageLoader(data, false);
        loader.start();
        loader.join(5000);
        assertFalse("loader still running", loader.isAlive());
        return data;
    }

    private static Image image(PageData data, int line) {
        return (Image) PageData.getImages(data).get(new Integer(line));
    }

    @Test
    public void imagesWiderThanThePageAreShownResized() throws Exception {
        PageData data = load(SERVER + "a.png", "text", "see " + SERVER + "b.png", SERVER + "pics/", "c.png");
        assertEquals(32, image(data, 0).getWidth());
        assertEquals(32, image(data, 1).getWidth());
        assertEquals(32, image(data, 2).getWidth());
    }

    @Test
    public void anExpressionInAnImageUrlIsResolvedAndCut() throws Exception {
        // The expression [2*3] is evaluated to 6, so 6.png is fetched and the URL is cut, which
        // leaves an empty line.
        PageData data = load("", SERVER + "[2*3].png");
        assertEquals("", PageData.getLines(data)[0]);
        assertEquals(1, Phone.server.count("/6.png"));
    }

    @Test
    public void aFullStopAfterAnImageUrlIsNotPartOfIt() throws Exception {
        // The URL is cut from the text, but the trailing full stop stays, and the image is still
        // loaded.
        PageData data = load("", "see " + SERVER + "d.png.");
        assertEquals("see .", PageData.getLines(data)[0]);
        assertNotNull(image(data, 0));
    }
}
