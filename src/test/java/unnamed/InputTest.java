/*
 * Tests text fields, choice lists and the page list through the Java ME display. type waits until
 * the app's canvas is current, fires a field, waits for the TextBox, sets its text and runs Ok or
 * Cancel. choose waits for the page's List, selects an entry by text and runs a command. The tests
 * check what Cancel does to each field, that a search fills and then empties the results widget,
 * and that a list choice either sets a field or opens a page.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class InputTest {
    private static void type(AppScreen page, String field, String text, String command) throws Exception {
        Phone.waitFor("the app", new Phone.Check() {
            public boolean ok() {
                // Waits until the app's own screen is current again, so the TextBox check that
                // follows cannot match a box left from an earlier call.
                return AppScreen.app.getDisplay().getCurrent() == AppScreen.app.getScreen();
            }
        });
        Phone.fire(page, Phone.named(page, field));
        Phone.waitFor("the text box", new Phone.Check() {
            public boolean ok() {
                return AppScreen.app.getDisplay().getCurrent() instanceof TextBox;
            }
        });
        ((TextBox) AppScreen.app.getDisplay().getCurrent()).setString(text);
        Phone.command(command);
    }

    private static void choose(final AppScreen page, String item, String command) throws Exception {
        Phone.waitFor("the list", new Phone.Check() {
            public boolean ok() {
                // page.list must be set and current; the tests null it beforehand so that a list
                // from an earlier step cannot pass this check.
                return page.list != null && AppScreen.app.getDisplay().getCurrent() == page.list;
            }
        });
        List list = (List) AppScreen.app.getDisplay().getCurrent();
        for (int i = 0; i < list.size(); i++)
            if (list.getString(i).equals(item))
                list.setSelectedIndex(i, true);
        Phone.command(command);
    }

    @Test
    public void textFieldsKeepOrClearTheTextOnCancelAsTheirListenerSays() throws Exception {
        Phone.start();
        AppScreen.app.goTo("TwitterLogin");
        Account login = (Account) Phone.shown();
        type(login, "username", "demo", "Ok");
        type(login, "username", "other", "Cancel");
        // Cancel keeps the username's earlier text but clears the password.
        assertEquals("demo", Phone.named(login, "username").getText());
        type(login, "password", "secret", "Ok");
        assertEquals("secret", Phone.named(login, "password").getText());
        type(login, "password", "other", "Cancel");
        assertEquals("", Phone.named(login, "password").getText());
    }

    @Test
    public void aSearchPromptFillsTheResults() throws Exception {
        Phone.start();
        final Account twitter = Phone.twitter();
        final Widget results = (Widget) Phone.named(twitter, "search");
        AppScreen.app.show(twitter, true);
        type(twitter, "Search", "bridge", "Ok");
        Phone.waitFor("the results", new Phone.Check() {
            public boolean ok() {
                return results.isVisible() && results.items.size() == 1 && ((MultiColumnRow) results.items.elementAt(0)).getItem(0).equals("alice");
            }
        });
        ChatThread chat = (ChatThread) Phone.named(twitter, "chat");
        assertTrue(chat.isVisible());
        twitter.refresh();
        synchronized (RecordStoreManager.class) { // a worker's populate of the timeline may be under way
            assertEquals(3, ((java.util.Vector) Pen.field(chat, "messages")).size());
        }
        type(twitter, "Search", "zzz", "Ok");
        Phone.waitFor("no results", new Phone.Check() {
            public boolean ok() {
                return Phone.server.count("category=search&query=zzz") == 1 && results.items.isEmpty();
            }
        });
        // Two search requests in total, one for each query, show that the empty result came from
        // the server.
        assertEquals(2, Phone.server.count("category=search&query="));
    }

    @Test
    public void choiceListsAndThePageListSetTheValueOrOpenThePage() throws Exception {
        Phone.start();
        Account events = (Account) AppScreen.app.findPage("Events");
        AppScreen.app.show(events, true);
        // Clearing list makes choose wait for the list opened by this fire.
        events.list = null;
        Phone.fire(events, Phone.named(events, "when"));
        choose(events, "This month", "Ok");
        assertEquals("This month", Phone.named(events, "when").getText());
        events.list = null;
        // A fire key release sent straight to the screen must not open a new list.
        AppScreen.app.getScreen().keyReleased(Page.FIRE_KEY);
        assertNull(events.list);

        Phone.key(events.leftSoftKey);
        // Cancel on the page list keeps the current page, while Ok on News opens that page.
        choose(events, "Home", "Cancel");
        assertSame(events, Phone.shown());
        events.list = null;
        Phone.key(events.leftSoftKey);
        choose(events, "News", "Ok");
        assertEquals("News", Phone.shown().getName());
    }
}
