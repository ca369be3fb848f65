/*
 * Base for every page: the constructor sizes the title and soft-key bars from the medium font and
 * keeps the screen size, and the canvas's key and pointer calls land here. A key goes first to the
 * scroll target for up and down, then to the focused component, and only if neither takes it moves
 * the focus; soft keys then reach onScreenEvent and onCommandText, which subclasses override. The
 * app reference, the busy and loading indicators and the key-press owner are static, so all pages
 * share them. TextBox and List dialogs replace the canvas on the display, each with Ok and Cancel
 * commands.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import com.widgets.app.AppConfig;

/**
 * The page framework: a title bar, a soft-key bar, the focus among the components, key and
 * pointer dispatch to the focused component, the busy and loading indicators, and the native
 * TextBox and List shown on top of the canvas.
 */
public class AppScreen extends Page implements ActionHandler {
    /**
     * Each constructor sets both to the latest midlet; all pages share them.
     */
    static AppConfig app, navigator;
    static int frame;
    static boolean running;
    /**
     * Current frame of the busy (0) and loading (1) indicator, -1 while off; being static, an
     * indicator turned on from any page shows on whichever page paints.
     */
    private static final int[] frames = {-1, -1};
    private static final int[] frameY = {0, 0};
    /**
     * Page that got the last key press, so a release after a page change is not delivered to the
     * new page's focus.
     */
    private static AppScreen keyPage;

    int busyY, loadingY;
    List list;
    TextBox textBox;
    int screenWidth, screenHeight;
    int leftSoftKey = -6, rightSoftKey = -7;
    String leftCommand, rightCommand;
    String okText = "Ok", backText = "Back";
    Font font = MEDIUM_FONT, titleFont = LARGE_FONT, labelFont = BOLD_FONT, textFont = NORMAL_FONT;
    Widget contents;
    Carousel contentBox, optionsMenu;
    Label header, topBar, titleIcon, menuBar, bottomBar, statusBar, overlay, background, titleBar;
    ButtonItem okButton, backButton;
    Image viewfinder;
    Component focused;
    private Component pressed, scrollTarget;
    private String status = "";
    private boolean empty;
    private int screenId;

    public AppScreen(AppConfig midlet, String name) {
        super(name);
        app = navigator = midlet;
        title = name;
        // The screen size must be read before bar(), which sizes each bar to screenWidth.
        screenWidth = midlet.getScreen().getWidth();
        screenHeight = midlet.getScreen().getHeight();
        // Example: a 16-pixel font gives 22-pixel bars, the title bar at y 0 and the soft-key bar
        // at screenHeight minus 22.
        int barHeight = font.getHeight() + 6;
        // The three names share one Label, as do menuBar, bottomBar and statusBar.
        header = topBar = titleIcon = bar(name, 0, barHeight);
        menuBar = bottomBar = statusBar = bar("", screenHeight - barHeight, barHeight);
        // Background and overlay cover the area between the two bars; the overlay starts hidden.
        background = bar("", barHeight, getContentHeight() - barHeight);
        background.setBackgroundColor(0x303030);
        overlay = bar("", barHeight, getContentHeight() - barHeight);
        overlay.setVisible(false);
        titleBar = bar("", screenHeight - barHeight, barHeight);
        titleBar.setSize(screenWidth / 2, barHeight);
        contents = new Widget("contents");
        okButton = new ButtonItem(okText);
        okButton.setSize(screenWidth / 3, barHeight - 2);
        okButton.setPosition(2, screenHeight - barHeight + 1);
        backButton = new ButtonItem(backText);
        backButton.setSize(screenWidth / 3, barHeight - 2);
        backButton.setPosition(screenWidth - screenWidth / 3 - 2, screenHeight - barHeight + 1);
        viewfinder = ImageLoader.loadImage("/res/viewfinder.png", true);
        // Both indicators are drawn at the vertical centre of the soft-key bar.
        busyY = loadingY = screenHeight - barHeight / 2;
    }

    private Label bar(String text, int y, int h) {
        Label l = new Label(text, false);
        l.setFont(font);
        l.setOpaque(true);
        l.setBackgroundColor(0x404040);
        l.setTextColor(0xFFFFFF);
        l.setSize(screenWidth, h);
        l.setPosition(0, y);
        return l;
    }

    public void setTitle(String title) {
        super.setTitle(title);
        header.setText(title);
    }

    public final int getScreenWidth() {
        return screenWidth;
    }

    public final int getScreenHeight() {
        return screenHeight;
    }

    public final int getContentHeight() {
        return screenHeight - (font.getHeight() + 6);
    }

    /** Shows a dialog with the text; its right soft key gives the command ("" goes back, "quit" exits). */
    public static void showDialog(String title, String text, String command) {
        // Shown with remember on, so the page under it goes on the history; an empty command keeps
        // the back button's own text but still sets an empty, non-null right label.
        DialogScreen dialog = new DialogScreen(app, title, null, new Label(text, true), null, 0);
        dialog.setLeftLabel("");
        dialog.setRightLabel(command);
        if (command.length() > 0)
            dialog.backButton.setText(command);
        app.show(dialog, true);
    }

    public boolean handle(Logger e) {
        return false;
    }

    /** Stores the frame of indicator kind (0 busy, 1 loading) drawn at y. */
    static void setFrame(AppScreen s, int kind, int y, int f) {
        // A tick that arrives after the indicator was turned off leaves it off; y is stored either
        // way.
        if (frames[kind] >= 0)
            frames[kind] = f;
        frameY[kind] = y;
    }

    public void setLoading(boolean loading) {
        setIndicator(1, loading);
    }

    public void setBusy(boolean busy) {
        setIndicator(0, busy);
    }

    private void setIndicator(int kind, boolean on) {
        // Only the off-to-on change starts a thread, so repeated on calls start no more; turning
        // one off leaves running true while the other kind is still on.
        if (on && frames[kind] < 0) {
            frames[kind] = 0;
            running = true;
            if (kind == 0)
                new AnimationThread(this).start();
            else
                new LoadingAnimator(this).start();
        } else if (!on) {
            frames[kind] = -1;
            running = frames[1 - kind] >= 0;
        }
        repaint();
    }

    public final void setEmpty(boolean empty) {
        this.empty = empty;
        repaint();
    }

    public void setStatus(int status) {
        // -1 shows Network Error; any other code clears the status.
        this.status = status == -1 ? "Network Error" : "";
        repaint();
    }

    public void setStatus(String status) {
        this.status = status;
        repaint();
    }

    public void showScreen(int id) {
        screenId = id;
        repaint();
    }

    public final String getScreenId() {
        return String.valueOf(screenId);
    }

    public void executeCommand(String command) {
        app.goTo(command);
    }

    /** Puts a plain component's result in it: an image, or "url|text" / text. */
    public void showResult(Component c, Object result) {
        if (result instanceof Image) {
            c.setImage((Image) result);
        } else if (result == null) {
            c.setText("No result");
        } else {
            String s = result.toString();
            // Example: a URL followed by |Photo queues that URL for c and shows Photo; a '|' at
            // index 0 or a non-URL prefix leaves the whole string as text.
            if (s.indexOf('|') > 0 && StringUtils.isUrl(s.substring(0, s.indexOf('|')))) {
                AppConfig.itemProcessor.enqueue(this, c, s.substring(0, s.indexOf('|')));
                s = s.substring(s.indexOf('|') + 1);
            }
            c.setText(s);
        }
        repaint();
    }

    public void populate(Component c, Vector items) {
        repaint();
    }

    public void repaint() {
        // Only the page that is the canvas's current screen repaints; hidden pages skip it.
        if (app != null && app.getScreen().getScreen() == this)
            app.getScreen().repaint();
    }

    public void setLeftLabel(String label) {
        leftCommand = label;
        repaint();
    }

    public void setRightLabel(String label) {
        rightCommand = label;
        repaint();
    }

    public void setScrollTarget(Component c) {
        scrollTarget = c;
    }

    public final boolean isShown(Component c) {
        // paint uses this to drop a soft-key label while its on-screen button is showing.
        return components.contains(c) && c.isVisible();
    }

    public void setFocus(Component c) {
        if (focused != null)
            focused.setFocused(false);
        focused = c;
        if (c != null)
            c.setFocused(true);
        refreshFocus();
    }

    public void refreshFocus() {
        // Every focus change re-lays the options menu, so it opens when it gets the focus and
        // collapses when it loses it.
        if (optionsMenu != null)
            showMenu(optionsMenu);
        repaint();
    }

    public Component findNext(Component c) {
        // indexOf gives -1 for null or an absent component, so the scan then starts at index 0.
        for (int i = components.indexOf(c) + 1; i < components.size(); i++) {
            Component n = (Component) components.elementAt(i);
            if (n.isVisible() && n.isFocusable())
                return n;
        }
        return null;
    }

    public Component findPrevious(Component c) {
        // A null c starts the scan from the last component.
        for (int i = (c == null ? components.size() : components.indexOf(c)) - 1; i >= 0; i--) {
            Component n = (Component) components.elementAt(i);
            if (n.isVisible() && n.isFocusable())
                return n;
        }
        return null;
    }

    /** Lays the menu out above the soft-key bar: its cards while it has the focus, else collapsed. */
    public void showMenu(Carousel menu) {
        boolean open = focused == menu;
        // Only the open case reads contentBox, which must be set by then. Cards sit three to a
        // row: with 7 cards and h 90 there are 3 rows of 30, and card 4 goes to x screenWidth/3 at
        // y plus 30.
        int h = open ? contentBox.getHeight() : 0, y = getContentHeight() - h;
        menu.setVisible(open);
        menu.setSize(screenWidth, h);
        menu.setPosition(0, y);
        if (open) {
            contentBox.setOpen(true);
            contentBox.setPosition(0, y);
            for (int i = 0; i < contentBox.items.size(); i++)
                ((Component) contentBox.items.elementAt(i)).setPosition((i % 3) * (screenWidth / 3), y + (i / 3) * (h / ((contentBox.items.size() + 2) / 3)));
            menu.focusChild(contentBox);
            if (contentBox.items.size() > 0)
                contentBox.focusChild((Component) contentBox.items.elementAt(0));
        }
        repaint();
    }

    /** One card a Model (title, icon) in contentBox, each h high. */
    public void layoutCards(Vector models, int h) {
        for (int i = 0; i < models.size(); i++) {
            Model m = (Model) models.elementAt(i);
            ButtonItem card = new ButtonItem(m.getTitle());
            if (m.getIconPath().length() > 0)
                card.setImage(ImageLoader.loadImage(m.getIconPath(), true));
            card.setSize(screenWidth / 3, h);
            card.setActionHandler(this);
            card.setScreen(this);
            contentBox.addComponent(card);
        }
        // The height covers every row, earlier cards included since contentBox is not cleared: 5
        // cards of h 40 give (5+2)/3 = 2 rows, 80 high.
        contentBox.setSize(screenWidth, h * ((contentBox.items.size() + 2) / 3));
    }

    public final void showText(String title, String text, CommandListener l) {
        // At most 256 characters, any input.
        textBox = new TextBox(title, text, 256, TextField.ANY);
        showNative(textBox, l);
    }

    public final void showList(String title, String[] items, CommandListener l) {
        list = new List(title, List.IMPLICIT, items, null);
        showNative(list, l);
    }

    final void showNative(javax.microedition.lcdui.Displayable d, CommandListener l) {
        // Both commands go to the listener, which decides what Ok and Cancel do.
        d.addCommand(new Command("Ok", Command.OK, 1));
        d.addCommand(new Command("Cancel", Command.CANCEL, 2));
        d.setCommandListener(l);
        app.getDisplay().setCurrent(d);
    }

    public final int mapKey(int code) {
        try {
            // getGameAction throws for a code that is not a valid key; 0 then means no game
            // action.
            return app.getScreen().getGameAction(code);
        } catch (Exception e) {
            return 0;
        }
    }

    public void onKey(int code) {
        int action = mapKey(code);
        boolean taken = false;
        if (scrollTarget != null && (action == Canvas.UP || action == Canvas.DOWN))
            taken = scrollTarget.handleAction(action, code);
        if (!taken && focused != null)
            taken = focused.handleAction(action, code);
        // Soft keys never move the focus.
        if (!taken && code != leftSoftKey && code != rightSoftKey) {
            Component next = null;
            if (action == Canvas.UP || action == Canvas.LEFT)
                next = findPrevious(focused);
            if (action == Canvas.DOWN || action == Canvas.RIGHT)
                next = findNext(focused);
            if (next != null)
                setFocus(next);
        }
        // Soft-key commands run even when the focused component took the key.
        if (code == leftSoftKey && leftCommand != null)
            onScreenEvent(leftCommand);
        if (code == rightSoftKey && rightCommand != null)
            onCommandText(rightCommand);
        repaint();
    }

    /** The left soft key. */
    public void onScreenEvent(String command) {
    }

    /** The right soft key. */
    public void onCommandText(String command) {
    }

    public boolean onPointerPressed(int x, int y) {
        pressed = null;
        // Scans from the last added component, which paints on top, so the topmost hit wins.
        for (int i = components.size() - 1; i >= 0 && pressed == null; i--) {
            Component c = (Component) components.elementAt(i);
            if (c.isVisible() && x >= c.getX() && y >= c.getY() && x < c.getX() + c.getWidth() && y < c.getY() + c.getHeight())
                pressed = c;
        }
        if (pressed != null && pressed.isFocusable() && pressed != focused)
            setFocus(pressed);
        return pressed != null && pressed.onPointerPressed(x, y);
    }

    public void onSizeChanged(int w, int h) {
        screenWidth = w;
        screenHeight = h;
    }

    public void paintContent(Graphics g) {
        for (int i = 0; i < components.size(); i++) {
            Component c = (Component) components.elementAt(i);
            // The clip is reset before each component, so a clip one of them sets does not cut the
            // next.
            g.setClip(0, 0, screenWidth, screenHeight);
            if (c instanceof BannerItem && c.isVisible()) {
                // the cover flow paints in its own coordinates
                Image banner = Image.createImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()));
                Graphics bg = banner.getGraphics();
                bg.setColor(0x202020);
                bg.fillRect(0, 0, c.getWidth(), c.getHeight());
                c.paint(bg);
                g.drawImage(banner, c.getX(), c.getY(), Graphics.TOP | Graphics.LEFT);
            } else if (c.isVisible())
                c.paint(g);
            // contents also paints its items after itself, whether or not it is visible.
            if (c == contents)
                contents.paintItems(g);
        }
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0x202020);
        g.fillRect(0, 0, screenWidth, screenHeight);
        paintContent(g);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setFont(font);
        g.setColor(0xFFFFFF);
        if (leftCommand != null && !isShown(okButton))
            g.drawString(leftCommand, 3, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
        if (rightCommand != null && !isShown(backButton))
            g.drawString(rightCommand, screenWidth - 3, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        // A status wins over the No items note.
        String text = status.length() > 0 ? status : empty ? "No items" : "";
        g.drawString(text, screenWidth / 2, screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
        for (int kind = 0; kind < 2; kind++) {
            if (frames[kind] >= 0) {
                g.setColor(kind == 0 ? 0xFFCC00 : 0x66CCFF);
                // Busy sits at screenWidth/2 minus 30 and loading 52 to its right; each frame
                // turns the 120-degree arc by 60 degrees, so frame 2 starts at 120.
                g.fillArc(screenWidth / 2 - 30 + kind * 52, frameY[kind] - 5, 10, 10, frames[kind] * 60, 120);
            }
        }
    }

    public final void sizeChanged(int w, int h) {
        onSizeChanged(w, h);
    }

    public final void pointerPressed(int x, int y) {
        onPointerPressed(x, y);
        repaint();
    }

    public final void pointerDragged(int x, int y) {
        if (pressed != null)
            pressed.pointerDragged(x, y);
        repaint();
    }

    public final void pointerReleased(int x, int y) {
        if (pressed != null)
            pressed.pointerReleased(x, y);
        else if (y > getContentHeight())
            onKey(x < screenWidth / 2 ? leftSoftKey : rightSoftKey);
        pressed = null;
        repaint();
    }

    public final void keyPressed(int code) {
        keyPage = this;
        onKey(code);
    }

    /** A release acts only on the page that saw the key's press. */
    public final void keyReleased(int code) {
        if (focused != null && keyPage == this)
            focused.keyReleased(mapKey(code), code);
        // Cleared after every release, so only one release follows each press.
        keyPage = null;
        repaint();
    }

    public final void keyRepeated(int code) {
        // Repeats go to the focused component on any page, without the press check.
        if (focused != null)
            focused.keyHeld(mapKey(code), code);
        repaint();
    }
}
