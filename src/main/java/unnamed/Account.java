/*
 * Builds a page from an XML template resource: a page tag sets the title texts, feed name and soft
 * keys, and each other recognised tag becomes a widget stacked in its screen's column under the
 * header, with geometry from ExpressionEvaluator. populate routes fetched items by widget kind
 * into rows, the carousel or the banner, copies them into a chat widget whose source names that
 * widget, and rewrites the widget's record store. rowModels, itemModels and bannerModels lead a
 * selection back to its Model, which handle shows on the shared Detail page. groups holds each
 * widget's screen number, which showScreen uses to switch views. Static helpers run the splash and
 * then build Home.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.control.VideoControl;

import com.widgets.app.AppConfig;

/**
 * A page built from its XML template (/res/templates/NAME.xml): one widget a tag, stacked under
 * the title bar, with geometry from ExpressionEvaluator. Its data widgets are filled from the feeds
 * their source names (refresh) and from the lists kept in RMS (ModelLoader); their items open the
 * detail screen; buttons run commands through the load queue.
 */
public class Account extends AppScreen implements InputDialog {
    /**
     * Page name; it prefixes each widget's record store name and the Settings keys written by
     * completeLogin.
     */
    String accountName;
    /**
     * The attach methods replace these with the caller's vector; handle indexes itemModels by the
     * carousel's selected index and bannerModels by the banner's centre index, so each must keep
     * the order of the entries shown.
     */
    Vector itemModels = new Vector(), bannerModels = new Vector(), eventModels = new Vector(), linkModels = new Vector();
    Vector loadedComponents = new Vector(), loadedModels = new Vector();
    ImageLoader renderer = new ImageLoader();
    Component logo, loader;
    Label title, subtitle, caption, footer;

    private final Model settings;
    /**
     * Row component to the Model it shows, filled by attachLinks and attachEvents; handle looks a
     * pressed row up here.
     */
    private final Hashtable rowModels = new Hashtable();
    /**
     * Component to its text as loaded, kept for each text holding '{', so paint can substitute
     * placeholders from the original every time.
     */
    private final Hashtable templates = new Hashtable();
    /**
     * Component to the screen number from its screen attribute; showScreen makes visible only the
     * widgets whose number equals the mode id.
     */
    private final Hashtable groups = new Hashtable();
    /**
     * Choice button to its option labels, split from the options attribute on '|'.
     */
    private final Hashtable choices = new Hashtable();
    /**
     * Feed name handed to RequestTask; a non-empty feed attribute on the page tag overrides it.
     */
    private String feed = "item";
    /**
     * Labels for the Options list; a non-empty first entry is what turns the left soft key on.
     */
    private String[] options = new String[0];
    private Carousel carousel;
    private BannerItem banner;
    private Component content;
    private javax.microedition.media.Player player;
    private byte[] snapshot;

    public Account(AppConfig midlet, String name, String template, Model settings, String[] keys, String[] values, Image icon, int color, int style) {
        super(midlet, name);
        this.accountName = name;
        this.settings = settings;
        title = new Label(name, false);
        subtitle = new Label("", false);
        caption = new Label("", false);
        footer = new Label("", false);
        logo = new Label("", true, true);
        loader = new Label("Loading..", false, true);
        // The header goes in first and menuBar last, so template widgets sit between them in
        // components, and so in focus and paint order.
        addComponent(header);
        load(template);
        addComponent(menuBar);
        // findNext(null) scans from index 0, so the first visible focusable component gets the
        // focus.
        setFocus(findNext(null));
        // run is called directly, so the RMS lists are read on the constructing thread before the
        // constructor returns.
        new ModelLoader(this, 0).run();
    }

    private void load(String path) {
        try {
            FeedTokenizer t = new FeedTokenizer(new StreamReader(getClass().getResourceAsStream(path)), true);
            ExpressionEvaluator ev = new ExpressionEvaluator();
            // Each widget's y is the header height plus 2 plus ys[screen], the height already used
            // in that screen's column, so each screen stacks on its own; a screen number outside
            // 0..9 throws here and the catch ends the load at that tag.
            int[] ys = new int[10];
            while (t.next() != 0) {
                String tag = t.getName();
                String a = t.getAttributes(tag);
                if (tag.equals("page")) {
                    // The page tag only sets texts, feed and soft keys; it adds no component.
                    super.setTitle(attr(a, "title"));
                    title.setText(attr(a, "title"));
                    subtitle.setText(attr(a, "subtitle"));
                    caption.setText(attr(a, "caption"));
                    footer.setText(attr(a, "footer"));
                    if (attr(a, "logo").length() > 0)
                        ((Label) logo).setImage(ImageLoader.loadImage(attr(a, "logo"), true));
                    if (attr(a, "feed").length() > 0)
                        feed = attr(a, "feed");
                    options = StringUtils.split(attr(a, "options"), "|");
                    setLeftLabel(options.length > 0 && options[0].length() > 0 ? "Options" : null);
                    setRightLabel(attr(a, "right").length() > 0 ? attr(a, "right") : null);
                    continue;
                }
                Component c = create(tag, a);
                if (c == null)
                    continue;
                c.setName(attr(a, "name"));
                c.setSource(attr(a, "source"));
                int h = ev.evaluate(attr(a, "h"));
                int screen = ev.evaluate(attr(a, "screen"));
                groups.put(c, new Integer(screen));
                // Only screen-0 widgets start visible; showScreen reveals the other groups.
                c.setVisible(screen == 0);
                // x defaults to 2 and width to screenWidth minus twice x: with screenWidth 240 and
                // no x or w, a widget sits at x 2 and is 236 wide.
                int x = attr(a, "x").length() > 0 ? ev.evaluate(attr(a, "x")) : 2;
                c.setPosition(x, header.getHeight() + 2 + ys[screen]);
                // An h of 0 or less keeps the component's own height.
                c.setSize(attr(a, "w").length() > 0 ? ev.evaluate(attr(a, "w")) : screenWidth - 2 * x, h > 0 ? h : c.getHeight());
                // Example: with a 20-high header, a first screen-0 widget 30 high goes to y 22 and
                // ys[0] becomes 32, so the next one goes to y 54.
                ys[screen] += c.getHeight() + 2;
                c.setActionHandler(this);
                addComponent(c);
            }
            t.close();
            // Scans every component added so far, including the header whose text is the page
            // title; menuBar is added later by the constructor and is not checked.
            for (int i = 0; i < components.size(); i++)
                if (((Component) components.elementAt(i)).getText().indexOf('{') >= 0)
                    templates.put(components.elementAt(i), ((Component) components.elementAt(i)).getText());
        } catch (Exception e) {
            // Any failure, such as a missing resource or a bad screen index, is logged and leaves
            // the components added before it in place.
            Logger.logError("@template " + path + ": " + e.toString());
        }
    }

    /**
     * Returns null for unknown tags, which load skips. Data widgets take their name as text
     * through named; the carousel and banner fields keep the last such tag, and attachImages and
     * handle work on those fields.
     */
    private Component create(String tag, String a) {
        String name = attr(a, "name");
        if (tag.equals("carousel")) {
            carousel = new Carousel(name, new String[0], new Image[0]);
            carousel.state = 8;
            carousel.setOpen(true);
            return named(carousel, name);
        }
        if (tag.equals("banner"))
            return named(banner = new BannerItem(name, new String[0], new Image[0]), name);
        if (tag.equals("links"))
            return named(new LinkItem(name), name);
        if (tag.equals("events"))
            return named(new Event(name), name);
        if (tag.equals("editor")) {
            TextEditor e = new TextEditor(attr(a, "text"));
            e.setKeep(attr(a, "keep").equals("true"));
            return e;
        }
        if (tag.equals("selector")) {
            ArrowSelector s = new ArrowSelector(null, new String[0]);
            s.setValue(attr(a, "labels"), false);
            return s;
        }
        if (tag.equals("choice")) {
            ButtonItem b = new ButtonItem(attr(a, "text"));
            choices.put(b, StringUtils.split(attr(a, "options"), "|"));
            return b;
        }
        if (tag.equals("chat"))
            return new ChatThread(0);
        if (tag.equals("label"))
            return new Label(attr(a, "text"), true);
        if (tag.equals("button") || tag.equals("account")) {
            ButtonItem b = new ButtonItem(attr(a, "text").length() > 0 ? attr(a, "text") : name);
            b.setUrl(tag.equals("account") ? name : attr(a, "command"));
            // Registers the target page now, replacing any page of that name, so the button's name
            // resolves through findPage; building that page loads its own template too.
            if (tag.equals("account"))
                app.createPage(name, "/res/templates/" + name + ".xml", new FeedItem(), new String[]{}, new String[]{}, null, 0, 0);
            return b;
        }
        return null;
    }

    private static Component named(Component c, String name) {
        c.setText(name);
        return c;
    }

    /** The value of key="value" in a tag's attribute string, or "". */
    static String attr(String attributes, String key) {
        int i = attributes.indexOf(key + "=\"");
        // A match inside a longer key, such as h=" within wh=", is retried with a leading space;
        // the +1 skips that space, and a failed retry gives 0, which the next check accepts only
        // if the string starts with the key.
        if (i > 0 && attributes.charAt(i - 1) != ' ')
            i = attributes.indexOf(" " + key + "=\"") + 1;
        if (i < 0 || attributes.indexOf(key + "=\"", i) != i)
            return "";
        // Example: in w="5" h="9" the key h is at 6, so the value starts at 9 and ends before the
        // quote at 10, giving 9; only &amp; is decoded, and a value with no closing quote throws.
        i += key.length() + 2;
        return StringUtils.replace(attributes.substring(i, attributes.indexOf('"', i)), "&amp;", "&");
    }

    public Model getSettings() {
        return settings;
    }

    public Carousel getCarousel() {
        return carousel;
    }

    /**
     * Linear scan that returns the first component whose name matches, or null.
     */
    private Component find(String name) {
        for (int i = 0; i < components.size(); i++)
            if (((Component) components.elementAt(i)).getName().equals(name))
                return (Component) components.elementAt(i);
        return null;
    }

    public Component getTimeline() {
        return find("timeline");
    }

    public Component getSearch() {
        return find("search");
    }

    public Component getFavourites() {
        return find("favourites");
    }

    /** Reloads the data widgets from their feeds, on the calling thread. */
    public void refresh() {
        Vector items = new Vector(), sources = new Vector();
        for (int i = 0; i < components.size(); i++) {
            Component c = (Component) components.elementAt(i);
            // Takes components whose source is a URL without a {query} placeholder, or whose
            // source contains now(); the search widget waits for submit to supply its query.
            if ((StringUtils.isUrl(c.getSource()) && c.getSource().indexOf("{query}") < 0) || c.getSource().indexOf("now()") >= 0) {
                items.addElement(c);
                sources.addElement(c.getSource());
            }
        }
        new RequestTask(app, this, feed, items, sources).execute();
    }

    /** Fills a data widget with the items and keeps them in its RMS list. */
    public void populate(Component c, Vector items) {
        // A null list leaves the widget, the chat and the store as they were, with no repaint.
        if (items == null)
            return;
        // Filling and rewriting the store run under the lock on RecordStoreManager.class, so they
        // do not interleave with other code holding that lock.
        synchronized (RecordStoreManager.class) {
            if (c instanceof LinkItem)
                attachLinks(c, items);
            else if (c instanceof Event)
                attachEvents(c, items);
            else
                attachImages(c, items);
            // A component named chat whose source is this widget's name is cleared and given one
            // message per item: title, elapsed date and body.
            Component chat = find("chat");
            if (chat != null && chat.getSource().equals(c.getName()))
                ((ChatThread) chat).clear();
            for (int i = 0; chat != null && chat.getSource().equals(c.getName()) && i < items.size(); i++) {
                Model m = (Model) items.elementAt(i);
                ((ChatThread) chat).addMessage(m.getTitle(), dateOf(m), m.getBody());
            }
            // Example: account News and widget timeline give store News_timeline. The store is
            // deleted first so it holds just the new items; if a save throws, the rest are skipped
            // and only the earlier ones stay stored.
            String store = accountName + "_" + c.getName();
            RecordStoreManager.deleteStore(store);
            try {
                for (int i = 0; i < items.size(); i++) {
                    ((Model) items.elementAt(i)).setId("0");
                    RecordStoreManager.saveRecord(store, (Model) items.elementAt(i));
                }
            } catch (Exception e) {
                Logger.logError("@populate: " + e.toString());
            }
        }
        repaint();
    }

    /**
     * Rebuilds the link list: one two-column row per model with title and elapsed date, each
     * mapped in rowModels so handle can find its item.
     */
    void attachLinks(Component c, Vector models) {
        ((Widget) c).removeAll();
        for (int i = 0; i < models.size(); i++) {
            Model m = (Model) models.elementAt(i);
            MultiColumnRow row = new MultiColumnRow(new Object[]{m.getTitle(), dateOf(m)});
            row.setStyle((LinkItem) c);
            ((Widget) c).addComponent(row);
            rowModels.put(row, m);
        }
        linkModels = models;
        c.refresh();
    }

    /**
     * Rebuilds the event list with one three-column row per model (title, elapsed date, body),
     * each mapped in rowModels for handle.
     */
    void attachEvents(Component c, Vector models) {
        ((Widget) c).removeAll();
        for (int i = 0; i < models.size(); i++) {
            Model m = (Model) models.elementAt(i);
            ListItem row = new ListItem(new Object[]{m.getTitle(), dateOf(m), m.getBody()});
            row.setColumns((Event) c);
            ((Widget) c).addComponent(row);
            rowModels.put(row, m);
        }
        eventModels = models;
        c.refresh();
    }

    private static String dateOf(Model m) {
        // An item without a date gets an empty date column; otherwise the time from its date to
        // now is formatted by DateUtil.
        return m.getDate() == null ? "" : DateUtil.formatElapsed(m.getDate(), new java.util.Date());
    }

    /**
     * Fills the page's carousel field when c is a Carousel and the page's banner field otherwise,
     * whichever component c is; every entry starts with AppConfig.defaultImage, and an
     * ImageLoadThread is then started for c.
     */
    void attachImages(Component c, Vector models) {
        if (c instanceof Carousel) {
            carousel.clear();
            for (int i = 0; i < models.size(); i++) {
                carousel.addLabel(((Model) models.elementAt(i)).getTitle());
                carousel.addImage(AppConfig.defaultImage);
            }
            itemModels = models;
        } else {
            banner.clear();
            for (int i = 0; i < models.size(); i++)
                banner.addItem(((Model) models.elementAt(i)).getTitle(), AppConfig.defaultImage);
            bannerModels = models;
        }
        new ImageLoadThread(this, c).start();
    }

    /**
     * Empties every Widget except the carousel; rowModels, the stores and the model vectors are
     * kept.
     */
    public void clearView() {
        for (int i = 0; i < components.size(); i++)
            if (components.elementAt(i) instanceof Widget && !(components.elementAt(i) instanceof Carousel))
                ((Widget) components.elementAt(i)).removeAll();
        repaint();
    }

    /** New entries of the account, shown in its title until its view changes; its lists are read again. */
    public void setUnread(int count) {
        // Built from the title label, so suffixes never stack: count 3 on page News gives News (3
        // new), and 0 restores News.
        super.setTitle(title.getText() + (count > 0 ? " (" + count + " new)" : ""));
        // start runs ModelLoader on a new thread, unlike the constructor's direct run.
        if (count > 0)
            new ModelLoader(this, 1).start();
    }

    /** Shows the view for a mode: its widget group, with the lists read again from RMS. */
    public void showScreen(int id) {
        super.showScreen(id);
        setUnread(0);
        setStatus("");
        // Hashtable.contains tests values, so this asks whether any widget belongs to screen id;
        // with none, visibility and focus stay as they were.
        if (groups.contains(new Integer(id))) {
            for (java.util.Enumeration e = groups.keys(); e.hasMoreElements();) {
                Component c = (Component) e.nextElement();
                c.setVisible(((Integer) groups.get(c)).intValue() == id);
            }
            setFocus(findNext(null));
        }
        // The lists are read again for every id, grouped or not.
        new ModelLoader(this, 1).start();
    }

    /** Paints the page with the placeholders of its texts filled from its settings. */
    public void paint(javax.microedition.lcdui.Graphics g) {
        // Substitution starts from the saved text, not the current one, so placeholders survive
        // the first paint and each repaint picks up changed settings.
        for (java.util.Enumeration e = templates.keys(); e.hasMoreElements();) {
            Component c = (Component) e.nextElement();
            String text = StringUtils.replace((String) templates.get(c), "{title}", settings.getTitle());
            text = StringUtils.replace(text, "{author}", settings.getAuthor());
            c.setText(StringUtils.replace(text, "{list}", settings.getListName()));
        }
        super.paint(g);
    }

    public void executeCommand(String command) {
        // Login, camera, send and search are handled here; any other command goes to goTo, which
        // pops history for back and opens, creating if needed, the account page for any other
        // non-empty name. search needs the Home page registered, which finishSplash does.
        if (command.equals("login"))
            new LoginTask(this).start();
        else if (command.equals("camera"))
            app.show(new CameraScreen(this, this), true);
        else if (command.equals("send"))
            send();
        else if (command.equals("search"))
            ((HomePage) app.findPage("Home")).prompt(this);
        else
            app.goTo(command);
    }

    private String textOf(String name) {
        Component c = find(name);
        // Empty text when the template has no widget of that name.
        return c == null ? "" : c.getText();
    }

    private void send() {
        try {
            // Example: title A, author B and list C give the message A - B (C), sent to the number
            // widget's text; a failure shows the exception's message.
            new SmsSender(app).send(textOf("number"), settings.getTitle() + " - " + settings.getAuthor() + " (" + settings.getListName() + ")");
        } catch (Exception e) {
            app.showMessage(e.getMessage());
        }
    }

    /** Keeps the typed user name and password and reloads the account with them. */
    void completeLogin() {
        // Keys are the page name plus _Username and _Password. The page registered under this name
        // gets the loading indicator, and WorkerThread is started with Home and that page.
        Settings.set(accountName + "_Username", textOf("username"));
        Settings.set(accountName + "_Password", textOf("password"));
        Account account = (Account) app.findPage(accountName);
        account.setLoading(true);
        new WorkerThread((HomePage) app.findPage("Home"), account).start();
    }

    /** The search query typed at the prompt: the search widget's feed is asked for it. */
    public void submit(String text) {
        Component search = getSearch();
        if (search == null)
            return;
        Vector items = new Vector(), sources = new Vector();
        items.addElement(search);
        // Only spaces are encoded: red car gives red%20car in place of {query}. start runs the
        // request on its own thread, unlike the execute call in refresh.
        sources.addElement(StringUtils.replace(search.getSource(), "{query}", StringUtils.replace(text, " ", "%20")));
        new RequestTask(app, this, feed, items, sources).start();
        AppConfig.itemProcessor.enqueue(this, "1", null);
    }

    public void onScreenEvent(String command) {
        // Reached by the left soft key; load labels it Options only when the options attribute
        // yields a non-empty first entry.
        if (command.equals("Options"))
            showList(getTitle(), options, new CommandHandler(this, app));
    }

    public void onCommandText(String command) {
        // The right soft key: quit asks first through a dialog whose right key carries quit, and
        // every other label goes back in the history.
        if (command.equals("quit"))
            showDialog("Quit", "Leave the app?", "quit");
        else
            app.goTo("back");
    }

    public boolean handle(Logger e) {
        Object p = e.getPayload();
        // Buttons always consume the event. With code 1 a choice button becomes the choice target,
        // so AppConfig.setValue applies a later value to it, and any other button with a url sends
        // that url to the load queue.
        if (p instanceof ButtonItem) {
            if (e.getCode() == 1 && choices.containsKey(p)) {
                app.setChoiceTarget((Component) p);
                showList(getTitle(), (String[]) choices.get(p), new ChoiceListListener(this, app));
            } else if (e.getCode() == 1 && ((ButtonItem) p).getUrl().length() > 0)
                AppConfig.itemProcessor.enqueue(this, ((ButtonItem) p).getUrl(), null);
            return true;
        }
        Model m = null;
        Component list = null;
        // The size checks keep a selection index past the stored models from throwing; the
        // carousel ignores code 1. For a row, the list is the row's parent widget, whose name
        // picks the detail mode.
        if (p == carousel && carousel != null && e.getCode() != 1 && itemModels.size() > carousel.getSelectedIndex()) {
            m = (Model) itemModels.elementAt(carousel.getSelectedIndex());
            list = carousel;
        } else if (p == banner && banner != null && bannerModels.size() > banner.getCenterIndex()) {
            m = (Model) bannerModels.elementAt(banner.getCenterIndex());
            list = banner;
        } else if (p instanceof Component && rowModels.containsKey(p)) {
            m = (Model) rowModels.get(p);
            list = ((Component) p).parent;
        }
        if (m == null)
            return false;
        // The Detail page is built once, with hidden header, empty left key and a Back right key,
        // and registered so later selections reuse it.
        DetailScreen detail = (DetailScreen) app.findPage("Detail");
        if (detail == null) {
            detail = new DetailScreen(app, "Detail");
            detail.header.setVisible(false);
            detail.setLeftLabel("");
            detail.setRightLabel("Back");
            app.addPage(detail);
        }
        // The page is shown first and its fields are set after.
        app.show(detail, true);
        // Example: url img/1.png becomes baseUrl followed by img/1.png, while a path starting with
        // / or a full URL is used as is; an empty url gives no thumbnail.
        Image thumb = m.getUrl().length() > 0 ? ImageLoader.loadImage(m.getUrl().startsWith("/") || StringUtils.isUrl(m.getUrl()) ? m.getUrl() : AppConfig.baseUrl + m.getUrl(), true) : null;
        detail.show(list.getName(), getName(), m.getTitle(), m.getAuthor(), m.getSource(), m.getBody(), thumb, Font.STYLE_PLAIN, Font.STYLE_BOLD, screenWidth, screenHeight / 8, modeOf(list));
        return true;
    }

    /**
     * Suffix tests come first, so a list named myPortfolio gives MODE_PORTFOLIO; then the exact
     * names; else link and event lists get MODE_LIST and anything else MODE_NONE.
     */
    private int modeOf(Component list) {
        String name = list.getName();
        if (name.endsWith("Portfolio") || name.endsWith("Fantasy"))
            return DetailScreen.MODE_PORTFOLIO;
        if (name.equals("timeline"))
            return DetailScreen.MODE_TIMELINE;
        if (name.equals("search"))
            return DetailScreen.MODE_SEARCH;
        if (name.equals("favourites"))
            return DetailScreen.MODE_FAVOURITES;
        return list instanceof LinkItem || list instanceof Event ? DetailScreen.MODE_LIST : DetailScreen.MODE_NONE;
    }

    /**
     * These static accessors give classes in this package access to the private banner, player and
     * snapshot fields.
     */
    static BannerItem getBanner(Account a) {
        return a.banner;
    }

    static VideoControl getCameraView(Account a) {
        // Null while no player is set.
        return a.player == null ? null : (VideoControl) a.player.getControl("VideoControl");
    }

    static javax.microedition.media.Player getPlayer(Account a) {
        return a.player;
    }

    static void setPlayer(Account a, javax.microedition.media.Player p) {
        a.player = p;
    }

    static void setSnapshot(Account a, byte[] data) {
        a.snapshot = data;
    }

    static void startCapture(Account a) {
        // The page is passed as both arguments of SnapshotThread.
        new SnapshotThread(a, a).start();
    }

    /** Shows the splash page and starts its task, which then calls finishSplash. */
    public static void showSplash(AppConfig midlet) {
        Account splash = new Account(midlet, "splash", "/res/templates/splash.xml", new FeedItem(), new String[]{}, new String[]{}, null, 0, 0);
        Component[] parts = {splash.logo, splash.title, splash.subtitle, splash.caption, splash.loader, splash.footer};
        // Stacks the six splash parts centred, starting 8 below the header with 4 between: a
        // 20-high header and a 40-high logo put the logo at y 28 and the title at y 72.
        for (int i = 0, y = splash.header.getHeight() + 8; i < parts.length; y += parts[i++].getHeight() + 4) {
            parts[i].layoutChanged(splash.screenWidth, parts[i].getImage() != null ? parts[i].getImage().getHeight() : 0);
            parts[i].setPosition((splash.screenWidth - parts[i].getWidth()) / 2, y);
        }
        midlet.addPage(splash);
        // Shown without remembering, so the splash never enters the history.
        midlet.show(splash, false);
        splash.setLoading(true);
        new SplashTask(splash, 0).start();
    }

    /** Builds Home and starts its accounts' loads under the splash; Home shows when they have ended. */
    static void finishSplash(Account a) throws InterruptedException {
        HomePage home = new HomePage(app);
        app.addPage(home);
        app.addPage(new MapScreen(app));
        // home.start runs before the loading indicator stops and Home is shown.
        home.start();
        a.setLoading(false);
        // Shown without remembering, so back from Home does not return to the splash; while a
        // dialog is current, Home is instead pushed behind it.
        app.show(home, false);
    }

    static void setContent(Account a, Component c) {
        // The previous content leaves components (nothing happens when there was none), and a null
        // c only removes it.
        a.components.removeElement(a.content);
        a.content = c;
        if (c != null)
            a.addComponent(c);
    }
}
