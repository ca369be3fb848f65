package com.widgets.app;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.*;

/**
 * The MIDlet: holds the one canvas, the pages by name with the history of shown pages, the shared
 * load queue and layout state, and starts the splash page.
 */
public class AppConfig extends MIDlet {
    public static String baseUrl = "http://widgets.example:8080/";
    public static Image defaultImage;
    public static Component blankPanel;
    public static LoadQueue itemProcessor = new LoadQueue();
    private static final LayoutState layoutState = new LayoutState();

    private ScreenCanvas canvas;
    private final Hashtable pages = new Hashtable();
    private final Stack history = new Stack();
    private Page current;
    private Component choiceTarget;

    public static LayoutState getLayoutState() {
        return layoutState;
    }

    protected void startApp() {
        if (canvas != null)
            return;
        canvas = new ScreenCanvas();
        layoutState.width = Math.max(1, canvas.getWidth());
        layoutState.height = canvas.getHeight();
        layoutState.visible = true;
        defaultImage = ImageLoader.loadImage("/res/default.png", true);
        blankPanel = new Label("", false);
        itemProcessor.start();
        // the canvas takes its full-screen size when shown; the splash is built after that
        canvas.setScreen(new AppScreen(this, ""));
        getDisplay().setCurrent(canvas);
        getDisplay().callSerially(new Runnable() {
            public void run() {
                Account.showSplash(AppConfig.this);
            }
        });
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    public ScreenCanvas getScreen() {
        return canvas;
    }

    public Page findPage(String name) {
        if (name.equals("back"))
            return history.isEmpty() ? null : (Page) history.peek();
        return (Page) pages.get(name);
    }

    public void show(Page page, boolean remember) {
        if (page == null)
            return;
        if (!remember && current instanceof DialogScreen && current != page) {
            // a page shown while a message is open waits behind it
            history.push(page);
            return;
        }
        if (!history.isEmpty() && history.peek() == page) {
            // the page under the current one: showing it is a return
            display((Page) history.pop());
            return;
        }
        if (remember && current != null && current != page)
            history.push(current);
        display(page);
    }

    private void display(Page page) {
        current = page;
        canvas.setScreen(page);
        getDisplay().setCurrent(canvas);
    }

    /** A page of the app by name, else the link handed to the platform. */
    public void show(String name, boolean remember) {
        Page page = findPage(name);
        if (page != null) {
            show(page, remember);
            return;
        }
        try {
            platformRequest(name);
        } catch (Exception e) {
            showMessage("Could not open " + name);
        }
    }

    public void goTo(String name) {
        if (name.equals("back")) {
            if (!history.isEmpty())
                display((Page) history.pop());
        } else if (name.length() > 0) {
            openAccount(name);
        }
    }

    /** The component that opened a choice list gets the chosen value. */
    public void setChoiceTarget(Component target) {
        choiceTarget = target;
    }

    public void setValue(String value) {
        if (choiceTarget != null)
            choiceTarget.setValue(value, true);
    }

    public void showMessage(String text) {
        AppScreen.showDialog("Message", text, "");
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    public void createPage(String name, String template, Model settings, String[] keys, String[] values, Image icon, int color, int style) {
        pages.put(name, new Account(this, name, template, settings, keys, values, icon, color, style));
    }

    public void addPage(Page page) {
        pages.put(page.getName(), page);
    }

    public void updateSoftKeys(String pageName) {
        if (current != null && current.getName().equals(pageName))
            canvas.repaint();
    }

    public String getCurrentScreenId() {
        return current instanceof AppScreen ? ((AppScreen) current).getScreenId() : "0";
    }

    /** The account is the page that openAccount then shows; nothing more is kept. */
    public void setAccount(String name) {
    }

    public void openAccount(String name) {
        if (findPage(name) == null)
            createPage(name, "/res/templates/" + name + ".xml", new FeedItem(), new String[]{}, new String[]{}, null, 0, 0);
        show(findPage(name), true);
    }

    public void addAccount(Account a) {
        addPage(a);
    }
}
