/*
 * Stands in for: MicroEmulator 2.0.4's javax.microedition.media.Manager (microemu-midp jar), whose
 * createPlayer(String) returns null, so no camera. This class shadows the jar's one (the project's classes come
 * first on the classpath) with the one member the app calls: "capture://video" gives the camera stand-in
 * stubs.CameraPlayer; other locators throw MediaException.
 */
package javax.microedition.media;

import java.io.IOException;

import stubs.CameraPlayer;

public final class Manager {
    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator == null) {
            throw new IllegalArgumentException("locator is null");
        }
        if (locator.startsWith("capture://video")) {
            return CameraPlayer.create();
        }
        throw new MediaException("not supported: " + locator);
    }
}
