/*
 * Builds the camera viewfinder on its own thread. It creates and realizes a capture player, gives
 * it to the account, then places the account's video control inside the screen below the title
 * icon, starts playback and repaints.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/** Starts the camera's capture player and shows its viewfinder on the canvas. */
final class CaptureThread extends Thread {
    private final CameraScreen screen;
    private final Account account;

    CaptureThread(CameraScreen screen, Account account) {
        this.screen = screen;
        this.account = account;
    }

    public final void run() {
        try {
            Player p = Manager.createPlayer("capture://video");
            p.realize();
            // The player is stored first because the video control is then fetched from the
            // account, not from the local player.
            Account.setPlayer(account, p);
            VideoControl vc = Account.getCameraView(account);
            vc.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, AppScreen.app.getScreen());
            // This leaves a 5-pixel margin. A 20-pixel title icon puts the view at (5, 25), and
            // its size is 10 pixels short of the free width and height.
            vc.setDisplayLocation(5, screen.titleIcon.getHeight() + 5);
            vc.setDisplaySize(screen.getScreenWidth() - 10, screen.getContentHeight() - screen.titleIcon.getHeight() - 10);
            vc.setVisible(true);
            p.start();
            screen.repaint();
        } catch (Exception e) {
            // Any failure along the way shows only a generic retry message, and the viewfinder is
            // not started.
            AppScreen.app.showMessage("Please try again later.");
        }
    }
}
