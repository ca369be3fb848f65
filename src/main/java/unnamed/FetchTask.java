/*
 * Fills a detail screen on a background thread. It fetches the link's text, or keeps the title
 * when the link is not plain http, and puts that text in the title label. It then starts a
 * PageLoader over the text's lines and builds the Options cards from the URL's shape and the
 * item's mode. Finally it clears the content box, lays the cards out and ends the busy state.
 */
package unnamed;

import java.util.Vector;

/**
 * Loads a detail's text from its link into the scroll box, the images named in it through
 * PageLoader, and lays out the Options cards for the item's mode.
 */
final class FetchTask extends Thread {
    private final DetailScreen screen;
    private final String title;
    private final int mode;
    private final String url;

    FetchTask(DetailScreen screen, String title, String author, String listName, int mode, String url, String listType) {
        this.screen = screen;
        this.title = title;
        this.mode = mode;
        // A null URL becomes "" so the indexOf and startsWith checks below never see null.
        this.url = url == null ? "" : url;
    }

    public final void run() {
        String link = url.indexOf(' ') > 0 ? url.substring(0, url.indexOf(' ')) : url;
        String text = title;
        try {
            if (link.startsWith("http://"))
                text = StringUtils.stripHtml(new HttpClient(AppScreen.app).fetch(link));
        } catch (Exception e) {
            text = "Could not load the text: " + e.getMessage();
        }
        TextLabel label = DetailScreen.getTitleLabel(screen);
        label.setText(text);
        // The text is split at line breaks for a width 8 pixels narrower than the screen.
        PageData page = new PageData(screen, label, StringUtils.split(text, "\n"), "", "", screen.getScreenWidth() - 8);
        label.setPageData(page);
        new PageLoader(page, true).start();
        // The cards keep the order they are added in: Share and Close always come first, then the
        // link-, URL- and mode-specific ones.
        Vector cards = new Vector();
        card(cards, "Share");
        card(cards, "Close");
        if (link.startsWith("http://"))
            card(cards, "Open");
        // A '|' anywhere after the first character adds Map.
        if (url.indexOf('|') > 0)
            card(cards, "Map");
        if (mode == DetailScreen.MODE_TIMELINE || mode == DetailScreen.MODE_SEARCH || mode == DetailScreen.MODE_PROFILE || mode == DetailScreen.MODE_FAVOURITES) {
            card(cards, "Reply");
            card(cards, "Retweet");
            card(cards, "Favourite");
        }
        if (mode == DetailScreen.MODE_LIST) {
            card(cards, "Add to Portfolio");
            card(cards, "Add to Fantasy");
        }
        if (mode == DetailScreen.MODE_PORTFOLIO)
            card(cards, "Remove");
        if (url.indexOf(' ') > 0)
            card(cards, "Apply");
        if (mode == DetailScreen.MODE_NONE)
            card(cards, "Add");
        // The old cards are removed before the new ones are laid out, with an offset of twice the
        // menu bar height.
        screen.contentBox.removeAll();
        screen.layoutCards(cards, screen.menuBar.getHeight() * 2);
        screen.setBusy(false);
    }

    private static void card(Vector cards, String text) {
        Model m = new Model();
        m.setTitle(text);
        cards.addElement(m);
    }
}
