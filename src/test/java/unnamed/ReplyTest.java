package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class ReplyTest {
    @Test
    public void aReplyIsPostedAndTheTimelineRefilledOrTheFailureShown() throws Exception {
        Phone.start();
        final Widget timeline = (Widget) Phone.named(AppScreen.app.findPage("Twitter"), "timeline");
        Phone.waitFor("the first answer", new Phone.Check() {
            public boolean ok() {
                return timeline.items.size() > 0;
            }
        });
        Settings.set("Twitter_Username", "demo");
        Settings.set("Twitter_Password", "secret");
        ((Account) AppScreen.app.findPage("Twitter")).refresh();
        Phone.waitFor("the timeline", new Phone.Check() {
            public boolean ok() {
                return timeline.items.size() == 3;
            }
        });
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
        assertSame(AppScreen.app.getScreen(), AppScreen.app.getDisplay().getCurrent());
        Phone.server.stop();
        DetailTest.choose(detail, "Favourite");
        Phone.command("Ok");
        assertTrue(DetailTest.message().indexOf("Sorry. Could not reply: ") >= 0);
    }
}
