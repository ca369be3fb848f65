/*
 * Checks ExpressionEvaluator on font tokens and on operators of equal rank. The phone is started
 * once for the class so that the fonts exist.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class ExpressionEvaluatorTest {
    @BeforeClass
    public static void phone() throws Exception {
        Phone.start();
    }

    /**
     * The timeout turns an endless loop on a font token into a test failure.
     */
    @Test(timeout = 5000)
    public void everyFontTokenEndsTheLoop() {
        assertEquals(Page.NORMAL_FONT.getHeight(), new ExpressionEvaluator().evaluate("NORMAL_FONT.width"));
        assertEquals(0, new ExpressionEvaluator().evaluate("SMALL_FONT.height"));
    }

    @Test
    public void operatorsOfOneRankGoLeftToRight() {
        // Evaluated left to right, (10-2)-3 is 5 and (8*2)/4 is 4; right to left would give 11 and
        // 0.
        assertEquals(5, new ExpressionEvaluator().evaluate("10-2-3"));
        assertEquals(4, new ExpressionEvaluator().evaluate("8*2/4"));
    }
}
