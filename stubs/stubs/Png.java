/*
 * Stands in for: the image bytes that the outside world would hand the app (server thumbnails, map tiles,
 * camera snapshots). Draws a plain placeholder and encodes it as a real PNG with javax.imageio.
 * Shared by WidgetServer and CameraPlayer; not part of the app.
 */
package stubs;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class Png {
    private Png() {
    }

    /** A w x h PNG filled with background, a 1-px border and, if cross is true, a cross through the centre. */
    public static byte[] placeholder(int w, int h, int background, int border, boolean cross) {
        if (w < 1 || h < 1) {
            throw new IllegalArgumentException("bad size " + w + "x" + h);
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean edge = x == 0 || y == 0 || x == w - 1 || y == h - 1;
                img.setRGB(x, y, edge ? border : background);
            }
        }
        if (cross) {
            int cx = w / 2, cy = h / 2, arm = Math.max(2, Math.min(w, h) / 8);
            for (int d = -arm; d <= arm; d++) {
                for (int t = -1; t <= 0; t++) {
                    set(img, cx + d, cy + t, 0xCC0000);
                    set(img, cx + t, cy + d, 0xCC0000);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException("PNG encoding failed: " + e);
        }
        return out.toByteArray();
    }

    private static void set(BufferedImage img, int x, int y, int rgb) {
        if (x >= 0 && y >= 0 && x < img.getWidth() && y < img.getHeight()) {
            img.setRGB(x, y, rgb);
        }
    }
}
