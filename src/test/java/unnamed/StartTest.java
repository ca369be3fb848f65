/*
 * Checks the state right after start-up. Home must show exactly four account buttons, each naming
 * an Account page, and each account must have sent its start-up request. The splash and Home
 * layouts are checked next, then DOWN and UP must move the focus between the first two buttons.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest {
    @Test
    public void startShowsHomeWithItsAccountsAndTheKeysMoveTheFocus() throws Exception {
        Phone.start();
        HomePage home = (HomePage) Phone.shown();
        assertTrue(Phone.displayed());
        String[] accounts = {"News", "Events", "Twitter", "Jobs"};
        int buttons = 0;
        for (int i = 0; i < home.components.size(); i++) {
            Object c = home.components.elementAt(i);
            if (c instanceof ButtonItem) {
                // The buttons must appear in the order of the accounts array, and the index only
                // advances on ButtonItem components, so other components are skipped.
                assertEquals(accounts[buttons], ((ButtonItem) c).getUrl());
                assertTrue(AppScreen.app.findPage(accounts[buttons++]) instanceof Account);
            }
        }
        assertEquals(4, buttons);
        Account splash = (Account) AppScreen.app.findPage("splash");
        assertTrue(splash.components.contains(splash.logo) && splash.components.contains(splash.subtitle)
                && splash.components.contains(splash.footer) && splash.components.contains(splash.loader));
        for (int i = 0; i < accounts.length; i++)
            assertTrue(accounts[i], Phone.server.count("widget=" + accounts[i] + "&category=") > 0);
        assertFalse(splash.components.contains(splash.caption));
        Pen p = new Pen();
        splash.paint(p);
        // On screen, y grows downward, so "Version 1.0" is painted below "Widgets".
        assertTrue(p.find("Version 1.0", -1).y > p.find("Widgets", -1).y);
        int foot = AppScreen.app.getScreen().getHeight();
        // Both bottom bars must end exactly at the canvas height, with no gap below.
        assertEquals(foot, splash.bottomBar.getY() + splash.bottomBar.getHeight());
        assertEquals(foot, home.bottomBar.getY() + home.bottomBar.getHeight());
        Component first = home.focused;
        assertEquals("News", first.getText());
        // Phone.code turns the game action into this device's key code, which key() then presses
        // and releases.
        Phone.key(Phone.code(Canvas.DOWN));
        assertEquals("Events", home.focused.getText());
        Phone.key(Phone.code(Canvas.UP));
        assertSame(first, home.focused);
    }
}
