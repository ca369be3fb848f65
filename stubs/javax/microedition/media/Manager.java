/*
 * Stands in for: MicroEmulator 2.0.4's javax.microedition.media.Manager (microemu-midp jar), whose
 * createPlayer(String) returns null, so no camera. This class shadows the jar's one (the project's classes come
 * first on the classpath) and keeps its public members; "capture://video" gives the camera stand-in
 * stubs.CameraPlayer. Nothing else is played: other locators and streams throw MediaException, playTone is silent.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import stubs.CameraPlayer;

public final class Manager {
    public static final String TONE_DEVICE_LOCATOR = "device://tone";

    public Manager() {
    }

    public static String[] getSupportedContentTypes(String protocol) {
        return protocol == null || protocol.equals("capture") ? new String[] { "image/png" } : new String[0];
    }

    public static String[] getSupportedProtocols(String contentType) {
        return contentType == null || contentType.equals("image/png") ? new String[] { "capture" } : new String[0];
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator == null) {
            throw new IllegalArgumentException("locator is null");
        }
        if (locator.startsWith("capture://video")) {
            return CameraPlayer.create();
        }
        throw new MediaException("not supported: " + locator);
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (stream == null) {
            throw new IllegalArgumentException("stream is null");
        }
        throw new MediaException("not supported: " + type);
    }

    public static synchronized void playTone(int note, int duration, int volume) throws MediaException {
        if (note < 0 || note > 127 || duration <= 0) {
            throw new IllegalArgumentException("bad tone " + note + "/" + duration);
        }
    }
}
