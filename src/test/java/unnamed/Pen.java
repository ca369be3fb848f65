package unnamed;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Test helper: a Graphics that only records what is drawn, and a reader of private fields. */
final class Pen extends Graphics {
    /** One call: s is the string, "image", "rect" or "rgb" (alpha set for a blended drawRGB). */
    static final class Mark {
        String s;
        int x, y, w, h;
        int[] rgb;
        boolean alpha;
    }

    final Vector marks = new Vector();

    private Mark add(String s, int x, int y, int w, int h) {
        Mark m = new Mark();
        m.s = s;
        m.x = x;
        m.y = y;
        m.w = w;
        m.h = h;
        marks.addElement(m);
        return m;
    }

    public void drawString(String s, int x, int y, int anchor) {
        add(s, x, y, 0, 0);
    }

    public void drawImage(Image i, int x, int y, int anchor) {
        add("image", x, y, i.getWidth(), i.getHeight());
    }

    public void fillRect(int x, int y, int w, int h) {
        add("rect", x, y, w, h);
    }

    public void drawRGB(int[] d, int off, int scan, int x, int y, int w, int h, boolean alpha) {
        Mark m = add("rgb", x, y, w, h);
        m.rgb = d.clone();
        m.alpha = alpha;
    }

    // the rest only has to not fail
    public void setColor(int rgb) {}
    public int getColor() { return 0; }
    public void setFont(Font f) {}
    public Font getFont() { return Page.defaultFont; }
    public void setClip(int x, int y, int w, int h) {}
    public void clipRect(int x, int y, int w, int h) {}
    public int getClipX() { return 0; }
    public int getClipY() { return 0; }
    public int getClipWidth() { return 1000; }
    public int getClipHeight() { return 1000; }
    public void drawLine(int x1, int y1, int x2, int y2) {}
    public void drawRect(int x, int y, int w, int h) {}
    public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) {}
    public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {}
    public void drawArc(int x, int y, int w, int h, int s, int a) {}
    public void fillArc(int x, int y, int w, int h, int s, int a) {}
    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {}

    /** The first mark named s (and at x, when x >= 0), or null. */
    Mark find(String s, int x) {
        for (int i = 0; i < marks.size(); i++) {
            Mark m = (Mark) marks.elementAt(i);
            if (m.s.equals(s) && (x < 0 || m.x == x))
                return m;
        }
        return null;
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
