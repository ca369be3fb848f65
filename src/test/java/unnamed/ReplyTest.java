/*
 * Runs the Twitter reply flow end to end through the running MIDlet. It signs in with
 * Phone.twitter and replies once to a timeline item and once to a search result, checking after
 * each that the timeline grows by one row. It then checks that the second reply's text comes back
 * unchanged in a timeline post. With the password emptied, it expects the "Sorry. Could not reply"
 * message and no new row.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class ReplyTest {
    @Test
    public void aReplyIsPostedAndTheTimelineRefilledOrTheFailureShown() throws Exception {
        Phone.start();
        final Widget timeline = (Widget) Phone.named(Phone.twitter(), "timeline");
        DetailScreen detail = DetailTest.open("Twitter", "timeline", "Reply");
        reply(detail, "see you there");
        // Phone.twitter returned once the timeline held 3 rows, so 4 means the reply added exactly
        // one row, and it sits at index 0 with "demo" as its first column.
        assertEquals(4, timeline.items.size());
        assertEquals("demo", ((MultiColumnRow) timeline.items.elementAt(0)).getItem(0));

        ((Account) AppScreen.app.findPage("Twitter")).submit("library");
        // The search result's text loads after the detail screen opens, so the wait below keeps
        // the reply from being made before its target's text is in.
        detail = DetailTest.open("Twitter", "search", "Reply");
        final TextLabel text = DetailScreen.getTitleLabel(detail);
        Phone.waitFor("the result's text", new Phone.Check() {
            public boolean ok() {
                return PageData.getLines(text.pageData)[0].startsWith("Library open till 10");
            }
        });
        reply(detail, "me & you, 2=2");
        // Counting on from the 4 rows above, a second successful reply gives 5.
        assertEquals(5, timeline.items.size());

        detail = DetailTest.open("Twitter", "timeline", "Retweet");
        final TextLabel post = DetailScreen.getTitleLabel(detail);
        Phone.waitFor("the post's text", new Phone.Check() {
            public boolean ok() {
                // "@bob me & you, 2=2" is the reply text from above, including its "&" and "=", so
                // it round-trips unchanged into a timeline post.
                return PageData.getLines(post.pageData)[0].equals("@bob me & you, 2=2");
            }
        });
        DetailTest.choose(detail, "Retweet");
        // Cancel closes the Retweet box without posting, and the wait below makes sure the app's
        // own screen is current again before the next choose.
        Phone.command("Cancel");
        Phone.waitFor("the app again", new Phone.Check() {
            public boolean ok() {
                return AppScreen.app.getScreen() == AppScreen.app.getDisplay().getCurrent();
            }
        });
        // An empty password makes the next Ok end in a failure message, and the count stays at 5.
        Settings.set("Twitter_Password", "");
        DetailTest.choose(detail, "Favourite");
        Phone.command("Ok");
        assertTrue(DetailTest.message().indexOf("Sorry. Could not reply: ") >= 0);
        assertEquals(5, timeline.items.size());
    }

    private static void reply(DetailScreen detail, String comment) throws Exception {
        DetailTest.choose(detail, "Reply");
        Phone.waitFor("the comment box", new Phone.Check() {
            public boolean ok() {
                return AppScreen.app.getDisplay().getCurrent() instanceof TextBox;
            }
        });
        ((TextBox) AppScreen.app.getDisplay().getCurrent()).setString(comment);
        Phone.command("Ok");
        assertTrue(DetailTest.message().indexOf("Replied successfully!") >= 0);
        // Every request line the stub server logged so far is checked, so no request carrying
        // type=post may also contain the password "secret".
        for (String line : Phone.server.requests())
            assertTrue(line, line.indexOf("type=post") < 0 || line.indexOf("secret") < 0);
    }
}
