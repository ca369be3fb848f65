/*
 * Stands in for: the phone camera behind JSR-135's Manager.createPlayer("capture://video"), which MicroEmulator
 * does not have. A Player whose states follow realize/prefetch/start/stop/deallocate/close, with one
 * VideoControl: the display calls only check their arguments, setVisible is kept, getSnapshot returns a real PNG
 * (plain grey) of the size asked for. Created by the stand-in javax.microedition.media.Manager.
 */
package stubs;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

public final class CameraPlayer implements Player {
    static final int SOURCE_WIDTH = 320;
    static final int SOURCE_HEIGHT = 240;

    private static volatile CameraPlayer last;

    private int state = UNREALIZED;
    private final Viewfinder viewfinder = new Viewfinder();

    public static CameraPlayer create() {
        CameraPlayer p = new CameraPlayer();
        last = p;
        return p;
    }

    /** The player made by the latest create() (for tests), or null. */
    public static CameraPlayer last() {
        return last;
    }

    public Viewfinder viewfinder() {
        return viewfinder;
    }

    // ---------------------------------------------------------------- Player

    public synchronized void realize() throws MediaException {
        open();
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public synchronized void prefetch() throws MediaException {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public synchronized void start() throws MediaException {
        prefetch();
        if (state == PREFETCHED) {
            state = STARTED;
        }
    }

    public synchronized void stop() throws MediaException {
        open();
        if (state == STARTED) {
            state = PREFETCHED;
        }
    }

    public synchronized void deallocate() {
        open();
        if (state == STARTED || state == PREFETCHED) {
            state = REALIZED;
        }
    }

    public synchronized void close() {
        if (state != CLOSED) {
            state = CLOSED;
            viewfinder.visible = false;
        }
    }

    public long setMediaTime(long now) throws MediaException {
        throw new MediaException("a camera cannot seek");
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public synchronized int getState() {
        return state;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return "image/png";
    }

    public void setLoopCount(int count) {
        // a live source does not loop
    }

    /**
     * The listener is dropped, so no events are ever delivered, unlike JSR-135, which notifies
     * listeners of changes such as STARTED and CLOSED.
     */
    public void addPlayerListener(PlayerListener l) {
        // no one listens to the camera
    }

    public void removePlayerListener(PlayerListener l) {
    }

    public Control[] getControls() {
        open();
        return new Control[] { viewfinder };
    }

    public Control getControl(String type) {
        open();
        if (type == null) {
            throw new IllegalArgumentException("type is null");
        }
        return type.equals("VideoControl") || type.equals("javax.microedition.media.control.VideoControl")
                ? viewfinder : null;
    }

    private void open() {
        if (state == CLOSED) {
            throw new IllegalStateException("player is closed");
        }
    }

    // ---------------------------------------------------------------- VideoControl

    /** The camera's VideoControl; isVisible lets a test see whether the app shows it. */
    public final class Viewfinder implements VideoControl {
        boolean visible;

        public Object initDisplayMode(int mode, Object arg) {
            // Both modes return null here. JSR-135 returns null only for USE_DIRECT_VIDEO and
            // gives a GUI object for USE_GUI_PRIMITIVE.
            if (mode != USE_DIRECT_VIDEO && mode != USE_GUI_PRIMITIVE) {
                throw new IllegalArgumentException("bad display mode " + mode);
            }
            return null;
        }

        /**
         * The location is ignored, since nothing is drawn.
         */
        public void setDisplayLocation(int x, int y) {
        }

        public void setDisplaySize(int width, int height) throws MediaException {
            if (width < 1 || height < 1) {
                throw new IllegalArgumentException("bad size " + width + "x" + height);
            }
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        /** imageType like "encoding=jpeg&width=W&height=H"; missing sizes mean the source size. */
        public byte[] getSnapshot(String imageType) throws MediaException {
            // Only the width and height keys are read, and an encoding such as jpeg is ignored.
            // The result is always a grey PNG, whereas a real camera returns the requested
            // encoding.
            open();
            if (getState() != STARTED) {
                throw new MediaException("the camera is not capturing");
            }
            int w = SOURCE_WIDTH, h = SOURCE_HEIGHT;
            if (imageType != null) {
                for (String part : imageType.split("&")) {
                    int eq = part.indexOf('=');
                    if (eq < 0) {
                        continue;
                    }
                    String k = part.substring(0, eq), v = part.substring(eq + 1);
                    try {
                        if (k.equals("width")) {
                            w = Integer.parseInt(v);
                        } else if (k.equals("height")) {
                            h = Integer.parseInt(v);
                        }
                    } catch (NumberFormatException e) {
                        throw new MediaException("bad image type: " + imageType);
                    }
                }
            }
            if (w < 1 || h < 1 || w > 2048 || h > 2048) {
                throw new MediaException("bad snapshot size " + w + "x" + h);
            }
            return Png.placeholder(w, h, 0x9A9A9A, 0x606060, false);
        }

        public boolean isVisible() {
            return visible;
        }
    }
}
