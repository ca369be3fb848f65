package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class SignInTest {
    private static LinkItem signIn(String user, String password) throws Exception {
        final Account twitter = (Account) AppScreen.app.findPage("Twitter");
        AppScreen.app.show(twitter, true);
        Phone.fire(twitter, Phone.named(twitter, "Sign in"));
        Phone.waitFor("login page", new Phone.Check() {
            public boolean ok() {
                return Phone.shown().getName().equals("TwitterLogin");
            }
        });
        Account login = (Account) Phone.shown();
        Phone.named(login, "username").setText(user);
        Phone.named(login, "password").setText(password);
        final int asked = Phone.server.count("widget=Twitter&category=timeline");
        Phone.fire(login, Phone.named(login, "Login"));
        Phone.waitFor("timeline asked again", new Phone.Check() {
            public boolean ok() {
                return Phone.server.count("widget=Twitter&category=timeline") > asked && !twitter.running;
            }
        });
        Thread.sleep(300);
        return (LinkItem) Phone.named(twitter, "timeline");
    }

    @Test
    public void signingInKeepsTheCredentialsAndSendsThemWithTheFeeds() throws Exception {
        Phone.start();
        final LinkItem timeline = signIn("demo", "secret");
        assertEquals("demo", Settings.get("Twitter_Username"));
        assertEquals("secret", Settings.get("Twitter_Password"));
        Phone.waitFor("timeline rows", new Phone.Check() {
            public boolean ok() {
                return timeline.getCount() == 3;
            }
        });
        assertTrue(Phone.server.count("q=demo&z=secret") > 0);
        assertEquals("Twitter", Phone.shown().getName());
    }

    @Test
    public void aRefusedLoginOrAnHttpErrorClearsTheCredentials() throws Exception {
        Phone.start();
        final LinkItem timeline = signIn("demo", "wrong");
        Phone.waitFor("the refusal", new Phone.Check() {
            public boolean ok() {
                return timeline.getCount() == 1 && Settings.get("Twitter_Username").equals("");
            }
        });
        signIn("error401", "x");
        Phone.waitFor("the error message", new Phone.Check() {
            public boolean ok() {
                return Phone.shown() instanceof DialogScreen;
            }
        });
        assertEquals("", Settings.get("Twitter_Password"));
    }
}
