/*
 * Runs a list of request commands for a page, each paired with the item component at the same
 * index, and routes each response back to that page. LinkItem, Event, Carousel and BannerItem
 * items are fetched through a FeedParser, and their parsed items are queued on
 * AppConfig.itemProcessor. Other commands have "now()" filled in, are loaded as images, or are
 * fetched as HTML and reduced to text for showResult. The listener must be an AppScreen, whose
 * loading and empty flags are set throughout and cleared after the loop. Login failures clear the
 * page's stored username and password.
 */
package unnamed;

import com.widgets.app.AppConfig;
import java.io.IOException;
import java.util.Vector;

public final class RequestTask extends Task {
    
    private Page listener;
    private AppConfig midlet;
    private Vector commands;
    private String feedType;
    private Vector items;
    private Vector results;
    
    public RequestTask(AppConfig midlet, Page listener, String feedType, Vector items, Vector commands) {
        this.midlet = midlet;
        this.listener = listener;
        this.feedType = feedType;
        this.items = items;
        this.commands = commands;
        this.results = new Vector();
    }
    
    public final void execute() {
        try {
            int cmdCount = 0;
            // With no commands the flags are cleared and the loop body never runs.
            if ((cmdCount = commands.size()) == 0) {
                ((AppScreen) listener).setLoading(false);
                ((AppScreen) listener).setEmpty(false);
            }
            final HttpClient httpc = new HttpClient(midlet);
            for (int i = 0; i < cmdCount; i++) {
                // items and commands are paired by index. A missing item makes elementAt throw,
                // and the per-command catch below handles that.
                final int id = i;
                ((AppScreen) listener).setLoading(true);
                try {
                    Object response = null;
                    final Component comp;
                    // A feed item that holds no entries yet marks the screen as empty.
                    if ((comp = (Component) items.elementAt(id)) instanceof LinkItem && ((LinkItem) comp).getCount() == 0) {
                        ((AppScreen) listener).setEmpty(true);
                    }
                    if (comp instanceof Carousel && ((Carousel)comp).getItemCount() == 0) {
                        ((AppScreen) listener).setEmpty(true);
                    }
                    if (comp instanceof BannerItem && ((BannerItem)comp).getImageCount() == 0) {
                        ((AppScreen) listener).setEmpty(true);
                    }
                    if (comp instanceof Event && ((Event) comp).getCount() == 0) {
                        ((AppScreen) listener).setEmpty(true);
                    }

                    final FeedParser parser = new FeedParser(feedType, true);
                    String cmd = commands.elementAt(id).toString();

                    // Credentials stored under "<page name>_Username" and "<page name>_Password"
                    // go to the HTTP client. A placeholder in the command is replaced only when
                    // found past index 1.
                    httpc.setCredentials(Settings.get(listener.getName() + "_Username"), Settings.get(listener.getName() + "_Password"));
                    if (cmd.indexOf("{uname}")> 1) {
                    	cmd = StringUtils.replace(cmd, "{uname}", Settings.get(listener.getName() + "_Username"));
                    }
                    if (cmd.indexOf("{passwd}") > 1) {
                    	cmd = StringUtils.replace(cmd, "{passwd}", Settings.get(listener.getName() + "_Password"));
                    }
                    if (comp instanceof LinkItem || comp instanceof Event || comp instanceof Carousel || comp instanceof BannerItem) {
                        try {
                            response = httpc.fetch(cmd, parser);
                        } catch (IOException e) {
                            // the server answered with an error: not a failure of the network
                            if (e.getMessage().indexOf("HTTP response code: ") >= 0) {
                                // An HTTP error status clears the stored credentials and deletes
                                // the item's cached store "<page>_<item>".
                                Settings.set(listener.getName() + "_Username", "");
                                Settings.set(listener.getName() + "_Password", "");
                                RecordStoreManager.deleteStore(listener.getName() + "_" + comp.getName());
                            }
                            Logger.logError(e.getMessage());
                            response = " LiveScores could not connect. Please check network or airtime.";
                            // The message is shown for every IOException except status 500, and
                            // continue skips result handling for this item.
                            if (e.getMessage().indexOf("HTTP response code: 500 ") == -1) {
                                midlet.showMessage(response.toString());
                            }
                            continue;
                        }
                    } else if (cmd.indexOf("now()") >= 0) {
                        // Example: "Updated now()" becomes "Updated " followed by
                        // DateUtil.currentTime12()'s result.
                        response = StringUtils.replace(cmd, "now()", DateUtil.currentTime12());
                    } else if (cmd.endsWith(".png") || cmd.endsWith(".jpg") || cmd.endsWith(".jpeg") || cmd.indexOf("maps") >= 0) {
                        // Commands that end with an image extension or contain "maps" are loaded
                        // as images, using the layout state's visible flag.
                        response = ImageLoader.loadImage(cmd, AppConfig.getLayoutState().visible);
                    } else {
                        response = httpc.fetch(cmd);
                        if ((response.toString().indexOf("a href=\"http://") > 0)) {
                            String url = response.toString().substring(response.toString().indexOf("a href=\"http://") + 8, response.toString().length());
                           url = url.substring(0, url.indexOf("\">") > 0 ? url.indexOf("\">") : url.length());
                            comp.setUrl(url);
                            System.out.println(url);
                        }
                        if (response.toString().indexOf("img src=\"http://") > 0) {
                            // The offset 9 skips `img src="`; the response becomes "<image
                            // URL>|<text without HTML>".
                            String string = response.toString().substring(response.toString().indexOf("img src=\"http://") + 9, response.toString().length());
                            string = string.substring(0, string.indexOf("\"") > 0 ? string.indexOf("\"") : string.length());
                            response = string + "|" + StringUtils.stripHtml(response.toString());
                        } else {
                            response = StringUtils.stripHtml(response.toString());
                        }
                    }
                    // A null response, such as an image that failed to load, is still passed to
                    // showResult.
                    if (response == null) {
                        try {
                            ((AppScreen) listener).showResult(comp, response);
                        } catch (Exception e) {
                            Logger.logError("@RequestTask: response==null: " + e.toString());
                        }
                    } else {
                        // Any response mentioning "could not login" clears the credentials, and
                        // handling then continues.
                        if (response.toString().toLowerCase().indexOf("could not login") >= 0) {
                            Settings.set(listener.getName() + "_Username", "");
                            Settings.set(listener.getName() + "_Password", "");
                        }
                        // This exact text sets the page status to -1 and is printed instead of
                        // shown.
                        if (response.toString().equals("Network Error, please try later.")) {
                            listener.setStatus(-1);
                            final String text = response.toString();
                            System.out.println(text);
                        } else {
                            if (comp instanceof LinkItem || comp instanceof Event || comp instanceof Carousel || comp instanceof BannerItem) {
                                // results is replaced for each feed item, so afterwards it holds
                                // only the last feed's items.
                                results = parser.getItems();
                                AppConfig.itemProcessor.enqueue(listener, comp, results);
                                // A single parsed item whose title says "could not login" also
                                // clears the credentials.
                                if ((results != null) && (results.size() == 1) && (((FeedItem) results.firstElement()).getTitle().toLowerCase().indexOf("could not login") >= 0)) {
                                    Settings.set(listener.getName() + "_Username", "");
                                    Settings.set(listener.getName() + "_Password", "");
                                }
                            } else {
                                try {
                                    ((AppScreen) listener).showResult(comp, response);
                                } catch (Exception e) {
                                    Logger.logError("@RequestTask: process items: " + e.toString());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    try {
                        // A failure on one command sets the status to -1, and the loop goes on to
                        // the next command.
                        listener.setStatus(-1);
                    } catch (Exception ex) {
                        Logger.logError("@RequestTask: process -1: " + ex.toString());
                    }
                    
                    Logger.logError("@RequestTask: doTask1: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            try {
                listener.setStatus(-1);
            } catch (Exception ex) {
                Logger.logError("@RequestTask: process -1: " + ex.toString());
            }
            
            Logger.logError("@RequestTask: doTask2: " + e.getMessage());
        }
        ((AppScreen) listener).setLoading(false);
        ((AppScreen) listener).setEmpty(false);
    }
    
}
