/*
 * Stands in for: the JSR-135 (MMAPI) type javax.microedition.media.control.VideoControl, which MicroEmulator
 * 2.0.4 does not ship. Shaped like the JSR-135 interface, reduced to the members the app and the camera
 * stand-in (stubs.CameraPlayer) use.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
    int USE_GUI_PRIMITIVE = 0;
    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    void setDisplayLocation(int x, int y);

    void setDisplaySize(int width, int height) throws MediaException;

    void setVisible(boolean visible);

    byte[] getSnapshot(String imageType) throws MediaException;
}
