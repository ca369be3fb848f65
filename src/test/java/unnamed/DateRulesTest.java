/*
 * Checks date edge cases in DateUtil and FeedParser. gmt reads a parsed Date in GMT, so the hour
 * and minute checks do not depend on the machine's time zone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class DateRulesTest {
    private static Calendar gmt(Date d) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTime(d);
        return c;
    }

    @Test
    public void twelveOClockReadsAsTwelve() {
        assertEquals("12:30 PM", DateUtil.currentTime12("Thu Jul 31 12:30:00 GMT 2008"));
        assertEquals("12:30 AM", DateUtil.currentTime12("Thu Jul 31 00:30:00 GMT 2008"));
        // 45,000,000 ms is 12.5 hours after the epoch, which is 12:30 GMT; the end date is one
        // minute later.
        Date halfPastNoon = new Date(45000000L); // 1970-01-01 12:30 GMT
        assertEquals("12:30p", DateUtil.formatElapsed(halfPastNoon, new Date(halfPastNoon.getTime() + 60000)));
    }

    @Test
    public void aTimeOnlyFeedDateIsToday() {
        // A time-only string gets today's date, and the assertions expect 2.30pm to read as hour
        // 2.
        Calendar c = gmt(FeedParser.parseRssDate("2.30pm")), today = Calendar.getInstance();
        assertEquals(2, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, c.get(Calendar.MINUTE));
        assertEquals(today.get(Calendar.YEAR), c.get(Calendar.YEAR));
        assertEquals(today.get(Calendar.DAY_OF_YEAR), c.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void aShortDateWithTwoYearDigitsIsThisCentury() {
        // The two-digit year 08 must map to 2008.
        assertEquals(2008, gmt(FeedParser.parseRssDate("12/05/08")).get(Calendar.YEAR));
    }
}
