/*
 * Drives the camera flow on the simulated phone. openCamera shows the account, fires its Camera
 * component and waits until three things hold: the camera screen is shown, the account has a
 * camera view, and the stub player has started. The test then runs four paths in order: leaving
 * with the right soft key, capturing with the fire key, capturing after the player was stopped,
 * and leaving after the account's player was cleared. It reopens the camera for each path because
 * every exit returns to the account.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import stubs.CameraPlayer;

public class CameraTest {
    /**
     * Returns only once all three conditions hold, so callers can press keys at once.
     */
    static CameraScreen openCamera(final Account twitter) throws Exception {
        AppScreen.app.show(twitter, true);
        Phone.fire(twitter, Phone.named(twitter, "Camera"));
        Phone.waitFor("the viewfinder", new Phone.Check() {
            public boolean ok() {
                return Phone.shown() instanceof CameraScreen && Account.getCameraView(twitter) != null
                        && CameraPlayer.last().getState() == javax.microedition.media.Player.STARTED;
            }
        });
        return (CameraScreen) Phone.shown();
    }

    @Test
    public void okCapturesTheSnapshotIntoTheProfileImageAndBackReturnsWithout() throws Exception {
        Phone.start();
        final Account twitter = (Account) AppScreen.app.findPage("Twitter");
        final Component profile = Phone.named(twitter, "{ProfileImage}");
        CameraScreen camera = openCamera(twitter);
        assertTrue(CameraPlayer.last().viewfinder().isVisible());
        Phone.key(camera.rightSoftKey);
        assertSame(twitter, Phone.shown());
        assertFalse(CameraPlayer.last().viewfinder().isVisible());
        assertNull(profile.getImage());

        // The width is read before capture because the snapshot is expected to be 3 px narrower: a
        // 100 px wide profile component would get a 97 px image.
        final int width = profile.getWidth();
        openCamera(twitter);
        Phone.key(Page.FIRE_KEY);
        Phone.waitFor("the snapshot", new Phone.Check() {
            public boolean ok() {
                return profile.getImage() != null && Account.getPlayer(twitter) == null;
            }
        });
        assertSame(twitter, Phone.shown());
        assertEquals(width - 3, profile.getImage().getWidth());
        assertEquals(javax.microedition.media.Player.CLOSED, CameraPlayer.last().getState());

        openCamera(twitter);
        // With the stub player stopped, the capture must end in a dialog whose text includes the
        // retry message.
        CameraPlayer.last().stop();
        Phone.key(Page.FIRE_KEY);
        assertTrue(DetailTest.message().indexOf("Please try again later.") >= 0);
        Phone.waitFor("the account behind the message", new Phone.Check() {
            public boolean ok() {
                // The page found under the name back must be the account, because the dialog's
                // right soft key is expected to return there.
                return AppScreen.app.findPage("back") == twitter;
            }
        });
        Phone.key(((AppScreen) Phone.shown()).rightSoftKey);
        assertSame(twitter, Phone.shown());

        camera = openCamera(twitter);
        Account.setPlayer(twitter, null); // as before the capture thread has made the viewfinder
        // Leaving must still reach the account when the player is null.
        Phone.key(camera.rightSoftKey);
        assertSame(twitter, Phone.shown());
    }
}
