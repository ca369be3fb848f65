/*
 * Signs in to Twitter through its login page and checks the outcome. A correct password stores the
 * credentials, sends them with the feed requests and fills the timeline with 3 rows. A refused
 * login leaves one row and clears the username, and the sign-in as "error401" must show a dialog
 * and leave the password cleared.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class SignInTest {
    private static LinkItem signIn(String user, String password) throws Exception {
        // settled() waits until the timeline has its start-up rows, so the Sign in button is fired
        // on a loaded page.
        final Account twitter = Phone.settled();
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
        Phone.fire(login, Phone.named(login, "Login"));
        // The timeline is looked up on the Twitter page, not the login page, because the callers
        // wait on its row count.
        return (LinkItem) Phone.named(twitter, "timeline");
    }

    @Test
    public void signingInKeepsTheCredentialsAndSendsThemWithTheFeeds() throws Exception {
        Phone.start();
        final LinkItem timeline = signIn("demo", "secret");
        Phone.waitFor("timeline rows", new Phone.Check() {
            public boolean ok() {
                // The request query carries the credentials as q=demo&z=secret, and the wait also
                // needs the timeline to reach 3 rows.
                return Phone.server.count("q=demo&z=secret") > 0 && timeline.getCount() == 3;
            }
        });
        assertEquals("demo", Settings.get("Twitter_Username"));
        assertEquals("secret", Settings.get("Twitter_Password"));
        assertEquals("Twitter", Phone.shown().getName());
    }

    @Test
    public void aRefusedLoginOrAnHttpErrorClearsTheCredentials() throws Exception {
        Phone.start();
        final LinkItem timeline = signIn("demo", "wrong");
        Phone.waitFor("the refusal", new Phone.Check() {
            public boolean ok() {
                // A refused login is seen as the request with the wrong password, one row left in
                // the timeline and an emptied username.
                return Phone.server.count("q=demo&z=wrong") > 0 && timeline.getCount() == 1 && Settings.get("Twitter_Username").equals("");
            }
        });
        DetailScreen detail = DetailTest.open("Twitter", "timeline", "Reply");
        // The single row left holds the refusal text, read through its detail screen.
        assertTrue(PageData.getLines(DetailScreen.getTitleLabel(detail).pageData)[0].startsWith("Sorry, could not login."));
        signIn("error401", "x");
        Phone.waitFor("the error message", new Phone.Check() {
            public boolean ok() {
                return Phone.shown() instanceof DialogScreen;
            }
        });
        assertEquals("", Settings.get("Twitter_Password"));
        // The pause gives any late reload time to change the timeline before checking that it
        // still holds 1 row.
        Thread.sleep(500);
        assertEquals(1, timeline.getCount());
    }
}
