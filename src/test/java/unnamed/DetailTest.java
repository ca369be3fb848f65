/*
 * Shared helpers and tests for the detail screen. open starts the phone, shows an account, waits
 * until the named widget has items, fires the widget and waits until a card with the given text is
 * in the content box. choose opens the options menu with the left soft key and steps right to the
 * card before firing it. message waits for a dialog and returns the texts of its components, each
 * followed by a bar. Other test classes reuse all three, and the tests here check fetched text,
 * images, cards, server answers and portfolio records.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class DetailTest {
    /** Opens the account, selects the widget's first item and waits for the detail's cards. */
    static DetailScreen open(String account, String widget, final String card) throws Exception {
        Phone.start();
        final Account page = (Account) AppScreen.app.findPage(account);
        AppScreen.app.show(page, true);
        final Component list = Phone.named(page, widget);
        Phone.waitFor("items of " + widget, new Phone.Check() {
            public boolean ok() {
                // A carousel is checked through the page's carousel item count, and any other
                // widget through its items vector.
                return list instanceof Carousel ? page.getCarousel().getItemCount() > 0 : ((Widget) list).items.size() > 0;
            }
        });
        Phone.fire(page, list);
        Phone.waitFor("detail", new Phone.Check() {
            public boolean ok() {
                // Cards are matched by exact text, so open returns only after the detail has built
                // its card row.
                Vector cards = ((AppScreen) Phone.shown()).contentBox.items;
                for (int i = 0; i < cards.size(); i++)
                    if (((Component) cards.elementAt(i)).getText().equals(card))
                        return true;
                return false;
            }
        });
        return (DetailScreen) Phone.shown();
    }

    /** Opens the Options menu with its soft key and fires the card with that text. */
    static void choose(DetailScreen detail, String card) {
        Phone.key(detail.leftSoftKey);
        Vector cards = detail.contentBox.items;
        int i = 0;
        // If no card has that text, elementAt throws ArrayIndexOutOfBoundsException. Otherwise one
        // RIGHT press per earlier card reaches the target, on the assumption that the menu starts
        // on the first card.
        while (!((Component) cards.elementAt(i)).getText().equals(card))
            i++;
        for (int k = 0; k < i; k++)
            Phone.key(Phone.code(Canvas.RIGHT));
        Phone.key(Page.FIRE_KEY);
    }

    static String message() throws Exception {
        Phone.waitFor("a message", new Phone.Check() {
            public boolean ok() {
                return Phone.shown() instanceof DialogScreen;
            }
        });
        StringBuffer text = new StringBuffer();
        Vector shown = Phone.shown().components;
        for (int i = 0; i < shown.size(); i++)
            text.append(((Component) shown.elementAt(i)).getText()).append('|');
        return text.toString();
    }

    @Test
    public void anItemOpensItsDetailWithTheFetchedTextImagesAndCards() throws Exception {
        final DetailScreen detail = open("News", "links", "Add to Portfolio");
        final TextLabel text = DetailScreen.getTitleLabel(detail);
        assertEquals("Live road reports for the city and the ring road.", PageData.getLines(text.pageData)[0]);
        Phone.waitFor("inline image", new Phone.Check() {
            public boolean ok() {
                return PageData.getImages(text.pageData).size() == 1;
            }
        });
        // The first five cards must appear in exactly this order.
        String[] cards = {"Share", "Close", "Open", "Add to Portfolio", "Add to Fantasy"};
        for (int i = 0; i < cards.length; i++)
            assertEquals(cards[i], ((Component) detail.contentBox.items.elementAt(i)).getText());
        // The left soft key focuses the options menu; the right soft key then goes back to the
        // account, and pressed again goes back to the home page.
        Phone.key(detail.leftSoftKey);
        assertSame(detail.optionsMenu, detail.focused);
        Phone.key(detail.rightSoftKey);
        assertEquals("News", Phone.shown().getName());
        Phone.key(((AppScreen) Phone.shown()).rightSoftKey);
        assertEquals("Home", Phone.shown().getName());
        // A TimedBarItem with no data must still accept a tap inside its bounds and reject key
        // code 6.
        TimedBarItem bare = new TimedBarItem("", null, null, null);
        bare.setSize(100, 50);
        assertTrue(bare.onPointerTap(5, 5));
        assertFalse(bare.onKeyCommand(6, -1));
    }

    @Test
    public void applyAndAddShowTheServersAnswer() throws Exception {
        DetailScreen detail = open("Jobs", "openings", "Apply");
        choose(detail, "Apply");
        // message() is also used as the assertion text, so a failure shows what the dialog said.
        assertTrue(message(), message().indexOf("Application received: job=1") >= 0);
        detail = open("News", "headlines", "Add");
        // Four DOWN presses are made on the detail, and the headline's picture must still load
        // before Add is chosen.
        for (int i = 0; i < 4; i++)
            Phone.key(Phone.code(Canvas.DOWN));
        final TextLabel text = DetailScreen.getTitleLabel(detail);
        Phone.waitFor("the headline's picture", new Phone.Check() {
            public boolean ok() {
                return PageData.getImages(text.pageData).size() == 1;
            }
        });
        choose(detail, "Add");
        assertTrue(message(), message().indexOf("Added Harbour bridge opens to cyclists to headlines.") >= 0);
    }

    @Test
    public void portfolioEntriesAreKeptShownAndRemoved() throws Exception {
        DetailScreen detail = open("News", "links", "Add to Portfolio");
        choose(detail, "Add to Portfolio");
        Phone.waitFor("the account", new Phone.Check() {
            public boolean ok() {
                return Phone.shown().getName().equals("News");
            }
        });
        // Adding returns to the account, whose title counts one new entry. It also stores one
        // record under the account and widget names joined by an underscore.
        assertEquals("News (1 new)", ((Account) Phone.shown()).getTitle());
        assertEquals(1, RecordStoreManager.loadRecords("News_linksPortfolio").size());
        final Account news = (Account) Phone.shown();
        final Widget portfolio = (Widget) Phone.named(news, "linksPortfolio");
        Phone.waitFor("the portfolio row", new Phone.Check() {
            public boolean ok() {
                return portfolio.items.size() == 1;
            }
        });
        // Firing the Portfolio component must make the portfolio widget visible before its row can
        // be opened.
        Phone.fire(news, Phone.named(news, "Portfolio"));
        Phone.waitFor("the portfolio view", new Phone.Check() {
            public boolean ok() {
                return portfolio.isVisible();
            }
        });
        detail = open("News", "linksPortfolio", "Remove");
        assertEquals("Live road reports for the city and the ring road.", PageData.getLines(DetailScreen.getTitleLabel(detail).pageData)[0]);
        assertEquals("Open", ((Component) detail.contentBox.items.elementAt(2)).getText());
        choose(detail, "Remove");
        // Removal is checked both in the record store and in the widget's items, and is waited on
        // rather than assumed to be done when choose returns.
        Phone.waitFor("removed", new Phone.Check() {
            public boolean ok() throws Exception {
                return RecordStoreManager.loadRecords("News_linksPortfolio").size() == 0 && portfolio.items.isEmpty();
            }
        });
    }
}
