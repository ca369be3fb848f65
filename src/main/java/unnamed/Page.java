/*
 * Base of every screen: it fixes shared fonts and a key code, keeps a name set once, title strings
 * and the list of components, and declares the paint, input and status hooks a subclass must
 * provide. addComponent attaches a component to this page; the other state is plain fields read by
 * subclasses in the package.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A screen of the app as the ScreenCanvas shows it: a name, a title and the components it paints
 * in order. AppScreen gives the behaviour; the queue and the canvas only need this face of it.
 */
public abstract class Page {
    /**
     * Compared with keyCode next to Canvas.FIRE, so this key acts as fire even when its game
     * action is not FIRE.
     */
    public static final int FIRE_KEY = -5;
    public static final Font NORMAL_FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font MEDIUM_FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final Font LARGE_FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    public static final Font BOLD_FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static final Font TEXTFIELD_FONT = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font TABLE_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Not final: starts as NORMAL_FONT and can be reassigned.
     */
    static Font defaultFont = NORMAL_FONT;

    String title = "";
    String subtitle = "";
    String description = "";
    /**
     * Components in the order they were added; addComponent keeps each at most once.
     */
    Vector components = new Vector();
    private final String name;

    protected Page(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public void addComponent(Component c) {
        // A null or already held component is ignored, so adding it twice neither duplicates it
        // nor calls setScreen again.
        if (c != null && !components.contains(c)) {
            components.addElement(c);
            c.setScreen(this);
        }
    }

    public abstract void setLoading(boolean loading);

    public abstract void setStatus(int status);

    public abstract void showScreen(int id);

    public abstract void executeCommand(String command);

    public abstract void repaint();

    public abstract void paint(Graphics g);

    public abstract void sizeChanged(int w, int h);

    public abstract void pointerPressed(int x, int y);

    public abstract void pointerReleased(int x, int y);

    public abstract void pointerDragged(int x, int y);

    public abstract void keyPressed(int keyCode);

    public abstract void keyReleased(int keyCode);

    public abstract void keyRepeated(int keyCode);
}
