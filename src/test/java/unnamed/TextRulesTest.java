/*
 * Checks the text helpers. stripHtml unwraps CDATA, turns br into a newline and decodes each
 * entity once, wrapLines splits on embedded newlines, and Base64Encoder must match the JDK's
 * encoder.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;

import org.junit.Test;

public class TextRulesTest {
    @Test
    public void stripHtmlBreaksLinesAndDecodesEachEntityOnce() {
        assertEquals("a & b", StringUtils.stripHtml("<![CDATA[a &amp; b]]>"));
        assertEquals("a\nb", StringUtils.stripHtml("a<br>b"));
        // "&amp;quot;x" decodes once, to "&quot;x", and is not decoded a second time into a quote.
        assertEquals("&quot;x", StringUtils.stripHtml("&amp;quot;x"));
    }

    @Test
    public void noWrappedLineHoldsANewline() throws Exception {
        Phone.start();
        Font f = Page.NORMAL_FONT;
        assertArrayEquals(new String[]{"aaaa", "bbbb", "cccc"},
                StringUtils.wrapLines(new String[]{"aaaa\nbbbb cccc"}, " ", f.stringWidth("aaaa\nbbbb"), f));
    }

    @Test
    public void base64HasNoLineBreaks() {
        byte[] data = "user.name@example.com:a-password-of-some-length".getBytes();
        // java.util.Base64.getEncoder() is the basic encoder, which never adds line breaks, so any
        // break in Base64Encoder's output fails this.
        assertEquals(java.util.Base64.getEncoder().encodeToString(data), Base64Encoder.encode(data));
    }
}
