/*
 * Full-screen Canvas that hands every paint, resize, pointer and key callback to the current Page.
 * A Page must be set before the first callback arrives, because each callback calls straight into
 * it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ScreenCanvas extends Canvas {
    private Page screen;

    public ScreenCanvas() {
        getWidth();
        getHeight();
        setFullScreenMode(true);
    }
    
    public ScreenCanvas(Page page) {
        this();
        setScreen(page);
    }

    /**
     * The new page receives all later callbacks, and repaint asks for it to be drawn.
     */
    public final void setScreen(Page page) {
    	screen = page;
        repaint();
    }

    public final Page getScreen() {
        return screen;
    }

    public final void sizeChanged(int width, int height) {
    	screen.sizeChanged(width, height);
    }

    public final void paint(Graphics graphics) {
    	screen.paint(graphics);
    }

    protected final void pointerPressed(int x, int y) {
        screen.pointerPressed(x, y);
    }

    protected final void pointerReleased(int x, int y) {
        screen.pointerReleased(x, y);
    }

    protected final void pointerDragged(int x, int y) {
    	screen.pointerDragged(x, y);
    }

    public final void keyPressed(int keyCode) {
    	screen.keyPressed(keyCode);
    }

    public final void keyReleased(int keyCode) {
    	screen.keyReleased(keyCode);
    }

    public final void keyRepeated(int keyCode) {
    	screen.keyRepeated(keyCode);
    }
}
