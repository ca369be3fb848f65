package unnamed;

import com.widgets.app.AppConfig;

/**
 * The Home page: its template lists the accounts, each opened by its button; their feeds are
 * loaded in the background and the page is repainted by a RefreshScheduler.
 */
public final class HomePage extends Account {
    HomePage(AppConfig midlet) {
        super(midlet, "Home", "/res/templates/Home.xml", new FeedItem(), new String[]{}, new String[]{}, null, 0, 0);
    }

    /** Starts loading every account's feeds and the repaint timer; returns when those loads have ended. */
    void start() throws InterruptedException {
        java.util.Vector workers = new java.util.Vector();
        for (int i = 0; i < components.size(); i++) {
            Object c = components.elementAt(i);
            if (c instanceof ButtonItem && app.findPage(((ButtonItem) c).getUrl()) instanceof Account) {
                Account account = (Account) app.findPage(((ButtonItem) c).getUrl());
                account.setLoading(true);
                Thread worker = new WorkerThread(this, account);
                worker.start();
                workers.addElement(worker);
            }
        }
        new Thread(new RefreshScheduler(this, this)).start();
        for (int i = 0; i < workers.size(); i++)
            ((Thread) workers.elementAt(i)).join();
    }

    /** Asks for a line of text for the dialog. */
    void prompt(InputDialog dialog) {
        showText("Search", "", new OkCancelListener(this, dialog));
    }
}
