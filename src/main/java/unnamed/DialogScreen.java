/*
 * Builds a dialog screen: a centred title label at one eighth of the screen height, a content
 * component just below it that shares the title's width, and OK and Back buttons. The constructor
 * and onSizeChanged apply the same geometry, so a layout change in one must be made in the other
 * too. A screen event with an empty source goes to "back" while OK is shown. The command "quit"
 * exits, and an empty command or "Back" returns to a page.
 */
package unnamed;

import com.widgets.app.AppConfig;
import javax.microedition.lcdui.Graphics;

public final class DialogScreen extends AppScreen implements ActionHandler {
    private Component contentWidget;
    private int contentWidth;
    private int titleHeight;
    private Label titleLabel;
    
    public DialogScreen(AppConfig midlet, String title, ActionHandler handler, Component cw, Object data, int type) {
        super(midlet, title);
        contentWidget = cw;
        setTitle("");
        setSubtitle("");
        addComponent(topBar);
        addComponent(background);
        addComponent(bottomBar);
        // The title gets 90% of the screen width. On a 240-pixel screen that is 216, so a label
        // that takes all of it starts at x = 12.
        contentWidth = (getScreenWidth() * 9) / 10;
        titleHeight = font.getHeight() + getScreenHeight() / 30;
        titleLabel = new Label(title, true);
        titleLabel.setBold(true);
        titleLabel.setItalic(true);
        titleLabel.setTextColor(0x656565);
        titleLabel.setBackgroundColor(0x808080);
        titleLabel.setBorderColor(0x808080);
        titleLabel.setHighlightColor(0xdedede);
        titleLabel.setShadowColor(0x808080);
        titleLabel.setFont(titleFont);
        titleLabel.layoutChanged(contentWidth, titleHeight);
        titleLabel.setPosition((getScreenWidth() - titleLabel.getWidth()) / 2, (getScreenHeight() / 8));
        addComponent(titleLabel);
        cw.setPosition(titleLabel.getX(), titleLabel.getY() + titleLabel.getHeight());
        cw.layoutChanged(titleLabel.getWidth(), cw.getHeight());
        // Only text-label content becomes the scroll target.
        if (cw instanceof TextLabel) {
            setScrollTarget(cw);
        }
        addComponent(cw);
        okButton.setText("Ok");
        // Type 0 replaces the default "Ok" with okText when that is non-empty and sets the Back
        // text. Other types keep "Ok" and the button's existing Back text.
        if (type == 0) {
            if (okText != null && !okText.equals("")) {
                okButton.setText(okText);
            }
            backButton.setText(backText);
        }
        addComponent(okButton);
        addComponent(backButton);
    }
    
    public static void init() {
    }
    
    public final boolean handle(Logger e) {
        //we really do nothing in this callback
        return false;
    }
    
    public final void onScreenEvent(String source) {
        if (source.equals("")) {
            if (isShown(okButton)) {
                navigator.goTo("back");
            }
        }
    }
   
    public final void onCommandText(String source) {
        if (source.equals("quit")) {
            navigator.exit();
            return;
        }
        if (source.equals("") || source.equalsIgnoreCase("Back")) {
            if (isShown(backButton)) {
                Page page = navigator.findPage("back");
                // Falls back to "Home" when no "back" page exists or it is itself a dialog, so
                // Back never lands on another dialog.
                if ((page == null) || (page instanceof DialogScreen)) {
                    page = navigator.findPage("Home");
                }
                navigator.show(page, true);
            }
        }
    }
    
    public final void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);
        contentWidth = (getScreenWidth() * 9) / 10;
        titleHeight = font.getHeight() + getScreenHeight() / 30;
        titleLabel.layoutChanged(contentWidth, titleHeight);
        titleLabel.setPosition((getScreenWidth() - titleLabel.getWidth()) / 2, (getScreenHeight() / 8));
        contentWidget.setPosition(titleLabel.getX(), titleLabel.getY() + titleLabel.getHeight());
        contentWidget.layoutChanged(titleLabel.getWidth(), contentWidget.getHeight());
        // Back is sized from a quarter of the screen height and twice the bottom bar height, each
        // less 4 pixels. It is pinned 2 pixels inside the right edge and 2 below the bottom bar's
        // top.
        backButton.layoutChanged((screenHeight / 4) - 4, (bottomBar.getHeight() << 1) - 4);
        backButton.setPosition(getScreenWidth() - backButton.getWidth() - 2, bottomBar.getY() + 2);
    }
    
    public final void paint(Graphics g) {
        super.paint(g);
        // The buttons are painted after the base paint, so they lie on top of everything else.
        if (isShown(okButton)) {
            okButton.paint(g);
        }
        if (isShown(backButton)) {
            backButton.paint(g);
        }
    }

}
