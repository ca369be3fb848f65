/*
 * Holds images and, after the base paint, draws the first at its top-left; an empty array or a
 * null first image draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The map widget: draws the first of its images. */
final class MapView extends Component {
    private Image[] images = new Image[0];

    void setImages(Image[] images) {
        this.images = images;
        refresh();
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (images.length > 0 && images[0] != null)
            g.drawImage(images[0], getX(), getY(), Graphics.TOP | Graphics.LEFT);
    }
}
