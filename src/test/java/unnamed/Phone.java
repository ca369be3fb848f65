package unnamed;

import com.widgets.app.AppConfig;

import stubs.SmsRadio;
import stubs.WidgetServer;

/**
 * Test helper: starts the replacement server (reached through the proxy setting, as the README's
 * start does), the SMS stand-in and the MIDlet in MicroEmulator's headless host, and waits for
 * what the app shows.
 */
final class Phone {
    static WidgetServer server;

    /** Starts everything once a JVM; each test class runs in a JVM of its own. */
    static AppConfig start() throws Exception {
        if (AppScreen.app != null && AppScreen.app.findPage("Home") != null) {
            AppScreen.app.show(AppScreen.app.findPage("Home"), true);
            return AppScreen.app;
        }
        if (AppScreen.app == null) {
            server = WidgetServer.start(0, "stubs/widgets.txt");
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            SmsRadio.install();
            org.microemu.app.Headless.main(new String[]{"--appclassloader", "system", "com.widgets.app.AppConfig"});
        }
        waitFor("Home page", new Check() {
            public boolean ok() {
                return AppScreen.app.findPage("Home") != null && shown() == AppScreen.app.findPage("Home");
            }
        });
        return AppScreen.app;
    }

    /** The Twitter account once its start-up answers are in, signed in and reloaded. */
    static Account twitter() throws Exception {
        final Account twitter = settled();
        final Widget timeline = (Widget) named(twitter, "timeline");
        Settings.set("Twitter_Username", "demo");
        Settings.set("Twitter_Password", "secret");
        twitter.refresh();
        waitFor("the timeline", new Check() {
            public boolean ok() {
                return timeline.items.size() == 3;
            }
        });
        return twitter;
    }

    /** The Twitter account once the answers to its start-up requests are in. */
    static Account settled() throws Exception {
        final Account twitter = (Account) AppScreen.app.findPage("Twitter");
        final Widget timeline = (Widget) named(twitter, "timeline");
        waitFor("the start-up answers", new Check() {
            public boolean ok() {
                return timeline.items.size() > 0;
            }
        });
        return twitter;
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void waitFor(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            try {
                if (AppScreen.app != null && check.ok())
                    return;
            } catch (RuntimeException e) {
                // not there yet
            }
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    static Page shown() {
        return AppScreen.app.getScreen().getScreen();
    }

    static boolean displayed() {
        return AppScreen.app.getDisplay().getCurrent() == AppScreen.app.getScreen();
    }

    /** A key as the phone's keypad sends it. */
    static void key(int keyCode) {
        AppScreen.app.getScreen().keyPressed(keyCode);
        AppScreen.app.getScreen().keyReleased(keyCode);
    }

    static int code(int gameAction) {
        return AppScreen.app.getScreen().getKeyCode(gameAction);
    }

    static Component named(Page page, String name) {
        for (int i = 0; i < page.components.size(); i++)
            if (((Component) page.components.elementAt(i)).getName().equals(name) || ((Component) page.components.elementAt(i)).getText().equals(name))
                return (Component) page.components.elementAt(i);
        throw new AssertionError("no component " + name + " on " + page.getName());
    }

    /** Presses the soft key of the shown TextBox or List command with that label. */
    static void command(String label) throws Exception {
        waitFor("a box with " + label, new Check() {
            public boolean ok() {
                return AppScreen.app.getDisplay().getCurrent() != AppScreen.app.getScreen();
            }
        });
        javax.microedition.lcdui.Displayable d = AppScreen.app.getDisplay().getCurrent();
        java.lang.reflect.Method commands = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommands");
        java.lang.reflect.Method listener = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        java.util.Vector all = (java.util.Vector) commands.invoke(d);
        for (int i = 0; i < all.size(); i++) {
            javax.microedition.lcdui.Command c = (javax.microedition.lcdui.Command) all.elementAt(i);
            if (c.getLabel().equals(label))
                ((javax.microedition.lcdui.CommandListener) listener.invoke(d)).commandAction(c, d);
        }
    }

    /** Focuses a component and presses fire on it. */
    static void fire(AppScreen page, Component c) throws Exception {
        final java.util.Vector queue = (java.util.Vector) Pen.field(AppConfig.itemProcessor, "queue");
        waitFor("the load queue to empty", new Check() {
            public boolean ok() {
                return queue.isEmpty();
            }
        });
        page.setFocus(c);
        key(Page.FIRE_KEY);
    }
}
