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
        DetailTest.choose(detail, "Reply");
        Phone.waitFor("the comment box", new Phone.Check() {
            public boolean ok() {
                return AppScreen.app.getDisplay().getCurrent() instanceof TextBox;
            }
        });
        ((TextBox) AppScreen.app.getDisplay().getCurrent()).setString("see you there");
        Phone.command("Ok");
        assertTrue(DetailTest.message().indexOf("Replied successfully!") >= 0);
        assertEquals(4, timeline.items.size());
        assertEquals("@alice see you there", ((MultiColumnRow) timeline.items.elementAt(0)).getItem(0));

        detail = DetailTest.open("Twitter", "timeline", "Retweet");
        DetailTest.choose(detail, "Retweet");
        Phone.command("Cancel");
        Phone.waitFor("the app again", new Phone.Check() {
            public boolean ok() {
                return AppScreen.app.getScreen() == AppScreen.app.getDisplay().getCurrent();
            }
        });
        Settings.set("Twitter_Password", "");
        DetailTest.choose(detail, "Favourite");
        Phone.command("Ok");
        assertTrue(DetailTest.message().indexOf("Sorry. Could not reply: ") >= 0);
        assertEquals(4, timeline.items.size());
    }
}
