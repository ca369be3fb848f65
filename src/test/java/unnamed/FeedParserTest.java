/*
 * Parses small RSS snippets with FeedParser and checks single items. item wraps the XML in an rss
 * element, sets the layout width to 10 and returns the item at the given index.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.Test;

import com.widgets.app.AppConfig;

public class FeedParserTest {
    private static FeedItem item(String xml, int i) {
        AppConfig.getLayoutState().width = 10;
        FeedParser parser = new FeedParser("item", true);
        parser.handle(new StreamReader(new ByteArrayInputStream(("<rss>" + xml + "</rss>").getBytes())));
        return (FeedItem) parser.getItems().elementAt(i);
    }

    @Test
    public void anItemTakesNoAttributeFromTheOneBefore() {
        // The second item has no attribute tags, so both values must come back empty rather than x
        // and y from the first item.
        FeedItem second = item("<item><title>a</title><attribute1>x</attribute1><attribute2>y</attribute2></item>"
                + "<item><title>b</title></item>", 1);
        assertEquals("", second.getAttribute1());
        assertEquals("", second.getAttribute2());
    }

    @Test
    public void anUnquotedThumbUrlLosesItsPrefix() {
        // A thumb value that starts with url= must keep only what follows the prefix.
        assertEquals("http://x/a.jpg", item("<item><title>a</title><thumb>url=http://x/a.jpg</thumb></item>", 0).getUrl());
    }
}
